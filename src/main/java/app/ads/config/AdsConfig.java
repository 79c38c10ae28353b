/*
 * Holds one ad configuration: the constructor takes fourteen strings and keeps six of them in
 * public fields; the other eight are dropped.
 */
package app.ads.config;

public class AdsConfig {

    public String adsStatus, banner,interstitial,fb_banner;

    /**
     * Parameters are bound by position only, so callers must pass all fourteen strings in exactly
     * this order.
     */
    public AdsConfig(String status, String message, String g_app_id, String ads_status, String banner, String interstrial, String fb_banner,
                     String fb_interstria, String gl_native_key, String aNative, String unity_id, String version, String more_app_id, String firebase_key) {

        this.adsStatus = ads_status;
        this.banner = banner;
        this.interstitial = interstrial;
        this.fb_banner = fb_banner;
        this.fb_interstitial = fb_interstria;
        this.moreAppId = more_app_id;
    }

    public String fb_interstitial;

    public String moreAppId;


}
