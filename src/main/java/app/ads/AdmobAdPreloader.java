package app.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the AdMob SDK ahead of the first ad.
 */
public class AdmobAdPreloader {
    public AdmobAdPreloader(Context context) {
        MobileAds.initialize(context);
    }
}
