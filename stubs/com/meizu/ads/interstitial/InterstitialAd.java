/* Stand-in for the ad network's SDK: an interstitial that is shown and closed at once; a shown ad is used up. */
package com.meizu.ads.interstitial;

import android.app.Activity;

public class InterstitialAd {
    private final InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String adId, InterstitialAdListener listener) {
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
        listener.onAdClosed();
    }
}
