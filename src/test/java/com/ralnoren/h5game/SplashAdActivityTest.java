/*
 * Covers the three ways the splash screen ends: the skip button, refused permissions and an ad
 * error, each starting another activity.
 */
package com.ralnoren.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    @Test
    public void grantedAtOnceShowsTheAdWhoseSkipButtonOpensTheGameAndBackIsSwallowed() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // Both permissions were granted beforehand, so nothing is requested and the ad shows at
        // once as one placeholder in the container.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(1, splash.container.getChildCount());
        // true means Back is consumed and cannot leave the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // The stub closes the ad on a skip click, and the close opens the game and finishes the
        // splash.
        splash.skipButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedPermissionsOpenTheAppsDetailsInSettings() {
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // A result of -1 is PackageManager.PERMISSION_DENIED for both; the splash then sends the
        // user to the app's details page.
        splash.onRequestPermissionsResult(100, asked, new int[] {-1, -1});

        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ralnoren.game.bottle.flip.mz", settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAdErrorOpensTheGame() {
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // Called as the SDK would on failure; the game opens without the ad.
        splash.onAdError(1, "no fill");
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
