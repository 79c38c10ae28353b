// Stand-in for the AdMob interstitial (not served): it serves no ad, so none is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad; with no ad loaded there is nothing to show. */
    public void show() {
    }
}
