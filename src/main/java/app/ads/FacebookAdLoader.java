/*
 * Builds a Facebook interstitial with the placement id from AdConfig and starts loading it as soon
 * as the loader is constructed.
 */
package app.ads;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Loads a Facebook interstitial for a screen.
 */
public class FacebookAdLoader {
    public InterstitialAd interstitialAd;

    public FacebookAdLoader(Context context) {
        interstitialAd = new InterstitialAd(context, AdConfig.interstitialPlacementId);
        interstitialAd.loadAd();
    }
}
