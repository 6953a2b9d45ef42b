/* Stand-in for the ad network's SDK: what a reward video reports. */
package com.meizu.ads.rewardvideo;

public interface RewardVideoAdListener {
    void onAdLoaded();

    void onAdShow();

    void onAdClicked();

    void onAdClosed(boolean completePlay);

    void onNoAd(int errorCode, String errorMessage);

    void onAdError(int errorCode, String errorMessage);
}
