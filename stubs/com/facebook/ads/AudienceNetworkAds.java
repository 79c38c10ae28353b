// Stand-in for the Facebook Audience Network SDK (not served): it serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "stand-in initialised");
    }
}
