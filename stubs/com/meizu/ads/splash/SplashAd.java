/* Stand-in for the ad network's SDK: a placeholder splash ad that counts down 5 s, then closes. */
package com.meizu.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.AdSDK;

/**
 * The constructor starts ticking at once: onTick gets 5000, 4000 … 1000 ms, a second apart, then
 * close fires onAdClosed(0) once; skip closes early.
 */
public class SplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashAdListener listener;
    private long millisLeft = 5000;
    private boolean closed;

    public SplashAd(Activity activity, ViewGroup container, View skipView, String adId, SplashAdListener listener) {
        this.listener = listener;
        container.addView(AdSDK.placeholder(activity, Color.rgb(0x2E, 0x7D, 0x32)));
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        listener.onAdLoaded();
        listener.onAdShow();
        tick();
    }

    private void tick() {
        if (closed) {
            return;
        }
        if (millisLeft <= 0) {
            close();
            return;
        }
        listener.onTick(millisLeft);
        millisLeft -= 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }

    private void close() {
        if (!closed) {
            closed = true;
            handler.removeCallbacksAndMessages(null);
            listener.onAdClosed(0);
        }
    }
}
