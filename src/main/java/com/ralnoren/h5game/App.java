/*
 * Starts the application with multidex support and initializes the ad SDK once per process with
 * the app id.
 */
package com.ralnoren.h5game;

import androidx.multidex.MultiDexApplication;

import game.h5.core.AdConfig;

import com.meizu.ads.AdSDK;

public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AdSDK.init(this, AdConfig.APP_ID);
    }
}
