/*
 * Runs the game as a web page inside a full-screen WebView and links that page to ads. onCreate
 * inflates the layout, sets up the WebView with a JavaScript bridge named "android", creates a
 * ServerManager and asks it to start the local server, then preloads interstitial, reward-video
 * and banner ads. The page calls the bridge to request ads, and each bridge call moves to the UI
 * thread. Reward results go back to the page as javascript: URLs, and both full-screen ad kinds
 * reload after closing so one is usually ready for the next request.
 */
package com.ralnoren.h5game;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import game.h5.core.AdConfig;
import game.h5.core.server.ServerManager;

import com.ralnoren.game.bottle.flip.mz.R;
import com.meizu.ads.AdSlot;
import com.meizu.ads.banner.BannerAd;
import com.meizu.ads.banner.BannerAdListener;
import com.meizu.ads.interstitial.InterstitialAd;
import com.meizu.ads.interstitial.InterstitialAdListener;
import com.meizu.ads.rewardvideo.RewardVideoAd;
import com.meizu.ads.rewardvideo.RewardVideoAdListener;

public class MainActivity extends Activity {

    /**
     * Assigned in initWebView; the delayed re-hide in hideSystemUi and the reward callbacks both
     * use it, so they rely on initWebView having run.
     */
    public WebView webView;
    public JsBridge jsBridge;
    public InterstitialAd interstitialAd;
    public RewardVideoAd rewardVideoAd;
    public BannerAd bannerAd;

    public FrameLayout bannerContainer;
    public ServerManager serverManager;

    /**
     * Chooses flags by API level. Levels 12 to 18 get plain hide-navigation plus fullscreen, which
     * the system clears on the next touch. KitKat and later get the immersive set, which keeps the
     * bars hidden until the user swipes. Any exception is printed and swallowed, so this method
     * never aborts onCreate.
     */
    public void hideSystemUi() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // the bars came back: hide them again shortly after
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            // Waits 2400 ms so bars the user swiped in stay usable for a moment.
                            // Calling hideSystemUi again also registers this listener again.
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideSystemUi();
                                }
                            }, 2400);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetState() {
    }

    public void logServerError(String msg) {
        Log.e("zzzServerError", msg);
    }

    /**
     * Must run after setContentView because it looks up game_web. Wide viewport with overview mode
     * scales the page to the screen width, and DOM storage lets the page's scripts keep data.
     */
    public final void initWebView() {
        webView  = findViewById(R.id.game_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        jsBridge = new JsBridge();
        webView.addJavascriptInterface(jsBridge, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigated URL in this same WebView and returns true, so links never
                // leave the app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
    }

    public void loadGameUrl(String ip) {
        webView.loadUrl("http://" + ip + ":8080/index.html");
    }

    /**
     * Each call replaces interstitialAd with a new instance and starts loading it. Errors are only
     * logged, so a failed load leaves an unready ad until the next call.
     */
    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, AdConfig.INTERSTITIAL_AD_ID, new InterstitialAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                Log.e("zzz123", errorCode + errorMessage);

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                // Reloads as soon as the ad closes, so the next request finds one ready.
                loadInterstitialAd();
            }

            @Override
            public void onNoAd(int errorCode, String errorMessage) {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        interstitialAd.loadAd();
    }

    public final void loadRewardVideoAd() {
        rewardVideoAd = new RewardVideoAd(this, AdConfig.REWARD_VIDEO_AD_ID, new RewardVideoAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                Log.e("zzz123", errorCode + errorMessage);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed(boolean completePlay) {
                // completePlay chooses the page function: a finished video runs sendAwards() and
                // an unfinished one runs sendFail(). Both must be defined by the page's scripts. A
                // new video is then preloaded.
                if (completePlay) {
                    webView.loadUrl("javascript:sendAwards()");
                } else {
                    webView.loadUrl("javascript:sendFail()");
                }
                loadRewardVideoAd();
            }

            @Override
            public void onNoAd(int errorCode, String errorMessage) {
                Log.e("zzz123", errorCode + errorMessage);
            }

            @Override
            public void onAdLoaded() {
            }
        });
        rewardVideoAd.loadAd();
    }

    /**
     * When no ad is ready, this shows nothing and only starts a new load, so this request is
     * dropped and a later call may succeed. The field must already be set by loadInterstitialAd.
     */
    public void showInterstitialAd() {
        Log.e("zzz", "showInterstitial");
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * As with interstitials, an unready video triggers a reload, and neither sendAwards nor
     * sendFail is called for this request.
     */
    public void showRewardVideoAd() {
        Log.e("zzz", "showReward");
        if (rewardVideoAd.isReady()) {
            rewardVideoAd.showAd();
        } else {
            loadRewardVideoAd();
        }
    }

    /**
     * bannerContainer must be set first because the banner is placed into it. The slot gets the
     * banner block id and an interval value of 30, showAd follows loadAd at once, and all listener
     * events are ignored.
     */
    public void loadBannerAd() {
        Log.e("zzz", "loadBanner");
        AdSlot adSlot = new AdSlot.Builder()
                .setBlockId(AdConfig.BANNER_AD_ID)
                .setInterval(30)
                .build();
        bannerAd = new BannerAd(this, bannerContainer, adSlot,
                new BannerAdListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdError(int errorCode, String errorMessage) {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onNoAd(int errorCode, String errorMessage) {
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });
        bannerAd.loadAd();
        bannerAd.showAd();
    }

    /**
     * requestWindowFeature has to precede setContentView, or Android throws. The content view must
     * exist before initWebView and the banner lookup, and the container must be found before
     * loadBannerAd.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemUi();
        setContentView(R.layout.activity_main);
        initWebView();

        bannerContainer = findViewById(R.id.game_banner);

        // The manager is registered before startServer and unregistered in onDestroy, so its
        // registration lasts as long as this activity.
        serverManager = new ServerManager(this);
        serverManager.register();
        serverManager.startServer();

        loadInterstitialAd();
        loadRewardVideoAd();
        loadBannerAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serverManager.unregister();
    }

    /** Exposed to the page's JavaScript as "android". */
    public final class JsBridge {

        /**
         * JavascriptInterface methods run on a WebView background thread, so ad work is posted to
         * the UI thread. The page chooses the ad kind by argument count: two arguments show an
         * interstitial, and adType and id are only logged.
         */
        @JavascriptInterface
        public void showAd(final int adType, final String id) {
            Log.e("zzz123", adType + "-" + id);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInterstitialAd();
                }
            });
        }

        /**
         * Three arguments always show a reward video, whatever the values are. The outcome reaches
         * the page later through sendAwards or sendFail.
         */
        @JavascriptInterface
        public void showAd(final int adType, final String id, String type) {
            Log.e("zzz123", adType + "-" + id + "-" + type);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd();
                }
            });
        }

        @JavascriptInterface
        public void gameLevelStart(final String level) {
            Log.e("zzz123", level);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * Only logs the level and result concatenated; for example, level "3" with success true
         * logs "3true".
         */
        @JavascriptInterface
        public void gameLevelEnd(final String level, final boolean success) {
            Log.e("zzz123", level + success);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
