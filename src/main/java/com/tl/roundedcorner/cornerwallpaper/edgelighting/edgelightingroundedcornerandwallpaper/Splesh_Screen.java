package com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import b.b.k.h;

import c.e.a.a.d_2;
import c.e.a.a.g_2;
import c.e.a.a.k;
import c.f.i2;

import app.ui.overlay.AdsConfigHandler;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

import app.ads.config.AdsConfig;

/**
 * Splash screen: it configures i2 from manifest metadata, requests the ads config, and opens
 * MainActivity after a fixed delay whatever the outcome of either.
 */
public class Splesh_Screen extends h {

    public ArrayList<AdsConfig> app_lists = new ArrayList<>();
    public final Handler handler2 = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        i2.p notificationLogLevel = i2.p.VERBOSE;
        i2.p visualLogLevel = i2.p.NONE;

        i2.g = notificationLogLevel;
        i2.f = visualLogLevel;
        i2.g_2 builder = new i2.g_2(this, null);
        final i2.s googleProjectNumber;
        builder.i = false;
        googleProjectNumber = i2.s.Notification;
        builder.j = googleProjectNumber;
        builder.g = true;
        // If the current i2.M has i set, its j is carried into the new builder before the builder
        // replaces i2.M.
        if (i2.M.i)
            builder.j = i2.M.j;
        i2.M = builder;
        Context inContext = builder.a;
        // builder.a is cleared here, so only the local inContext holds the context from this point
        // on.
        builder.a = null;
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

            i2.w(
                    inContext,
                    oneSignalGoogleProjectNumberClean,
                    bundle.getString("onesignal_app_id"),
                    i2.M.b,
                    i2.M.c_4);
        } catch (Throwable t) {
            // Any failure, including a manifest without metadata (a null bundle), is only logged,
            // and startup still continues to the layout and the ads request.
            t.printStackTrace();
        }

        setContentView(R.layout.activity_splesh_screen);
        d_2 client_2 = new d_2();
        AdsConfigHandler handler = new AdsConfigHandler(Splesh_Screen.this);
        String adsUrl = "http://" + MyPreferencesManager.serverHost() + "/game_store/service/ads/798";
        // Encode the ads URL when the client has URL encoding enabled
        if (client_2.i) {
            try {
                String decodedUrl = URLDecoder.decode(adsUrl, "UTF-8");
                URL url = new URL(decodedUrl);
                // The multi-argument URI constructor quotes characters that are illegal in each
                // part, and toASCIIString also escapes non-ASCII ones. On failure adsUrl stays the
                // unencoded literal.
                adsUrl = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
                        url.getQuery(), url.getRef()).toASCIIString();
            } catch (Exception e) {
                ((k) d_2.j).a(6, "AsyncHttpClient", "getUrlWithQueryString encoding URL", e);
            }
        }
        client_2.b( client_2.a ,  client_2.b, new g_2(adsUrl) , null , handler ,null);
        // Navigation is on a timer, not on the ads response. After 1500 ms MainActivity starts and
        // finish() drops the splash from the back stack.
        handler2.postDelayed(new Runnable() {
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
        handler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
