/*
 * Entry screen for the live wallpaper: it loads ads chosen by the first ads-config entry, then
 * checks whether this package's wallpaper is already active. If it is, it goes straight to
 * MainSettingsActivity; if not, the start button opens the system live-wallpaper chooser preset to
 * BorderlightWallpaperService, and onWindowFocusChanged moves on to settings once focus returns
 * and that wallpaper has become active. wallpaperPending links the two steps: it is set only in
 * the not-yet-active branch, so the focus check does nothing when onCreate has already moved on. A
 * "first" flag in the default preferences limits the autostart permission prompt for certain
 * device brands to a single run.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.wallpaperset;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ads.AdConfig;
import app.ads.AdmobAdLoader;
import app.ui.settings.AutostartSettingsListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.BorderlightWallpaperService;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;

import java.io.IOException;

public class Wallpaper_MainActivity extends Activity {

    /**
     * Read from the first ads-config entry; "0" picks AdmobAdLoader, anything else the Audience
     * Network ads.
     */
    public String adsStatus;
    public SharedPreferences.Editor editor;
    /**
     * Mirrors the "first" preference; true once the one-time prompt step has run.
     */
    public boolean autostartPrompted;
    public ImageView startButton;
    /**
     * autoStartPackage and autoStartActivity name the vendor screen for the detected brand; they
     * are set only in the brand branches below and stay null on other devices.
     */
    public String autoStartPackage;
    public String autoStartActivity;
    public SharedPreferences prefs;
    public String dialogTitle;
    /**
     * True while the user may still be choosing the wallpaper; only then does regaining focus
     * trigger the active-wallpaper check.
     */
    public boolean wallpaperPending;

    public Wallpaper_MainActivity() {
        this.autostartPrompted = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wallpaprer_main);

        // When MyPreferencesManager has no list, no ads are loaded at all.
        if (MyPreferencesManager.getAppLists() != null) {
            // Only the first entry is used, so the list must be non-empty and its adsStatus
            // non-null. "0" selects AdmobAdLoader; any other value loads an Audience Network
            // banner and interstitial.
            adsStatus = MyPreferencesManager.getAppLists().get(0).adsStatus;
            if (adsStatus.equals("0")) {
                new AdmobAdLoader(this);
            } else {
                AudienceNetworkAds.initialize(this);
                AdView adView = new AdView(this, AdConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);

                LinearLayout adContainer = findViewById(R.id.main_banner_container);
                // Add the ad view to your activity layout
                adContainer.addView(adView);
                // Request an ad
                adView.loadAd();
                InterstitialAd fbinterstitialAd = new InterstitialAd(this, AdConfig.interstitialPlacementId);
                fbinterstitialAd.loadAd();
            }
        }

        this.wallpaperPending = false;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The default preferences file is separate from the package-named file
        // MainSettingsActivity writes, so the "first" flag never mixes with the border settings.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.editor = prefs.edit();

        this.startButton = (ImageView) findViewById(R.id.startt);
        WallpaperManager wpm = WallpaperManager.getInstance(this);
        WallpaperInfo currentWallpaper = wpm.getWallpaperInfo();
        // getWallpaperInfo returns null for a static image wallpaper, so only a live wallpaper
        // from this package counts as active.
        if (currentWallpaper != null && currentWallpaper.getPackageName().equals(this.getPackageName())) {

            // Finishing removes this screen from the back stack, so Back from settings does not
            // return here.
            this.startActivity(new Intent(this, MainSettingsActivity.class));
            this.finish();
        } else {
            this.wallpaperPending = true;

            AnimatorSet bgAnimatorSet = new AnimatorSet();
            ObjectAnimator bgAnim = ObjectAnimator.ofObject(this.getWindow().getDecorView(), "backgroundColor", new ArgbEvaluator(), Color.TRANSPARENT, Color.BLACK);
            bgAnim.setInterpolator(new DecelerateInterpolator());
            bgAnim.setStartDelay(300);
            bgAnim.setDuration(1000);
            this.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BorderlightWallpaperService();
                    Context context = Wallpaper_MainActivity.this;

                    try {
                        // The current wallpaper is cleared before the chooser opens; a failure to
                        // clear is only logged and the chooser still opens.
                        context.clearWallpaper();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        // The extra preselects BorderlightWallpaperService in the system preview.
                        // A failure to launch it is shown in a toast.
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, BorderlightWallpaperService.class));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "Live wallpaper preview is not available", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        // commit() writes the flag synchronously before any dialog is built, so the prompt is not
        // repeated even if the app stops while it is showing.
        this.autostartPrompted = this.prefs.getBoolean("first", false);
        if (!this.autostartPrompted) {
            this.autostartPrompted = true;
            this.editor.putBoolean("first", true);
            this.editor.commit();

            final String manufacturer = android.os.Build.MANUFACTURER;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Each brand branch replaces this title before show(); on brands not checked below the
            // dialog is built but never shown.
            builder.setTitle(this.dialogTitle);
            builder.setMessage("This devices require additional auto start permission to work properly.");
            builder.setPositiveButton("Allow", new AutostartSettingsListener(this));
            if (manufacturer.equalsIgnoreCase("Xiaomi")) {
                this.dialogTitle = "Xiaomi device detected";
                this.autoStartPackage = "com.miui.securitycenter";
                this.autoStartActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";
                builder.setTitle(this.dialogTitle);
                builder.show();
            } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
                this.dialogTitle = "Letv device detected";
                this.autoStartPackage = "com.letv.android.letvsafe";
                this.autoStartActivity = "com.letv.android.letvsafe.AutobootManageActivity";
                builder.setTitle(this.dialogTitle);
                builder.show();
            } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
                this.dialogTitle = "vivo device detected";
                this.autoStartPackage = "com.vivo.permissionmanager";
                this.autoStartActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                builder.setTitle(this.dialogTitle);
                builder.show();
            }
            // This check is a separate if, not part of the chain above. For this brand it shows
            // the dialog and also tries up to three floating-window screens in turn, each tried
            // only if starting the previous one threw.
            if (Build.BRAND.equalsIgnoreCase("oppo")) {
                this.dialogTitle = "oppo device detected";
                this.autoStartPackage = "com.coloros.safecenter";
                this.autoStartActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                builder.setTitle(this.dialogTitle);
                builder.show();
                try {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity"));
                    startActivity(intent);
                }
                catch (Exception e) {e.printStackTrace();

                    try {
                        Intent  intent = new Intent("action.coloros.safecenter.FloatWindowListActivity");
                        intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity"));
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        try {
                            Intent intent = new Intent("com.coloros.safecenter");
                            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
                            startActivity(intent);
                        } catch (Exception exx) {
                            exx.printStackTrace();

                        }
                    }

                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Focus comes back when the system chooser closes; with wallpaperPending set, a now-active
        // wallpaper from this package sends the user to settings and finishes this screen,
        // otherwise the screen stays and the button can be used again.
        if (hasFocus && this.wallpaperPending) {
            WallpaperManager wpm = WallpaperManager.getInstance(this);
            WallpaperInfo currentWallpaper = wpm.getWallpaperInfo();
            if (currentWallpaper != null && currentWallpaper.getPackageName().equals(this.getPackageName())) {
                startActivity(new Intent(this, MainSettingsActivity.class));
                finish();
            }
        }
    }
}
