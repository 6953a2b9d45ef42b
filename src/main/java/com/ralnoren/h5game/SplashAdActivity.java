/*
 * Shows a splash ad at launch and then hands off to MainActivity. onCreate finds the ad container
 * and skip label. On Android 6.0 and later it checks two runtime permissions first; once they are
 * granted, or directly on older versions, the ad SDK is initialized and a SplashAd is created with
 * this activity as its listener. SDK init errors, ad errors and ad close all lead to
 * startMainActivity. A refused permission instead opens the app's settings page and ends without
 * starting the game.
 */
package com.ralnoren.h5game;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import game.h5.core.AdConfig;

import com.ralnoren.game.bottle.flip.mz.R;
import com.meizu.ads.AdSDK;
import com.meizu.ads.splash.SplashAd;
import com.meizu.ads.splash.SplashAdListener;

import java.util.ArrayList;
import java.util.List;

public class SplashAdActivity extends Activity implements SplashAdListener {
    public static final String TAG = SplashAdActivity.class.getSimpleName();
    public TextView skipButton;

    public ViewGroup container;

    public SplashAd splashAd;

    public List<String> permissionsToRequest = new ArrayList<String>();

    /**
     * Requests only the permissions still missing, using request code 100, which
     * onRequestPermissionsResult matches. When both are already granted, it skips the dialog and
     * initializes the SDK at once.
     */
    public final void askPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionsToRequest.size() == 0) {
            initAdSdk();
        } else {
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[0]), 100);
        }
    }

    /**
     * onError still starts the game, so a failed init never strands the user. On success, the
     * SplashAd receives the container and skip label found in onCreate, which must therefore run
     * first.
     */
    public final void initAdSdk() {
        AdSDK.init(this, AdConfig.APP_ID, new AdSDK.InitCallback() {
            @Override
            public void onError(int code, String msg) {
                startMainActivity();
            }

            @Override
            public void onSuccess() {
                splashAd = new SplashAd(SplashAdActivity.this, container, skipButton, AdConfig.SPLASH_AD_ID, SplashAdActivity.this);
            }
        });
    }

    public final boolean hasPermissions() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Rechecks both permissions instead of reading grantResults, so granting only one still
        // counts as refusal: the app details settings screen opens and this activity finishes.
        if (requestCode == 100) {
            if (hasPermissions()) {
                initAdSdk();
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        container = this.findViewById(R.id.container);
        skipButton = this.findViewById(R.id.btn_skip);

        Log.e(SplashAdActivity.TAG, "brand:" + Build.BRAND);
        Log.e(SplashAdActivity.TAG, "model:" + Build.MODEL);
        Log.e(SplashAdActivity.TAG, "version:" + Build.VERSION.RELEASE);
        Log.e(SplashAdActivity.TAG, "build-id:" + Build.ID);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            askPermissions();
        } else {
            initAdSdk();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG, "on pause.");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "on resume.");
    }

    @Override
    public void onAdClicked() {
        Log.v(TAG, "onAdClicked ");
    }

    @Override
    public void onAdError(int code, String msg) {
        Log.v(TAG, "onAdError: " + code + "   " + msg);
        // Skips the launch if the activity is already finishing, so an error arriving after
        // another exit path does not open MainActivity twice.
        if (!isFinishing()) {
            startMainActivity();
        }
    }

    @Override
    public void onTick(long millisLeft) {
        Log.e("AdSDK", "onTick : " + millisLeft);
        if (null != skipButton) {
            // millisLeft / 1000 is long division and truncates before Math.round sees the value,
            // so 4500 ms shows 4 and 999 ms shows 0. The label becomes visible on the first tick.
            skipButton.setText(String.format("跳过 | %d", Math.round(millisLeft / 1000)));
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdClosed(int type) {
        Log.v(TAG, "onAdClosed: " + type);
        startMainActivity();
    }

    @Override
    public void onAdLoaded() {
        Log.v(TAG, "#onAdLoaded ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home key events, so they cannot dismiss the splash
        // early.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishing removes the splash, so pressing Back in the game does not return to it.
     */
    public final void startMainActivity() {
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    @Override
    public void onAdShow() {
        Log.v(TAG, "onAdShow ");
    }
}
