// Stand-in for Google's consent library (not served). Its update task answers through the listener
// from the stored status and never calls the address it is given.
package com.google.ads.consent;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
    private static ConsentInformation instance;

    public final List<String> testDevices = new ArrayList<>();
    public DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    public ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The shared instance. */
    public static synchronized ConsentInformation c(Context context) {
        if (instance == null) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    /** This device's id, as registered in testDevices. */
    public String b() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "emulator" : id;
    }

    /** Whether the request counts as coming from the EEA or an unknown place. */
    public boolean e() {
        return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }

    /** Whether this device is a registered test device. */
    public boolean f() {
        return testDevices.contains(b());
    }

    public static class ConsentInfoUpdateTask extends AsyncTask<Void, Void, Void> {
        private final ConsentInformation information;
        private final ConsentInfoUpdateListener listener;

        public ConsentInfoUpdateTask(String url, ConsentInformation information, List<String> publisherIds,
                                     ConsentInfoUpdateListener listener) {
            this.information = information;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            listener.b(information.consentStatus);
        }
    }
}
