/*
 * Tests the path from the start screen through sign-in to the table, logout, restoring a stored
 * login, and the notch setting. The start area is tapped through Start, and results are read from
 * toasts, dialogs and the visibility of Main's table controls, with sign-in made through YSDKApi.
 */
package com.lemon.freecall.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.tencent.tmgp.freeking.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.ShareApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void startAreaAsksForConsentThenSignsInThenOpensTheTable() {
        Start.prefs().edit().putBoolean("ysxy", true).putBoolean("ysxyQX", true).commit();
        Main main = Start.launch();
        CheckBox box = main.findViewById(R.id.yueducheck);
        assertFalse(box.isChecked());
        Start.tapStartArea(main);
        // With the reading box unticked, the start tap only toasts a request to accept the privacy
        // policy.
        assertEquals("请先同意隐私政策", ShadowToast.getTextOfLatestToast());
        box.performClick();
        Start.tapStartArea(main);
        Dialog login = ShadowDialog.getLatestDialog();
        box.performClick();
        // The box was unticked after the dialog opened, so this sign-in button closes the dialog
        // and toasts that the agreements are not accepted.
        login.findViewById(R.id.weixindenglu).performClick();
        assertFalse(login.isShowing());
        assertEquals("你还没有同意同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        box.performClick();
        Start.tapStartArea(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.qqdenglu).performClick();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // After sign-in the table controls stay hidden until the start area is tapped again.
        assertEquals(View.GONE, main.newButton.getVisibility());
        Start.tapStartArea(main);
        assertEquals(View.VISIBLE, main.newButton.getVisibility());
        assertEquals(View.VISIBLE, main.numberInput.getVisibility());
        assertEquals(View.VISIBLE, main.menuButton.getVisibility());
    }

    @Test
    public void logoutGoesBackToTheStartAndLeavingAGameAsksToSignIn() {
        Main main = Start.atTable();
        main.startGame(2120);
        Start.play(main, "4a");
        Start.options(main, R.id.menu_loginOut);
        // Logout from the options menu sets the background index to -1 and clears the login state;
        // a new game from the popup then opens the sign-in dialog.
        assertEquals(-1, main.lemonManage.iBgIndex);
        assertFalse(main.IsLoginState());
        Start.popup(main, R.id.NEW_ID);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.qqdenglu));
    }

    @Test
    public void loginRecordLastsAndStartLoginFlowRestoresIt() {
        // Cleared first, so the asserts after the second startLoginFlow show that it set them.
        YSDKApi.screenCapturer = null;
        ShareApi.getInstance().callBack = null;
        Main main = Start.launch();
        main.startLoginFlow();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.qqdenglu));
        YSDKApi.login(ePlatform.WX);
        // A relaunch after a WX login comes back with the reading box ticked.
        main = Start.launch();
        assertTrue(((CheckBox) main.findViewById(R.id.yueducheck)).isChecked());
        main.startLoginFlow();
        assertNotNull(YSDKApi.screenCapturer);
        assertNotNull(ShareApi.getInstance().callBack);
    }

    @Test
    public void notchFlagsArePassedOn() {
        // The notch flag lives in the default preferences, apart from Main's own file; with it set
        // the decor view gets the stable and fullscreen layout flags.
        PreferenceManager.getDefaultSharedPreferences(Start.app()).edit().putBoolean("KEY_APP_IS_SUPPORT_NOTCH", true).commit();
        Start.prefs().edit().putBoolean("ysxy", true).commit();
        Main main = Start.launch();
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
                main.getWindow().getDecorView().getSystemUiVisibility());
    }
}
