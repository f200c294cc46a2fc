package com.lemon.freecall.king;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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

    /** Every text shown under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
