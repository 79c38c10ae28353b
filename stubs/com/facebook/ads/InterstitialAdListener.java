// Stand-in for the Facebook Audience Network SDK (not served): the interstitial listener type.
package com.facebook.ads;

public interface InterstitialAdListener {
}
