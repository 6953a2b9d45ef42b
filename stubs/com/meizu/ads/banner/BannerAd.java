/* Stand-in for the ad network's SDK: a placeholder banner in the given container. */
package com.meizu.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.meizu.ads.AdSDK;
import com.meizu.ads.AdSlot;

/**
 * loadAd reports loaded at once; showAd adds the placeholder; adSlot is ignored.
 */
public class BannerAd {
    private final Activity activity;
    private final ViewGroup container;
    private final BannerAdListener listener;

    public BannerAd(Activity activity, ViewGroup container, AdSlot adSlot, BannerAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded();
    }

    public void showAd() {
        container.addView(AdSDK.placeholder(activity, Color.rgb(0x15, 0x65, 0xC0)));
        listener.onAdShow();
    }
}
