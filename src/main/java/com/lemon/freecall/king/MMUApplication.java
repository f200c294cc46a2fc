/*
 * Registers the application object as a static singleton at startup and starts the ad SDK. It does
 * so right away only when the stored "ysxy" flag, logged as privacy-agreement acceptance, is true.
 * Otherwise initialization waits until some message reaches initHandler.
 */
package com.lemon.freecall.king;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.qq.e.comm.managers.GDTAdSdk;

public class MMUApplication extends Application {
    /**
     * Stays null until onCreate runs, so getInstance called earlier returns null.
     */
    private static MMUApplication instance;
    public static MMUApplication getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        SharedPreferences prefs = getSharedPreferences(
                "com.lemon.freecall.king",Activity.MODE_PRIVATE);
        boolean prefsSetting=prefs.getBoolean("ysxy", false);
        System.out.println("是否同意隐私协议"+prefsSetting);
        if (prefsSetting)
        {
            GDTAdSdk.init(this, "YOUR_GDT_APP_ID");
        }
    }

    /**
     * Any message starts the SDK, whatever its what code is. It relies on instance being set, so
     * messages must come after onCreate. Returning false leaves the message unconsumed.
     */
    public Handler initHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            System.out.println("开始初始广告操作");
            GDTAdSdk.init(instance, "YOUR_GDT_APP_ID");
            return false;
        }
    });
}
