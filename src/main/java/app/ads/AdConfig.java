package app.ads;

import app.ads.config.AdsConfig;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;

/**
 * The Facebook placement ids, from the first stored ads config. Read only once a config is stored.
 */
public class AdConfig {
    public static final String bannerPlacementId;
    public static final String interstitialPlacementId;

    static {
        AdsConfig config = MyPreferencesManager.getAppLists().get(0);
        bannerPlacementId = config.fb_banner;
        interstitialPlacementId = config.fb_interstitial;
    }
}
