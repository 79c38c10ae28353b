package com.tl.roundedcorner.cornerwallpaper.edgelighting.ads;

import app.ads.AdmobAdLoader;

/**
 * Shows the interstitial of the last ad loader on leaving a screen, when one is loaded.
 */
public class BackPressHelper {
    public static void handleBackPress() {
        AdmobAdLoader loader = AdmobAdLoader.last;
        if (loader != null && loader.interstitialAd.isLoaded()) {
            loader.interstitialAd.show();
        }
    }
}
