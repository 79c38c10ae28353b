/*
 * Runs the settings screen for the rounded-corner overlay: an enable toggle, radius, opacity and
 * filter-opacity seek bars, and two colour pickers. Every change is first written to EdgeSettings
 * through its shared editor. Then GalaxyLightingService is started in the foreground with an
 * action naming what changed. Turning the feature on needs permission to draw over other apps.
 * When that is missing, a dialog is shown, and onActivityResult later sets the toggle from the
 * permission result. The slider changes are sent only while the toggle is on; otherwise a toast
 * asks the user to enable the feature first.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import app.ads.AdConfig;
import app.ads.AdmobAdLoader;
import app.ads.config.AdsConfig;
import app.jalnetor.settings.EdgeSettings;
import app.ui.overlay.OverlayPermissionListener;
import app.ui.overlay.OverlayToggleOffListener;

import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.GalaxyLightingService;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.util.ArrayList;

public class RoundViewActivity extends Activity {

    public Context context;
    public ToggleButton enableToggle;
    public SeekBar radiusSeekBar, opacitySeekBar, filterOpacitySeekBar;
    public ImageView backButton;
    public LinearLayout enableLayout;
    /**
     * One listener serves all three bars and tells them apart by view id when the touch ends.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public CardView colorCard, filterColorCard;
    public EdgeSettings prefsHelper;
    /**
     * onActivityResult reacts only to results that carry this request code.
     */
    public int overlayRequestCode = 101;
    /**
     * Upper bound of the opacity bar, the full 0-255 alpha range.
     */
    public int maxOpacity = 255;
    public String adsStatus;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_corner);

        // Ads are set up only when a config list is stored, and its first entry picks the network,
        // where "0" means AdMob.
        if (MyPreferencesManager.getAppLists() != null) {
            final ArrayList<AdsConfig> appList = MyPreferencesManager.getAppLists();
            adsStatus = appList.get(0).adsStatus;

            if (adsStatus.equals("0")) {
                new AdmobAdLoader(this);

            } else {
                // Facebook branch: initializes Audience Network, adds a 50dp-high banner to
                // main_banner_container and requests an ad for it, then requests an interstitial.
                AudienceNetworkAds.initialize(this);
                AdView adView;
                adView = new AdView(this, AdConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);
                String.valueOf(this);
                // Add the ad view to your activity layout
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.main_banner_container);
                adContainer.addView(adView);
                // Request an ad
                adView.loadAd();


        InterstitialAd interstitialAd = new InterstitialAd(this, AdConfig.interstitialPlacementId);
        interstitialAd.loadAd();
            }
        }

        // context is this activity. The listeners below use it for toasts, dialogs and service
        // intents.
        context = this;
        prefsHelper = new EdgeSettings(context);
        backButton = (ImageView) findViewById(R.id.bck1);
        enableLayout =  findViewById(R.id.switchEnableLayout);
        radiusSeekBar =  findViewById(R.id.seekBarRadious);
        opacitySeekBar =  findViewById(R.id.seekBarOpecity);
        filterOpacitySeekBar =  findViewById(R.id.seekBarFilterColorOpecity);
        colorCard =  findViewById(R.id.img_color);
        filterColorCard =  findViewById(R.id.img_filterColor);
        enableToggle =  findViewById(R.id.switchEnable);
        // Toggle size is scaled from a 1080x1920 design. On a 720x1280 screen it is 82x62 px
        // (82.67 and 62.67, truncated), plus a 5 px margin on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 124 / 1080, getResources().getDisplayMetrics().heightPixels * 94 / 1920);
        params.setMargins(5, 5, 5, 5);
        enableToggle.setLayoutParams(params);
        // The radius range is 0-30, and opacity uses the full alpha range.
        radiusSeekBar.setMax(30);
        opacitySeekBar.setMax(maxOpacity);
        colorCard.setCardBackgroundColor(prefsHelper.getCornerColor());
        filterColorCard.setCardBackgroundColor(prefsHelper.getBackgroundColor());
        radiusSeekBar.setProgress(prefsHelper.getCornerRadius());
        opacitySeekBar.setProgress(prefsHelper.getOpacity());
        filterOpacitySeekBar.setProgress(prefsHelper.getBackgroundAlpha());
        // Saved values are applied before any listener is attached, so these setChecked and
        // setProgress calls show no toast and start no service when the screen opens.
        enableToggle.setChecked(prefsHelper.isRoundedCornerEnabled());
        enableToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved before the service is started, so anything reading the setting
                // afterwards already sees the new state.
                prefsHelper.editor.putBoolean("round_corner_switch_enable", isChecked);
                prefsHelper.editor.apply();

                // The service is started right away when turning off, below API 23, or when
                // overlay permission is already granted. Only turning on without the permission
                // shows the dialog.
                if (!isChecked || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
                    startRoundedView();
                } else {
                    // asks the user to allow drawing over other apps
                    RoundViewActivity activity = RoundViewActivity.this;
                    new AlertDialog.Builder(activity.context)
                            .setTitle("Hint")
                            .setMessage("Allowed to appear on other apps? Please authorize")
                            .setCancelable(false)
                            .setPositiveButton("ok", new OverlayPermissionListener(activity))
                            .setNegativeButton("cancel", new OverlayToggleOffListener(activity))
                            .create()
                            .show();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoundViewActivity.this.onBackPressed();
            }
        });
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            // This value is shared by all three bars. A touch starts it at the touched bar's
            // progress, and it is written on release for whichever bar was let go.
            int lastProgress = 0;

            @SuppressLint("WrongConstant")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With the toggle off, lastProgress keeps its old value and a toast appears for
                // every step the bar moves.
                if (enableToggle.isChecked()) {
                    lastProgress = progress;
                } else {
                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_LONG).show();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                lastProgress = seekBar.getProgress();
            }

            @SuppressLint("WrongConstant")
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("onStopTrackingTouch : ", "onStopTrackingTouch: ");

                // Example: with the toggle on, dragging the radius bar from 10 to 18 sets
                // lastProgress to 10 on touch and to 18 while dragging. On release it saves
                // key_radius_round = 18 and sends ACTION_SET_ROUNDED_RADIOUS.
                if (enableToggle.isChecked()) {
                    Intent intent = new Intent(context, GalaxyLightingService.class);

                    // Each bar has its own preference key and service action. An id not listed
                    // here saves nothing and starts no service.
                    switch (seekBar.getId()) {
                        case R.id.seekBarFilterColorOpecity:
                            prefsHelper.editor.putInt("key_opacity_screen_round", lastProgress);
                            prefsHelper.editor.apply();
                            intent.setAction("ACTION_SET_ROUNDED_COLOR_OPECITY");
                            ContextCompat.startForegroundService(context, intent);
                            break;
                        case R.id.seekBarOpecity:
                            prefsHelper.editor.putInt("key_opacity_round", lastProgress);
                            prefsHelper.editor.apply();
                            intent.setAction("ACTION_SET_ROUNDED_OPECITY");
                            ContextCompat.startForegroundService(context, intent);
                            break;
                        case R.id.seekBarRadious:
                            prefsHelper.editor.putInt("key_radius_round", lastProgress);
                            prefsHelper.editor.apply();
                            intent.setAction("ACTION_SET_ROUNDED_RADIOUS");
                            ContextCompat.startForegroundService(context, intent);
                            break;
                    }
                } else {
                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_LONG).show();
                }
            }
        };
        radiusSeekBar.setOnSeekBarChangeListener(seekBarListener);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        filterOpacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        colorCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picker opens preset to blue, whatever colour is stored. Cancel leaves both
                // the card and the stored setting as they were.
                new AmbilWarnaDialog(RoundViewActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                    @SuppressLint("WrongConstant")
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // OK updates the card, saves key_color_round and then sends
                        // ACTION_SET_ROUNDED_COLOR1. Unlike the seek bars, this does not check the
                        // enable toggle.
                        Intent intent = new Intent(context, GalaxyLightingService.class);
                        colorCard.setCardBackgroundColor(color);
                        intent.setAction("ACTION_SET_ROUNDED_COLOR1");
                        prefsHelper.editor.putInt("key_color_round", color);
                        prefsHelper.editor.apply();
                        ContextCompat.startForegroundService(context, intent);
                    }

                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
            }
        });
        filterColorCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AmbilWarnaDialog(RoundViewActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                    @SuppressLint("WrongConstant")
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Same flow as the corner colour, but it saves key_color_screen_round and
                        // sends ACTION_SET_ROUNDED_COLOR2.
                        Intent intent = new Intent(context, GalaxyLightingService.class);
                        filterColorCard.setCardBackgroundColor(color);
                        intent.setAction("ACTION_SET_ROUNDED_COLOR2");
                        prefsHelper.editor.putInt("key_color_screen_round", color);
                        prefsHelper.editor.apply();
                        ContextCompat.startForegroundService(context, intent);
                    }

                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
            }
        });
    }

    /**
     * The same action is sent when enabling and when disabling. The toggle listener saves
     * round_corner_switch_enable just before it calls this method.
     */
    public void startRoundedView() {
        Intent intent = new Intent(context, GalaxyLightingService.class);
        intent.setAction("ACTION_SET_ROUNDED_VIEW");
        ContextCompat.startForegroundService(context, intent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setChecked fires the toggle listener whenever the state actually changes. That listener
        // re-saves the flag and, on a grant, may send ACTION_SET_ROUNDED_VIEW a second time.
        if (requestCode == this.overlayRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this.context)) {
                startRoundedView();
                enableToggle.setChecked(true);
                return;
            }

            // The permission is still missing, so the toggle is unchecked. Through its listener
            // this saves false and sends the view action once more.
            enableToggle.setChecked(false);
        }


    }


    /**
     * Only delegates to the framework. The on-screen back button also routes through this method.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
