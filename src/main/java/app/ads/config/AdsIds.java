/*
 * Plain holder for an app id plus banner and interstitial unit ids, set once by the constructor.
 */
package app.ads.config;

public class AdsIds {

    public AdsIds(String appId, String bannerId, String interstitialId) {
        this.appId = appId;
        this.bannerId = bannerId;
        this.interstitialId = interstitialId;
    }

    public String appId,bannerId,interstitialId;
}
