package com.tencent.tmgp.yybtestsdk.api;

import android.app.Activity;

import com.tencent.tmgp.yybtestsdk.IShowView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserListener;

import java.lang.ref.WeakReference;

/**
 * The slots Main fills when it sets up sign-in: the activity, its view and the SDK listeners.
 */
public class YSDKDemoApi {
    public static WeakReference<Activity> sActivityRef;
    public static IShowView sShowView;
    public static UserListener sUserListener;
    public static BuglyListener sBuglyListener;
    public static PayListener sPayListener;
    public static AntiAddictListener sAntiAddictListener;
    public static AntiRegisterWindowCloseListener sRegisterWindowCloseListener;

    /**
     * Signs the player out; the view hears of it through the user listener.
     */
    public static void userLogout() {
        YSDKApi.logout();
    }
}
