package app.ads;

import com.facebook.ads.InterstitialAdListener;

/**
 * Listens to the next interstitial that a loader loads.
 */
public class FacebookInterstitialListener implements InterstitialAdListener {
    public final FacebookAdLoader loader;

    public FacebookInterstitialListener(FacebookAdLoader loader) {
        this.loader = loader;
    }
}
