// Stand-in for the AdMob interstitial (not served): it serves no ad, so its manager's remote ad
// object stays null.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;

import c.d.b.c.h.a.eo2;

public class InterstitialAd {
    public final eo2 a = new eo2();
    public String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
    }

    public boolean isLoaded() {
        try {
            return a.e != null && a.e.w0();
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Shows the ad; with no ad loaded there is nothing to show. */
    public void e() {
    }
}
