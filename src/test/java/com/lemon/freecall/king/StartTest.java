/*
 * Robolectric checks of what Start.launch brings up. One test expects the latest dialog to be the
 * rule summary, shown and not cancelable, with the yuedu view visible and the window both full
 * screen and kept on. The other sends a connectivity change and expects a FreeCallKing log line
 * starting with "connected".
 */
package com.lemon.freecall.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.tmgp.freeking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstRunShowsTheRuleSummaryFullscreen() {
        Main main = Start.launch();
        // getLatestDialog gives the most recently shown dialog, so the rule summary has to be the
        // last dialog launch shows.
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        // Not cancelable means the back key and taps outside can't close it, so the player has to
        // answer it.
        assertFalse(org.robolectric.Shadows.shadowOf(rules).isCancelable());
        assertEquals("用户协议和隐私政策概要", ((TextView) rules.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.yuedu).getVisibility());
        // Masking one bit out of the window flags gives nonzero only when that flag is set,
        // whatever other flags are present.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void connectivityReceiverLogsNetworkChanges() {
        Start.launch();
        Start.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Receivers get the broadcast through the main looper, not inside sendBroadcast, so the
        // log is read only after Start.idle.
        Start.idle();
        // get(0) takes the earliest FreeCallKing entry, so nothing else may be logged under that
        // tag before the change report.
        assertTrue(ShadowLog.getLogsForTag("FreeCallKing").get(0).msg.startsWith("connected"));
    }
}
