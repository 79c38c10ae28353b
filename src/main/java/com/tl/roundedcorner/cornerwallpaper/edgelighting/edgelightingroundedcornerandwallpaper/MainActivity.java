/*
 * Builds the app's home screen: it picks one ad network from the first stored ad config entry,
 * asks for consent and device permissions, and wires the buttons that open the feature screens.
 * AdMob is used when the status is "0" and the Facebook loader otherwise. onCreate creates the
 * loader that showInterstitialAd later reads, so both must agree on the same status value. The
 * navigation buttons open their screen first and then try to show an already loaded interstitial,
 * but only while the paused flag, kept by onPause and onResume, is false. Consent completion is
 * stored in the consentpreff preferences, so the consent request is made only until that flag has
 * been saved.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdmobAdLoader;
import app.ads.AdmobAdPreloader;
import app.ads.FacebookAdLoader;
import app.ads.FacebookAdPreloader;
import app.ads.FacebookInterstitialListener;
import app.ads.config.AdsConfig;
import app.consent.ConsentManager;
import app.consent.ConsentCallbackAdapter;

import com.facebook.ads.InterstitialAd;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.More_App;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.wallpaperset.Wallpaper_MainActivity;

import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * onCreate creates only one of these two loaders, chosen by adsStatus. The other stays null,
     * and showInterstitialAd reads the same config entry to decide which one to use.
     */
    public FacebookAdLoader facebookAdLoader;
    public AdmobAdLoader admobAdLoader;
    public ConsentManager consentManager;
    public ImageView button_more, button_rate, button_share;
    public ImageView wallpaper_btn, button_privacy, roundbtn;
    public ImageView startbtn;
    /**
     * True from onPause until the next onResume. The navigation click handlers skip the
     * interstitial while it is set.
     */
    public boolean paused = false;
    /**
     * Copied from the first stored ad config entry. "0" selects AdMob, and any other value selects
     * the Facebook loader.
     */
    public String adsStatus;


    /**
     * Must run before the consent check in onCreate, because that check calls consentManager.
     */
    public final void initConsentForm() {
        String privacyUrl = getString(R.string.privacy_link);
        String publisherId = getString(R.string.publisher_id);
        // Both ids come from string resources. A new manager is built on each onCreate.
        consentManager = new ConsentManager(this, publisherId, privacyUrl);
    }

    /**
     * Shows an interstitial only if one has already finished loading, and never waits for a load.
     * With no stored config list, or no ad ready, it does nothing, so a tap before the ad is ready
     * simply navigates without an ad.
     */
    public void showInterstitialAd() {

        if (MyPreferencesManager.getAppLists() != null) {
            final ArrayList<AdsConfig> appList = MyPreferencesManager.getAppLists();
            // This re-reads the status instead of using the field, so it must match what onCreate
            // saw for the matching loader to be non-null. The click handlers catch any exception
            // thrown from here.
            if (appList.get(0).adsStatus.equals("0")) {
                AdmobAdLoader admobLoader = admobAdLoader;
                // Only an interstitial that has finished loading is shown.
                if (admobLoader.interstitialAd.isLoaded()) {
                    admobLoader.interstitialAd.show();
                }
            } else {
                FacebookAdLoader facebookLoader = facebookAdLoader;
                InterstitialAd interstitialAd = facebookLoader.interstitialAd;
                // The Facebook ad is shown only if it exists, has finished loading and has not
                // been invalidated since loading; in any other state nothing is shown and no
                // reload is requested.
                if (interstitialAd != null && interstitialAd.isAdLoaded() && !facebookLoader.interstitialAd.isAdInvalidated()) {
                    facebookLoader.interstitialAd.show();
                    // loads the next interstitial right after showing this one
                    FacebookInterstitialListener listener = new FacebookInterstitialListener(facebookLoader);
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
                }
            }
        }

    }

    /**
     * Sets up ads, then runs the consent and permission prompts, then sizes and wires the home
     * screen buttons. The button setup near the end runs on every launch, whether or not the
     * device is online.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The first stored config entry decides the ad network. When no list is stored, no loader
        // or preloader is created, and showInterstitialAd stays a no-op because it makes the same
        // null check.
        if (MyPreferencesManager.getAppLists() != null) {
            final ArrayList<AdsConfig> appList = MyPreferencesManager.getAppLists();
            adsStatus = appList.get(0).adsStatus;

            if (adsStatus.equals("0")) {
                admobAdLoader = new AdmobAdLoader(this);

            } else {
                facebookAdLoader = new FacebookAdLoader(this);

            }

        }

        // Preloaders are created after the loaders and chosen by the same status value. Their
        // instances are not kept in any field.
        if (MyPreferencesManager.getAppLists() != null) {
            final ArrayList<AdsConfig> appList = MyPreferencesManager.getAppLists();
            adsStatus = appList.get(0).adsStatus;

            if (adsStatus.equals("0")) {
                new AdmobAdPreloader(this);

            } else {
                new FacebookAdPreloader(this);

            }
        }

        initConsentForm();
        // isDone is written only inside the consent callback, so this check keeps returning false,
        // and the block below runs again, on every launch until a consent result has arrived.
        SharedPreferences consentPrefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        boolean consentDone = consentPrefs.getBoolean(
                "isDone", false);
        if (!consentDone) {
            NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean isOnline = activeNetwork != null && activeNetwork.isConnected();
            // The consent request is made only when a network is connected and the consent SDK's
            // own stored user_status is true. On every other path, storage permission is requested
            // right away instead.
            if (isOnline && getSharedPreferences("com.example.consentsdk", MODE_PRIVATE).getBoolean("user_status", false)) {

                // On this path storage permission is requested from inside the callback, after
                // isDone has been saved, so it follows the consent answer rather than running
                // beside it.
                consentManager.requestConsentInfo(new ConsentCallbackAdapter(consentManager, new ConsentManager.PersonalizedAdsCallback() {
                    @Override
                    public void onResult(boolean status) {
                        SharedPreferences prefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("isDone", true);
                        editor.apply();
                        requestStoragePermission();
                    }
                }));

            } else {
                requestStoragePermission();
            }
        } else {
            requestStoragePermission();
        }

        LinearLayout rootLayout = findViewById(R.id.rrr);
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Both network infos must be non-null, so a device that lacks either the WiFi or the
        // mobile type skips this whole branch even when online. The bg_w background is set only
        // here.
        if (mobile != null && wifiInfo != null && (mobile.isConnected() || wifiInfo.isConnected())) {
            rootLayout.setBackground(getResources().getDrawable(R.drawable.bg_w));

            SharedPreferences prefs = getSharedPreferences("EdgeLightingPrefrences", MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();

            // Keeps the screen on and hides the status bar while this activity is in front.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Opens the overlay settings screen only when the permission is not yet granted; it
            // does nothing otherwise.
            requestOverlayPermission();

            String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(),
                    "enabled_notification_listeners");
            String packageName = getPackageName();

            // check to see if the enabledNotificationListeners String contains our
            // package name
            if (enabledNotificationListeners == null || !enabledNotificationListeners.contains(packageName)) {
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }


            wallpaper_btn = (ImageView) findViewById(R.id.switchwallpaper);
            startbtn = (ImageView) findViewById(R.id.btnstart);
            roundbtn = (ImageView) findViewById(R.id.btnround);
            button_share = (ImageView) findViewById(R.id.img_share_app);
            button_rate = (ImageView) findViewById(R.id.img_rate_app);
            button_more = (ImageView) findViewById(R.id.img_more_app);
            button_privacy = (ImageView) findViewById(R.id.img_privacy);
            // sizes are scaled from a 1080x1920 design
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 258 / 1080,
                    getResources().getDisplayMetrics().heightPixels * 151 / 1920);
            params.gravity = Gravity.CENTER;
            button_share.setLayoutParams(params);
            button_rate.setLayoutParams(params);
            button_more.setLayoutParams(params);
            button_privacy.setLayoutParams(params);
            // Multiplying before dividing keeps integer precision. On a 720x1280 screen the small
            // buttons above come out at 172x100 (1280*151/1920 = 100.67, truncated), and these
            // wide buttons at 553x100.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 830 / 1080,
                    getResources().getDisplayMetrics().heightPixels * 150 / 1920);
            buttonParams.gravity = Gravity.CENTER;
            startbtn.setLayoutParams(buttonParams);
            wallpaper_btn.setLayoutParams(buttonParams);
            roundbtn.setLayoutParams(buttonParams);

            // The target screen is started before the ad is tried, so an unloaded or failing ad
            // never stops navigation. Any exception from the ad call is swallowed.
            startbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this
                            , LightingActivity.class);
                    startActivity(intent);
                    try {
                        if (!paused) {
                            showInterstitialAd();
                        }
                    } catch (Exception ex) {
                    }

                }
            });
            roundbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this
                            , RoundViewActivity.class);
                    startActivity(intent);
                    try {
                        if (!paused) {
                            showInterstitialAd();
                        }
                    } catch (Exception ex) {
                    }

                }
            });
            wallpaper_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MainActivity.this
                            , Wallpaper_MainActivity.class);
                    startActivity(intent);
                    try {
                        if (!paused) {
                            showInterstitialAd();
                        }
                    } catch (Exception ex) {
                    }

                }
            });
            // Shares a plain-text message with the app name and a store link for this package,
            // through the system chooser.
            button_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application "
                            + getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id="
                            + MainActivity.this.getPackageName());
                    startActivity(Intent.createChooser(sendIntent, "Share using"));
                }
            });
            // The more-apps address comes from the moreapps string resource.
            button_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.moreapps)));
                    startActivity(intent);

                }
            });
            button_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(i);

                }
            });
            button_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    startActivity(intent);
                }
            });

        }


        // Everything from here runs on every launch, online or offline.
        SharedPreferences prefs = getSharedPreferences("EdgeLightingPrefrences", MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestOverlayPermission();

        String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        String packageName = getPackageName();


        wallpaper_btn = (ImageView) findViewById(R.id.switchwallpaper);
        startbtn = (ImageView) findViewById(R.id.btnstart);
        roundbtn = (ImageView) findViewById(R.id.btnround);
        button_share = (ImageView) findViewById(R.id.img_share_app);
        button_rate = (ImageView) findViewById(R.id.img_rate_app);
        button_more = (ImageView) findViewById(R.id.img_more_app);
        button_privacy = (ImageView) findViewById(R.id.img_privacy);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 258 / 1080,
                getResources().getDisplayMetrics().heightPixels * 151 / 1920);
        params.gravity = Gravity.CENTER;
        button_share.setLayoutParams(params);
        button_rate.setLayoutParams(params);
        button_more.setLayoutParams(params);
        button_privacy.setLayoutParams(params);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 830 / 1080,
                getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        buttonParams.gravity = Gravity.CENTER;
        startbtn.setLayoutParams(buttonParams);
        wallpaper_btn.setLayoutParams(buttonParams);
        roundbtn.setLayoutParams(buttonParams);

        // A view holds only one click listener, so the listeners set from here on replace any set
        // in the online branch and are the ones in effect. In this set, the more button opens
        // More_App and the privacy button opens the page in a browser instead of WebActivity.
        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this
                        , LightingActivity.class);
                startActivity(intent);
                try {
                    if (!paused) {
                        showInterstitialAd();
                    }
                } catch (Exception ex) {
                }

            }
        });
        roundbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this
                        , RoundViewActivity.class);
                startActivity(intent);
                try {
                    if (!paused) {
                        showInterstitialAd();
                    }
                } catch (Exception ex) {
                }

            }
        });
        wallpaper_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this
                        , Wallpaper_MainActivity.class);
                startActivity(intent);
                try {
                    if (!paused) {
                        showInterstitialAd();
                    }
                } catch (Exception ex) {
                }

            }
        });
        button_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application "
                        + getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id="
                        + MainActivity.this.getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });
        button_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app More_App screen.
                Intent more = new Intent(MainActivity.this, More_App.class);
                startActivity(more);

            }
        });
        button_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store details page for this package through a market: URI.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(i);

            }
        });
        button_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy page in whatever app handles ACTION_VIEW for that link.
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
                privacyIntent.setData(Uri.parse("https://privacy.example/2020/11/edge-lighting-application.html"));
                startActivity(privacyIntent);
            }
        });

    }


    /**
     * The annotation declares API 23 or higher, and the inner version check also makes the method
     * a no-op below that. When drawing over other apps is not allowed, it opens the system overlay
     * settings for this package with request code 11.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent overlayPermissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(overlayPermissionIntent, 11);
            }
        }
    }


    /**
     * Checks only the write permission but requests read and write together, with request code 1.
     * Below API 23 these permissions are granted at install, so nothing happens.
     */
    public void requestStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }

        }

    }

    /**
     * super.onBackPressed finishes this activity before ExitActivity starts, so leaving
     * ExitActivity does not return to this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent exitIntent = new Intent(MainActivity.this, ExitActivity.class);
        startActivity(exitIntent);
        finish();
    }


    @Override
    public void onPause() {
        // Set before the framework call so the flag is already true for any click that arrives
        // while pausing.
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag lets the navigation buttons show interstitials again.
        paused = false;

    }
}
