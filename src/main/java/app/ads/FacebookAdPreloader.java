package app.ads;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the Audience Network SDK ahead of the first ad.
 */
public class FacebookAdPreloader {
    public FacebookAdPreloader(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
