/* Plain stand-in for the ad SDK, an outside ad service that is not rebuilt here. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * A banner that loads nothing from a network: once the SDK is ready it shows a plain placeholder
 * with a word on it and a close control, and reloads it every refresh interval.
 */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private final Runnable reload = new Runnable() {
        @Override
        public void run() { loadAD(); }
    };

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) { refreshSeconds = seconds; }

    public void loadAD() {
        removeCallbacks(reload);
        removeAllViews();
        if (!GDTAdSdk.isReady(getContext())) {
            listener.onNoAD(new AdError(5004, "ad SDK not initialised"));
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        TextView banner = new TextView(getContext());
        banner.setText("广告");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.rgb(255, 245, 157));
        banner.setTextColor(Color.BLACK);
        banner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { listener.onADClicked(); }
        });
        addView(banner, new LayoutParams((int) (320 * dp), (int) (50 * dp)));
        TextView close = new TextView(getContext());
        close.setText(" × ");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { listener.onADClosed(); }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        listener.onADReceive();
        listener.onADExposure();
        if (refreshSeconds > 0) postDelayed(reload, refreshSeconds * 1000L);
    }

    public void destroy() {
        removeCallbacks(reload);
        removeAllViews();
    }
}
