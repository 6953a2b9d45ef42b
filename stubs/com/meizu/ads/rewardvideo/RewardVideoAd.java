/* Stand-in for the ad network's SDK: a reward video that is played to its end at once; a shown ad is used up. */
package com.meizu.ads.rewardvideo;

import android.app.Activity;

public class RewardVideoAd {
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Activity activity, String adId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        listener.onAdLoaded();
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        listener.onAdShow();
        listener.onAdClosed(true);
    }
}
