/*
 * Robolectric tests of the first-run consent flow: the agreement dialog, the permission dialog
 * after it, the privacy menu, the links to the rule pages and the bundled agreement text. Consent
 * is held in two preference flags, ysxy for the agreement and ysxyQX for the permission step; the
 * tests set or read them through Start.prefs() and check which dialog each state leads to.
 */
package com.lemon.freecall.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.tmgp.freeking.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import permissiondialog.RuleActivity;
import permissiondialog.dialog.PermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Clicks agree on the latest dialog and returns the dialog that is latest once the looper has
     * run, which is the next step of the flow.
     */
    static Dialog agree() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Start.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeAndConfirmPermissionsStartsLoginAdsAndBanner() {
        Main main = Start.launch();
        Dialog permission = agree();
        assertTrue(Start.prefs().getBoolean("ysxy", false));
        assertTrue(permission instanceof PermissionDialog && permission.isShowing());
        permission.findViewById(R.id.permission_ok).performClick();
        Start.idle();
        assertTrue(Start.prefs().getBoolean("ysxyQX", false));
        // Confirming leads to the sign-in dialog and a ready ad SDK.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.qqdenglu));
        assertTrue(GDTAdSdk.isReady(main));
        // The banner is delayed: it stays null until the main looper is advanced ten seconds.
        assertNull(main.bannerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(main.bannerView.getChildCount() > 0);
    }

    @Test
    public void permissionCancelIsStoredAndAConfirmedOneIsNotAskedAgain() {
        Start.launch();
        Dialog permission = agree();
        permission.findViewById(R.id.permission_cancel).performClick();
        assertFalse(permission.isShowing());
        // The default true is passed, so reading false proves cancel wrote the key.
        assertFalse(Start.prefs().getBoolean("ysxyQX", true));
        // With ysxyQX already true, agreeing again must skip the permission dialog even though
        // ysxy was reset.
        Start.prefs().edit().putBoolean("ysxy", false).putBoolean("ysxyQX", true).commit();
        Start.launch();
        assertFalse(agree() instanceof PermissionDialog);
    }

    @Test
    public void disagreeEndsTheApp() {
        Main main = Start.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Disagreeing stores ysxy false, finishes Main and kills the process, which Robolectric
        // records rather than performs.
        assertFalse(Start.prefs().getBoolean("ysxy", true));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void privacyMenuReopensTheRulesAndTheCheckboxWithdrawsConsent() {
        Start.prefs().edit().putBoolean("ysxy", true).putBoolean("ysxyQX", true).commit();
        Main main = Start.launch();
        Start.options(main, R.id.Yinsi_ID);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing() && shadowOf(rules).isCancelable());
        ((CheckBox) rules.findViewById(R.id.yszccheckBox)).setChecked(false);
        assertFalse(rules.isShowing());
        assertFalse(Start.prefs().getBoolean("ysxy", true));
        assertFalse(Start.prefs().getBoolean("ysxyQX", true));
    }

    static Intent follow(Main main, TextView text, int link) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[link].onClick(text);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void agreementLinksOpenTheRulePages() {
        Main main = Start.launch();
        Intent privacy = follow(main, ShadowDialog.getLatestDialog().findViewById(R.id.tv_text), 1);
        Intent user = follow(main, main.findViewById(R.id.yuedutitle), 0);
        assertFalse(user.getBooleanExtra("privateRule", true));
        assertTrue(user.getStringExtra("url").endsWith("/userRules.html"));
        RuleActivity page = Robolectric.buildActivity(RuleActivity.class, privacy).setup().get();
        assertEquals("隐私政策", page.getTitle().toString());
        // RuleActivity's content view is the WebView itself, so it is child 0 of the content
        // frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.gamehost.example/update/ProtocolComm/privateRulefreecell.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("用户协议", Robolectric.buildActivity(RuleActivity.class, user).setup().get().getTitle().toString());
    }

    @Test
    public void alertYszcFallsBackToTheBundledAgreement() throws Exception {
        Main main = Start.launch();
        main.lemonManage.alertYszc();
        // The text arrives asynchronously, so the test polls until it is set, then expects the
        // bundled agreement's opening words and both buttons visible.
        Start.await(() -> main.lemonManage.tv_content.length() > 0);
        assertTrue(main.lemonManage.dialog.isShowing());
        assertTrue(main.lemonManage.tv_content.getText().toString().startsWith("空当接龙 用户协议"));
        assertTrue(main.lemonManage.tv_tongyi.isShown() && main.lemonManage.tv_cancle.isShown());
    }
}
