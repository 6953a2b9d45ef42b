/*
 * Checks MainActivity's screen with no server running. It covers fullscreen coming back after the
 * bars show, the WebView and its JavaScript bridge, the ad calls the page can make, and the log
 * lines for levels and server errors. JUnit builds a new test instance for each method, so every
 * test gets a fresh activity from the field.
 */
package com.ralnoren.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.meizu.ads.interstitial.InterstitialAd;
import com.meizu.ads.rewardvideo.RewardVideoAd;
import com.meizu.ads.rewardvideo.RewardVideoAdListener;
import com.ralnoren.game.bottle.flip.mz.R;

import game.h5.core.server.ServerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void gameScreenHidesTheBarsAgainAndShowsTheWebViewWithItsBridge() {
        assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        View decor = game.getWindow().getDecorView();
        // Clearing every flag and dispatching the change imitates the bars coming back; the
        // activity must set fullscreen again within the 2.4 s idled.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        assertSame(game.webView, game.findViewById(R.id.game_web));
        assertTrue(game.webView.getSettings().getJavaScriptEnabled());
        assertTrue(game.webView.getSettings().getDomStorageEnabled());
        ShadowWebView web = shadowOf(game.webView);
        assertSame(game.jsBridge, web.getJavascriptInterface("android"));
        // true means the client took the load over and loaded the URL into the same WebView
        // itself.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(game.webView, "http://127.0.0.1:8080/next.html"));
        assertEquals("http://127.0.0.1:8080/next.html", web.getLastLoadedUrl());
    }

    @Test
    public void pageShowsInterstitialAndRewardVideoAndTheBannerShows() throws Exception {
        InterstitialAd shown = game.interstitialAd;
        // Type 1 is the interstitial. The stub uses an ad up once it is shown, so the activity
        // must now hold a fresh one that is loaded.
        game.jsBridge.showAd(1, "1");
        assertNotSame(shown, game.interstitialAd);
        assertTrue(game.interstitialAd.isReady());

        // Type 2 is the reward video. The stub always plays it through, so the page is told
        // sendAwards().
        game.jsBridge.showAd(2, "2", "reward");
        assertEquals("javascript:sendAwards()", shadowOf(game.webView).getLastLoadedUrl());
        // The stub offers no way to end a video early, so its private listener is reached by
        // reflection and told that completePlay was false.
        Field listener = RewardVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((RewardVideoAdListener) listener.get(game.rewardVideoAd)).onAdClosed(false);
        assertEquals("javascript:sendFail()", shadowOf(game.webView).getLastLoadedUrl());
        // Awards again show that the video was reloaded after its first use.
        game.jsBridge.showAd(2, "2", "reward");
        assertEquals("javascript:sendAwards()", shadowOf(game.webView).getLastLoadedUrl());

        assertSame(game.bannerContainer, game.findViewById(R.id.game_banner));
        assertEquals(1, game.bannerContainer.getChildCount());
    }

    @Test
    public void levelEventsAndServerErrorsAreLogged() {
        game.jsBridge.gameLevelStart("3");
        game.jsBridge.gameLevelEnd("3", true);
        ServerManager.onServerError(game, "port in use");
        // The error travels as a broadcast and reaches the activity's receiver only when the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        // The start logs the level alone and the end logs the level and result joined, in call
        // order.
        assertEquals("3true", ShadowLog.getLogsForTag("zzz123").get(1).msg);
        assertEquals("3", ShadowLog.getLogsForTag("zzz123").get(0).msg);
        assertEquals("port in use", ShadowLog.getLogsForTag("zzzServerError").get(0).msg);
    }
}
