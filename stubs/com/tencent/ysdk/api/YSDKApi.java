/* Plain stand-in for the sign-in and share SDK, an outside service that is not rebuilt here. */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Signs a local player in on the chosen platform and keeps the login record in the app's
 * preferences, so that it lasts across launches. The lifecycle calls change nothing.
 */
public class YSDKApi {
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener registerWindowCloseListener;
    public static IScreenImageCapturer screenCapturer;

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("ysdk_stand_in", Context.MODE_PRIVATE);
    }

    public static void init(boolean landscape) { }
    public static void onCreate(Activity activity) { }
    public static void onResume(Activity activity) { }
    public static void onPause(Activity activity) { }
    public static void onStop(Activity activity) { }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public static void setNotchSupport(boolean support) { }
    public static void setAntiAddictLogEnable(boolean enable) { }

    public static void setUserListener(UserListener listener) { userListener = listener; }
    public static void setBuglyListener(BuglyListener listener) { buglyListener = listener; }
    public static void setAntiAddictListener(AntiAddictListener listener) { antiAddictListener = listener; }
    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) { registerWindowCloseListener = listener; }
    public static void setScreenCapturer(IScreenImageCapturer capturer) { screenCapturer = capturer; }

    /** This device's id, made once and kept. */
    public static String getQImei36() {
        String id = prefs().getString("qimei", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("qimei", id).commit();
        }
        return id;
    }

    public static String getQImei() { return getQImei36().replace("-", "").substring(0, 16); }

    /**
     * The real YSDK login hands off to the QQ or WeChat app and reports back later; here the
     * platform is stored and the listener is told at once, within this call.
     */
    public static void login(ePlatform platform) {
        prefs().edit().putString("platform", platform.name()).commit();
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        if (userListener != null) userListener.onLoginNotify(ret);
    }

    /** ret.ret is 0 while a player is signed in, and 1 otherwise. */
    public static int getLoginRecord(UserLoginRet ret) {
        String platform = prefs().getString("platform", null);
        ret.flag = 0;
        ret.ret = platform == null ? 1 : 0;
        ret.msg = platform == null ? "not signed in" : "";
        ret.platform = platform == null ? ePlatform.None : ePlatform.valueOf(platform);
        return ret.ret;
    }

    public static void logout() {
        prefs().edit().remove("platform").commit();
        if (userListener != null) userListener.onLogoutNotify();
    }
}
