// Stand-in for the AdMob SDK (not served): it serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "stand-in initialised");
    }
}
