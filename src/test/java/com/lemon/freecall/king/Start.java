package com.lemon.freecall.king;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does, and the few moves a player makes on it. */
final class Start {
    static Application app() { return RuntimeEnvironment.getApplication(); }

    static SharedPreferences prefs() { return app().getSharedPreferences(Main.prefsName, 0); }

    /** An installed package always has a signing certificate; Robolectric's record has none. */
    static Main launch() {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        info.signatures = new Signature[] {new Signature(new byte[] {0x30, 0x01, 0x02})};
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        return main;
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Runs the main looper until what a background thread posts has made the condition true. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void popup(Main main, int id) {
        main.menuClick(main.menuButton);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void options(Main main, int id) {
        main.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    /** One touch on the table, as a tap delivers it to a view that does not claim the gesture. */
    static void tap(Main main, float x, float y) {
        long now = SystemClock.uptimeMillis();
        main.panelView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
    }

    static void tapStartArea(Main main) { tap(main, main.screenWidth * 0.5f, main.screenHeight * 0.85f); }

    /** Signed in through the sign-in SDK and past the start screen, with consent stored. */
    static Main atTable() {
        prefs().edit().putBoolean("ysxy", true).putBoolean("ysxyQX", true).commit();
        Main main = launch();
        com.tencent.ysdk.api.YSDKApi.login(com.tencent.ysdk.framework.common.ePlatform.QQ);
        tapStartArea(main);
        return main;
    }

    /** Taps a place: a column '0'..'7' (its last card's centre) or 'A'..'H' (the same, taking a
     *  whole run to an empty column), a free cell 'a'..'d', or the foundations 'f'. */
    static void tapPlace(Main main, char place) {
        int cw = main.GetOneCardX(), th = main.GetTopHeight(), w = (int) (cw * 0.70f), h = (int) ((th - 2) * 0.70f);
        if (Character.isDigit(place) || Character.isUpperCase(place)) {
            int c = Character.isDigit(place) ? place - '0' : place - 'A', n = main.GetCardCount(c);
            int step = n == 0 ? 0 : Math.min(th / 4, ((main.screenHeight - 12) - th - (th - th / 4)) / n);
            float y = n == 0 ? main.screenHeight - 5 : (n - 1) * step + 3 + (int) (th * 0.70f) + h / 2f;
            tap(main, (cw / 3) / 2 + (int) (cw * 0.95) * c + w / 2f, y);
        } else {
            tap(main, cw / 3 + (int) (cw * 0.9) * (place == 'f' ? 4 : place - 'a') + w / 2f, 2 + h / 2f);
        }
    }

    /** Plays moves given as pairs of places, answering the list/single question and letting the
     *  auto moves run as the table's redraws do. */
    static void play(Main main, String moves) {
        for (int i = 0; i < moves.length(); i += 2) {
            tapPlace(main, moves.charAt(i));
            tapPlace(main, moves.charAt(i + 1));
            AlertDialog ask = showing();
            if (ask != null && "请问是移动列表还是单张？".equals(shadowOf(ask).getMessage().toString()))
                click(ask, Character.isUpperCase(moves.charAt(i + 1)) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
            settle(main);
        }
    }

    /** Redraws the table while an auto-move chain runs, as the screen's frames do. */
    static void settle(Main main) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(main.screenWidth, main.screenHeight, Bitmap.Config.ARGB_8888));
        while (main.panelView.autoPlaying) main.panelView.draw(canvas);
    }

    static AlertDialog showing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String message(AlertDialog dialog) { return shadowOf(dialog).getMessage().toString(); }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Every text shown under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
