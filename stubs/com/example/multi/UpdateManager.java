/* Small working replacement for an outside update checker: it really downloads the update info. */
package com.example.multi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.update.core.UpdateConfig;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads updateUrl + localUpdateXmlFileName, keeps it in the prefsName preferences as the
 * local copy, and offers updateUrl + updateApkFileName when its versionCode is newer than the
 * installed app's. The info is a small XML file:
 * &lt;update&gt;&lt;versionCode&gt;2&lt;/versionCode&gt;&lt;versionName&gt;1.1&lt;/versionName&gt;&lt;notes&gt;...&lt;/notes&gt;&lt;/update&gt;
 */
public class UpdateManager {
    public String localUpdateXmlFileName;
    public String updateApkFileName;
    public String prefsName;
    public String updateUrl;
    private final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public boolean canCheckOnline() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void checkUpdate() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(updateUrl + localUpdateXmlFileName).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) { response.close(); return; }
                final String info = response.body().string();
                prefs().edit().putString(localUpdateXmlFileName, info).commit();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() { handleUpdateInfo(info, true); }
                });
            }
        });
    }

    public boolean isUpdateCached() {
        return prefs().contains(localUpdateXmlFileName);
    }

    public String loadLocalInfo() {
        return prefs().getString(localUpdateXmlFileName, null);
    }

    public void handleUpdateInfo(String info, boolean online) {
        if (info == null) return;
        int version;
        try {
            version = Integer.parseInt(field(info, "versionCode"));
            if (version <= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) return;
        } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
            return;
        }
        final String apkUrl = updateUrl + updateApkFileName;
        new AlertDialog.Builder(context).setTitle(UpdateConfig.appName)
                .setMessage("发现新版本 " + field(info, "versionName") + "\n" + field(info, "notes"))
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                }).setNegativeButton("以后再说", null).show();
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }
}
