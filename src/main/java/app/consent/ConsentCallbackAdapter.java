/*
 * Turns consent-information results into a single personalized-ads answer: a failed update reports
 * false, and a received status reports whether the request location is in the EEA or unknown.
 */
package app.consent;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ConsentCallbackAdapter extends ConsentManager.ConsentInfoCallback {
    public final ConsentManager.PersonalizedAdsCallback callback;

    public ConsentCallbackAdapter(ConsentManager consentManager, ConsentManager.PersonalizedAdsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdated(ConsentInformation consentInformation, String errorDescription) {
        // When this adapter is passed to requestConsentInfo, this is the failure path, so it
        // answers false without reading the error text.
        callback.onResult(false);
    }

    @Override
    public void onConsentStatus(ConsentInformation consentInformation, ConsentStatus consentStatus) {
        callback.onResult(consentInformation.isRequestLocationInEeaOrUnknown());
    }
}
