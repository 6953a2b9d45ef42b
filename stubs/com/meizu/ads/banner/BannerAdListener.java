/* Stand-in for the ad network's SDK: what a banner ad reports. */
package com.meizu.ads.banner;

public interface BannerAdListener {
    void onAdLoaded();

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onNoAd(int errorCode, String errorMessage);

    void onAdError(int errorCode, String errorMessage);
}
