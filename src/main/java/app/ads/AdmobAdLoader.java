package app.ads;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;

/**
 * Loads an AdMob interstitial for a screen, with the unit id of the first stored ads config.
 */
public class AdmobAdLoader {
    /**
     * The loader made last, whose interstitial the back press shows.
     */
    public static AdmobAdLoader last;
    public InterstitialAd interstitialAd;

    public AdmobAdLoader(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(MyPreferencesManager.getAppLists().get(0).interstitial);
        interstitialAd.loadAd();
        last = this;
    }
}
