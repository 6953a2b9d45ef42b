/*
 * Holds the ad network ids, one constant per kind of ad; the app id is what the ad SDK is
 * initialised with at launch.
 */
package game.h5.core;

/** The ad network's ids for this app: placeholders for the publisher's own. */
public class AdConfig {
    public static final String APP_ID = "app_id";
    public static final String SPLASH_AD_ID = "splash_ad_id";
    public static final String INTERSTITIAL_AD_ID = "interstitial_ad_id";
    public static final String REWARD_VIDEO_AD_ID = "reward_video_ad_id";
    public static final String BANNER_AD_ID = "banner_ad_id";
}
