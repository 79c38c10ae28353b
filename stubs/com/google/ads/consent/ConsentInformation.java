// Stand-in for Google's consent library (not served). Its update answers through the listener
// from the stored status and calls no server.
package com.google.ads.consent;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
    private static ConsentInformation instance;

    private final List<String> testDevices = new ArrayList<>();
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    /** This device's id, as registered with addTestDevice. */
    private String deviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "emulator" : id;
    }

    /** Whether the request counts as coming from the EEA or an unknown place. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }

    public boolean isTestDevice() {
        return testDevices.contains(deviceId());
    }

    /** Logs whether this is a test device, then answers the listener from the stored status. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        Log.i("ConsentInformation", isTestDevice() ? "This request is sent from a test device."
                : "Use ConsentInformation.getInstance(context).addTestDevice(\"" + deviceId()
                + "\") to get test ads on this device.");
        new ConsentInfoUpdateTask(this, listener).execute();
    }

    private static class ConsentInfoUpdateTask extends AsyncTask<Void, Void, Void> {
        private final ConsentInformation information;
        private final ConsentInfoUpdateListener listener;

        ConsentInfoUpdateTask(ConsentInformation information, ConsentInfoUpdateListener listener) {
            this.information = information;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            listener.onConsentInfoUpdated(information.consentStatus);
        }
    }
}
