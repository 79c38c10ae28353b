package com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.overlay.AdsConfigHandler;

import com.loopj.android.http.AsyncHttpClient;
import com.onesignal.OneSignal;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;

import java.util.ArrayList;

import app.ads.config.AdsConfig;

/**
 * Splash screen: it configures OneSignal from manifest metadata, requests the ads config, and opens
 * MainActivity after a fixed delay whatever the outcome of either.
 */
public class Splesh_Screen extends AppCompatActivity {

    public ArrayList<AdsConfig> app_lists = new ArrayList<>();
    public final Handler navigationHandler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OneSignal.logCatLevel = OneSignal.LOG_LEVEL.VERBOSE;
        OneSignal.visualLogLevel = OneSignal.LOG_LEVEL.NONE;
        OneSignal.Builder builder = new OneSignal.Builder(this, null);
        builder.displayOptionCarryOver = false;
        builder.displayOption = OneSignal.OSInFocusDisplayOption.Notification;
        builder.unsubscribeWhenNotificationsAreDisabled = true;
        // If the current OneSignal.initBuilder carries its display option over, that option goes
        // into the new builder before the builder replaces OneSignal.initBuilder.
        if (OneSignal.initBuilder.displayOptionCarryOver)
            builder.displayOption = OneSignal.initBuilder.displayOption;
        OneSignal.initBuilder = builder;
        Context inContext = builder.context;
        // builder.context is cleared here, so only the local inContext holds the context from this
        // point on.
        builder.context = null;
        try {
            ApplicationInfo applicationInfo = inContext.getPackageManager().getApplicationInfo(inContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;

            // The stored project number carries a four-character prefix
            String oneSignalGoogleProjectNumber = bundle.getString("onesignal_google_project_number");
            // A null value, or one of four characters or fewer, is passed through unchanged. For
            // example, a 16-character value yields its last 12 characters.
            String oneSignalGoogleProjectNumberClean = oneSignalGoogleProjectNumber != null && oneSignalGoogleProjectNumber.length() > 4
                    ? oneSignalGoogleProjectNumber.substring(4)
                    : oneSignalGoogleProjectNumber;

            OneSignal.init(
                    inContext,
                    oneSignalGoogleProjectNumberClean,
                    bundle.getString("onesignal_app_id"),
                    OneSignal.initBuilder.notificationOpenedHandler,
                    OneSignal.initBuilder.notificationReceivedHandler);
        } catch (Throwable t) {
            // Any failure, including a manifest without metadata (a null bundle), is only logged,
            // and startup still continues to the layout and the ads request.
            t.printStackTrace();
        }

        setContentView(R.layout.activity_splesh_screen);
        AsyncHttpClient client = new AsyncHttpClient();
        AdsConfigHandler handler = new AdsConfigHandler(Splesh_Screen.this);
        String adsUrl = "http://" + MyPreferencesManager.serverHost() + "/game_store/service/ads/798";
        client.get(adsUrl, handler);
        // Navigation is on a timer, not on the ads response. After 1500 ms MainActivity starts and
        // finish() drops the splash from the back stack.
        navigationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                 Intent mainIntent = new Intent(Splesh_Screen.this, MainActivity.class);
                 Splesh_Screen.this.startActivity(mainIntent);
                 Splesh_Screen.this.finish();
            }
        }, 1500);
    }

    @Override
    public void onDestroy() {
        // A splash left before its delay ends opens no main screen.
        navigationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
