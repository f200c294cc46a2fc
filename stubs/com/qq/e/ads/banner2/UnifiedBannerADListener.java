/* Plain stand-in for the ad SDK, an outside ad service that is not rebuilt here. */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);
    void onADReceive();
    void onADExposure();
    void onADClicked();
    void onADLeftApplication();
    void onADClosed();
}
