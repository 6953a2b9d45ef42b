/* Stand-in for the ad network's SDK: what an interstitial ad reports. */
package com.meizu.ads.interstitial;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onNoAd(int errorCode, String errorMessage);

    void onAdError(int errorCode, String errorMessage);
}
