/*
 * Reads a boolean flag from the context's default shared preferences, giving defValue when the key
 * is absent.
 */
package com.tencent.tmgp.yybtestsdk.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads flags from the app's default preferences.
 */
public class SPUtils {
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }
}
