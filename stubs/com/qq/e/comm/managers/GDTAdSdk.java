/* Plain stand-in for the ad SDK, an outside ad service that is not rebuilt here. */
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * init marks the SDK ready for the application it is given.
 */
public class GDTAdSdk {
    private static Context readyFor;

    public static void init(Context context, String appId) {
        readyFor = context.getApplicationContext();
    }

    public static boolean isReady(Context context) {
        return readyFor != null && readyFor == context.getApplicationContext();
    }
}
