/*
 * Robolectric tests of the game table, driven through Start helpers that launch Main, tap, open
 * menus and press dialog buttons. They cover the stored look read on entry, dealing from the
 * number field, and the prompts before new, undo, replay, back and exit. They also cover the
 * AllFail and UserBackCount counters in the preferences, the statistics dialog after a relaunch,
 * and the settings round trip through Settings and onActivityResult. unfinished() is the shared
 * fixture: game 2120 with one move played, which the leave-the-game tests expect to count as one
 * loss.
 */
package com.lemon.freecall.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.tencent.tmgp.freeking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TableTest {
    /** An unfinished numbered game: one card moved to a free cell. */
    static Main unfinished() {
        Main main = Start.atTable();
        main.startGame(2120);
        // Without this move there is nothing to undo; the undo test sees the use_nobacks message
        // before playing the same move.
        Start.play(main, "4a");
        return main;
    }

    @Test
    public void enteringTheTableLoadsTheStoredLook() {
        // commit, unlike apply, writes before returning, so the stored look is in place before
        // Start.atTable builds the table.
        Start.prefs().edit().putInt("SoundOpened", 0).putInt("iBgIndex", 3).putInt("iViewCardIndex", 1).commit();
        Main main = Start.atTable();
        assertEquals(3, main.lemonManage.iBgIndex);
        assertEquals(0, main.lemonManage.bSoundOpened);
        // One pixel at (5,5) shows which background was drawn: index 3 is expected to give
        // 0xFF1A237E, and the settings test expects index 4 to give 0xFFE65100.
        assertEquals(0xFF1A237E, main.panelView.table.backgroundBitmap.getPixel(5, 5));
        assertEquals(View.GONE, main.findViewById(R.id.yuedu).getVisibility());
    }

    @Test
    public void newDealsTheNumberInTheFieldOrARandomOne() {
        Main main = Start.atTable();
        main.numberInput.setText("12345678");
        // The field keeps at most seven digits, so typing 12345678 leaves 1234567 and a toast
        // gives the reason.
        assertEquals("1234567", main.numberInput.getText().toString());
        assertEquals("数字不能超过7位", ShadowToast.getTextOfLatestToast());
        main.newButton.performClick();
        assertEquals("空当接龙[1234567]", main.getTitle().toString());
        assertEquals(1234567, main.currentNumber);
        // A FreeCell deal spreads 52 cards over 8 columns as 7,7,7,7,6,6,6,6, so column 0 holds 7.
        assertEquals(7, main.GetCardCount(0));
        main.numberInput.setText("");
        main.newButton.performClick();
        // An empty field gets a random number, so the test can only check that a game runs with an
        // id other than the last one.
        assertTrue(main.gameRunning && main.currentPlayId != 1234567);
    }

    @Test
    public void aTapWithNoGameOffersANewOne() {
        Main main = Start.atTable();
        Start.tap(main, 300, 300);
        assertEquals(main.getString(R.string.use_begin), Start.message(Start.showing()));
        Start.click(Start.showing(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.gameRunning);
        assertEquals(7, main.GetCardCount(0));
    }

    @Test
    public void menuNewAsksBeforeLeavingAGameAndCountsALoss() {
        Main main = unfinished();
        // These tests reach the same item ids through Start.popup here and Start.options
        // elsewhere, so both menu routes are exercised.
        Start.popup(main, R.id.NEW_ID);
        assertEquals(main.getString(R.string.use_nooverquit), Start.message(Start.showing()));
        Start.click(Start.showing(), AlertDialog.BUTTON_POSITIVE);
        // Leaving an unfinished game adds one to AllFail, so a fresh test goes from 0 to 1.
        assertEquals(1, Start.prefs().getInt("AllFail", 0));
        assertTrue(main.gameRunning && main.currentPlayId != 2120);
    }

    @Test
    public void menuBackUndoesAMoveAndCountsIt() {
        Main main = Start.atTable();
        main.startGame(2120);
        Start.options(main, R.id.BACK_ID);
        assertEquals(main.getString(R.string.use_nobacks), Start.message(Start.showing()));
        Start.play(main, "4a");
        // onTable first subtracts the card count of all 8 columns after the move, then adds the
        // count after the undo. A sum of 1 means exactly one card came back to the columns, for
        // example 51 before and 52 after.
        int onTable = 0;
        for (int c = 0; c < 8; c++) onTable -= main.GetCardCount(c);
        Start.popup(main, R.id.BACK_ID);
        for (int c = 0; c < 8; c++) onTable += main.GetCardCount(c);
        assertEquals(1, onTable);
        assertEquals(1, Start.prefs().getInt("UserBackCount", 0));
    }

    @Test
    public void menuSelectAndReplayDealANumberedGame() {
        Main main = Start.atTable();
        Start.popup(main, R.id.REPLAY_ID);
        assertEquals(main.getString(R.string.use_noidreplay), Start.message(Start.showing()));
        Start.options(main, R.id.SEL_ID);
        EditText number = Start.showing().findViewById(R.id.etname);
        number.setText("42");
        Start.click(Start.showing(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("空当接龙[42]", main.getTitle().toString());
        Start.play(main, "4a");
        Start.options(main, R.id.REPLAY_ID);
        Start.click(Start.showing(), AlertDialog.BUTTON_POSITIVE);
        // A fresh deal leaves 6 cards in column 4, so 6 here, together with id 42, shows that
        // replay dealt game 42 again.
        assertEquals(6, main.GetCardCount(4));
        assertEquals(42, main.currentPlayId);
    }

    @Test
    public void statisticsLastAcrossLaunchesAndResultShowsThem() {
        Main main = unfinished();
        Start.options(main, R.id.NEW_ID);
        Start.click(Start.showing(), AlertDialog.BUTTON_POSITIVE);
        // The relaunch makes a new Main, so the figures below must come from the preferences and
        // not from the old activity.
        main = Start.launch();
        Start.popup(main, R.id.RESULT_ID);
        // Every text in the dialog's view tree is joined with |, so the check below fixes the
        // order of the lines, and the message argument prints them if it fails.
        String shown = String.join("|", Start.texts(Start.showing().getWindow().getDecorView()));
        // One abandoned game gives 0 wins (0%), 1 loss, a longest losing run of 1, a current run
        // of 1 loss and 0 undos. The session loss count is back to 0 after the relaunch.
        assertTrue(shown, shown.contains("本次负局：0|总胜局：0(0%)|总负局：1|最多连胜：0|最多连负：1|当前连续：1负|回退：0次"));
    }

    @Test
    public void settingsAreAppliedSavedAndLoadedNextLaunch() {
        Main main = Start.atTable();
        Start.options(main, R.id.OPTIONS_ID);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, opened.requestCode);
        Settings settings = Robolectric.buildActivity(Settings.class, opened.intent).setup().get();
        settings.voicePreference.setChecked(false);
        settings.depthPreference.setValue("1");
        ListPreference background = settings.bgPreference;
        // setValue does not call the change listener, so the listener is called first so that the
        // summary follows the pick as it would for a user.
        background.getOnPreferenceChangeListener().onPreferenceChange(background, "4");
        background.setValue("4");
        assertEquals(main.getString(R.string.sitem4), background.getSummary().toString());
        // main gets the result directly because Settings is never finished here; request and
        // result codes 0 with no data are expected to make it reload the settings.
        main.onActivityResult(0, 0, null);
        assertEquals(1, main.lemonManage.iViewCardIndex);
        assertEquals(0xFFE65100, main.panelView.table.backgroundBitmap.getPixel(5, 5));
        assertEquals(0, Start.prefs().getInt("SoundOpened", 1));
        main = Start.launch();
        Start.tapStartArea(main);
        assertEquals(4, main.lemonManage.iBgIndex);
        assertEquals(1, main.lemonManage.iViewCardIndex);
    }

    @Test
    public void backKeyGoesHomeOrAsksAndEndsAnUnfinishedGame() {
        Main main = Start.atTable();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With no game running, Back goes to the home screen without asking.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        main = unfinished();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.click(Start.showing(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, Start.prefs().getInt("AllFail", 0));
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void menuExitAsksAndEndsTheApp() {
        Main main = unfinished();
        Start.popup(main, R.id.EXIT_ID);
        assertEquals(main.getString(R.string.use_nooverexit), Start.message(Start.showing()));
        Start.click(Start.showing(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, Start.prefs().getInt("AllFail", 0));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
