package com.tencent.tmgp.yybtestsdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that the sign-in glue shows its messages on.
 */
public class AppUtils {
    private static WeakReference<Activity> sActivity;

    public static void updateActivity(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }
}
