/*
 * Wraps the consent SDK for one publisher ID and also keeps a private preferences file. The
 * constructor must run first, because it sets the context and the preferences that the other
 * members use. requestConsentInfo asks the SDK for a consent update and passes the result to a
 * ConsentInfoCallback. If debugMode and testDeviceId are to apply, they must be set before that
 * call. enableAdsPreference writes a flag to the preferences file.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

public class ConsentManager {
    public String logTag = "ID_LOG";
    public String testDeviceId = "";
    public String publisherId;
    public String appId;
    public boolean debugMode = false;
    public Context context;
    public SharedPreferences preferences;
    public ConsentForm consentForm;
    public ConsentManager instance;
    /**
     * Writes through apply, so the flag is saved in the background, and a read made right after
     * may not yet be on disk.
     */
    public static void enableAdsPreference(ConsentManager manager) {
        manager.preferences.edit().putBoolean("ads_preference", true).apply();
    }

    public abstract static class PersonalizedAdsCallback {

        public abstract void onResult(boolean personalized);
    }

    public abstract static class AdsPreferenceCallback {

        public abstract void onResult(boolean adsPreferenceEnabled);
    }

    public abstract static class ConsentEventCallback {
    }

    public abstract static class ConsentInfoCallback {

        public abstract void onConsentStatus(ConsentInformation consentInformation, ConsentStatus consentStatus);

        public abstract void onConsentInfoUpdated(ConsentInformation consentInformation, String errorDescription);
    }

    /**
     * Returns at once, and the callback runs later from the SDK listener, either with the status
     * or with the error text.
     */
    public final void requestConsentInfo(ConsentInfoCallback callback) {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // In debug mode, register the test device and force the EEA geography.
        if (debugMode) {
            // An empty ID skips test-device registration, but the EEA geography below is still
            // forced.
            if (!testDeviceId.isEmpty()) {
                consentInformation.addTestDevice(testDeviceId);
            }
            consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);

        }
        // The SDK takes an array of publisher IDs, and here it always holds just the one from the
        // constructor.
        String[] publisherIds = {publisherId};
        ConsentInfoUpdateListener listener = new ConsentInfoUpdateListener() {
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                callback.onConsentInfoUpdated(consentInformation, errorDescription);
            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (callback != null) callback.onConsentStatus(consentInformation, consentStatus);
            }
        };

        consentInformation.requestConsentInfoUpdate(publisherIds, listener);
    }

    public ConsentManager(Context context, String publisherId, String appId) {
        this.context = context;
        // The file name is fixed, so every instance reads and writes the same ads_preference
        // entry.
        this.preferences = context.getSharedPreferences("com.example.consentsdk", Context.MODE_PRIVATE);
        this.publisherId = publisherId;
        this.appId = appId;
        this.instance = this;
    }

}
