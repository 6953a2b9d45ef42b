/* Stand-in for the ad network's SDK: what a splash ad reports. */
package com.meizu.ads.splash;

public interface SplashAdListener {
    void onAdLoaded();

    void onAdShow();

    void onAdClicked();

    void onTick(long millisLeft);

    void onAdClosed(int type);

    void onAdError(int code, String msg);
}
