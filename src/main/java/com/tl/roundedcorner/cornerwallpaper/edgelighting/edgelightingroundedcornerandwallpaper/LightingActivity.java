/*
 * Settings screen for the edge lighting effect. It loads stored values from EdgeSettings and two
 * SharedPreferences files into switches, radio buttons, color cards and seek bars, then attaches
 * listeners that write each change back and send an intent to GalaxyLightingService so the running
 * effect picks it up. A lighting type change sends ACTION_CHANGE_EDGE_TYPE; the other changes send
 * ACTION_CHANGE_EDGE_TOOLS. Turning on lighting, calls or notifications needs overlay permission;
 * when it is missing, a permission screen opens and onActivityResult finishes the change by
 * request code. Pressing back shows a rating dialog instead of leaving.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;
import app.ads.AdConfig;
import app.ads.AdmobAdLoader;
import app.jalnetor.db.PackageDbHelper;
import app.jalnetor.settings.EdgeSettings;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.GalaxyLightingService;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;

import yuku.ambilwarna.AmbilWarnaDialog;

public class LightingActivity extends Activity {
    /**
     * Request code for the overlay permission screen opened by the main enable switch.
     * onActivityResult matches it to set that switch from the granted state.
     */
    public int overlayRequestCode = 101;
    public EdgeSettings prefs;
    public RadioGroup lightingTypeGroup;
    public RadioButton galaxyRadio, flashingRadio;
    public Context context;
    public LightingActivity self;
    public ToggleButton enableSwitch, mixSwitch, callSwitch, notificationSwitch;
    public CardView mixColorCard, singleColorCard;
    public ImageView backButton;
    public LinearLayout color2Layout, lightingEnableLayout, callEnableLayout, notificationLayout;
    public RadioGroup edgeTypeGroup;
    public SeekBar speedSeekBar, durationSeekBar, radiusSeekBar, opacitySeekBar, thicknessSeekBar;
    /**
     * Ad status taken from the first entry of MyPreferencesManager's app list. "0" selects the
     * AdMob loader; any other value selects Audience Network.
     */
    public String adState;
    public TextView appsCountView;
    /**
     * maxAlpha and alphaOffset map the opacity bar to a stored alpha. The bar runs from 0 to
     * maxAlpha - alphaOffset (235), and the stored alpha is progress + 20. So progress 0 is alpha
     * 20, and progress 235 is alpha 255.
     */
    public int maxAlpha = 255;
    public int alphaOffset = 20;
    /**
     * One listener object shared by all five seek bars. It branches on the bar's id.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public ImageView notificationImage;
    /**
     * Records which switch started the pending request 501. enableNotification sets it to true and
     * enableCall sets it to false. onActivityResult reads it to decide which switch to update.
     */
    public boolean notificationFlow = false;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lighting);
        // Ads are set up only when the app list exists. get(0) expects at least one entry.
        if (MyPreferencesManager.getAppLists() != null){

            adState = MyPreferencesManager.getAppLists().get(0).adsStatus;
            if (adState.equals("0"))
            {
                new AdmobAdLoader(LightingActivity.this);
            }
            else
            {
                AudienceNetworkAds.initialize(LightingActivity.this);

                AdView adView = new AdView(this, AdConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);
                String TAG = String.valueOf(this);
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.main_banner_container);
                adContainer.addView(adView);
                adView.loadAd();
                InterstitialAd interstitialAd = new InterstitialAd(this, AdConfig.interstitialPlacementId);
                interstitialAd.loadAd();


            }
        }

        // Keeps the screen awake while this activity is shown, and hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        self = this;
        prefs = new EdgeSettings(context);
        PackageDbHelper packageDbHelper = new PackageDbHelper(context);

        lightingTypeGroup = (RadioGroup) findViewById(R.id.rg);
        galaxyRadio = (RadioButton) findViewById(R.id.rb_galaxy);
        flashingRadio = (RadioButton) findViewById(R.id.rb_flashing);
        appsCountView = (TextView) findViewById(R.id.selectedAppsCount);
        backButton = (ImageView) findViewById(R.id.bck);
        // The initial count comes from the package database. It is replaced later by the "Count"
        // extra that ApplistActivity returns for request 563.
        appsCountView.setText("(" + packageDbHelper.countPending() + " apps selected)");


        durationSeekBar = (SeekBar) findViewById(R.id.seekBarDuration);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekBarLightingOpecity);

        radiusSeekBar = (SeekBar) findViewById(R.id.seekBarLightingRadious);
        // Radius is limited to 0..20. The progress value is stored as the radius with no scaling.
        radiusSeekBar.setMax(20);
        speedSeekBar = (SeekBar) findViewById(R.id.seekBarSpeed);
        thicknessSeekBar = findViewById(R.id.seekBarThickness);

        // edgeTypeGroup uses the same view id as lightingTypeGroup, and only edgeTypeGroup gets a
        // listener.
        edgeTypeGroup = (RadioGroup) findViewById(R.id.rg);
        mixSwitch = (ToggleButton) findViewById(R.id.switchMixEnable);
        enableSwitch = (ToggleButton) findViewById(R.id.switchEnable);
        callSwitch = (ToggleButton) findViewById(R.id.switchEnableCall);
        // The call and notification switches keep their on/off state in separate SharedPreferences
        // files, "enable" and "enablen", apart from EdgeSettings.
        callSwitch.setChecked(getSharedPreferences("enable", 0).getBoolean("enable", false));
        notificationSwitch = (ToggleButton) findViewById(R.id.switchEnableNotification);
        notificationSwitch.setChecked(getSharedPreferences("enablen", 0).getBoolean("enablen", false));


        // Switch size is scaled from a 1080x1920 reference. At that size it is 124x94 px. On a
        // 720x1280 screen, integer division gives 720*124/1080 = 82 and 1280*94/1920 = 62 px. All
        // four switches share this one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 124) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 94) / 1920);
        params.setMargins(5, 5, 5, 5);
        enableSwitch.setLayoutParams(params);
        mixSwitch.setLayoutParams(params);
        notificationSwitch.setLayoutParams(params);
        callSwitch.setLayoutParams(params);

        notificationLayout = (LinearLayout) findViewById(R.id.layout_notification);
        galaxyRadio = (RadioButton) findViewById(R.id.rb_galaxy);

        flashingRadio = (RadioButton) findViewById(R.id.rb_flashing);
        color2Layout = (LinearLayout) findViewById(R.id.layout_color2);
        lightingEnableLayout = (LinearLayout) findViewById(R.id.layout_lighting_enable);
        callEnableLayout = (LinearLayout) findViewById(R.id.layout_callEnable);

        mixColorCard = (CardView) findViewById(R.id.img_MixColorLighting);
        singleColorCard = (CardView) findViewById(R.id.img_singleColorLighting);
        notificationImage = (ImageView) findViewById(R.id.show_notification);


        opacitySeekBar.setMax(maxAlpha - alphaOffset);
        // Duration runs from 0 to 10000 and speed from 0 to 2000. Each is stored as the raw
        // progress value.
        durationSeekBar.setMax(10000);
        speedSeekBar.setMax(2000);

        // The second color row starts hidden. The checks below show it only when the galaxy type
        // and mix mode are both on.
        color2Layout.setVisibility(View.GONE);


        mixColorCard.setCardBackgroundColor(prefs.getEdgeColor2());
        singleColorCard.setCardBackgroundColor(prefs.getEdgeColor());
        durationSeekBar.setProgress(prefs.getEdgeDuration());
        // the stored alpha is the progress shifted by alphaOffset
        opacitySeekBar.setProgress(prefs.getEdgeColorAlpha() - alphaOffset);
        radiusSeekBar.setProgress(prefs.getEdgeRadius());
        // Speed is read straight from the "EdgeLightingPrefrences" file with a default of 500, not
        // through an EdgeSettings getter.
        speedSeekBar.setProgress(context.getSharedPreferences("EdgeLightingPrefrences", 0).getInt("key_current_edge_speed", 500));
        thicknessSeekBar.setProgress(prefs.getThickness());
        // These setChecked and setProgress calls run before any listener is attached. Restoring
        // saved state therefore writes no preferences and sends no service intents.
        enableSwitch.setChecked(prefs.isEnabled());
        mixSwitch.setChecked(prefs.isMixEnabled());

        boolean isLogin = getSharedPreferences("checkbox", 0).getBoolean("isLogin", false);

        notificationSwitch.setChecked(getSharedPreferences("enablen", 0).getBoolean("enablen", false));

        if (prefs.getEdgeLightingType() == 1) {
            galaxyRadio.setChecked(true);
            color2Layout.setVisibility(View.VISIBLE);
        } else {
            flashingRadio.setChecked(true);
        }

        if (!prefs.isMixEnabled()) {
            color2Layout.setVisibility(View.GONE);
        } else {
            if (galaxyRadio.isChecked()) {
                color2Layout.setVisibility(View.VISIBLE);
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back arrow through the same rating dialog as the system
                // back key.
                onBackPressed();
            }
        });


        edgeTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Both branches send the same ACTION_CHANGE_EDGE_TYPE intent after the type is
                // stored. The service can then read the new value from EdgeSettings.
                Intent intent = new Intent(context, GalaxyLightingService.class);
                intent.setAction("ACTION_CHANGE_EDGE_TYPE");

                switch (checkedId) {
                    case R.id.rb_flashing:

                        // The flashing type has no second color, so the row is hidden whether or
                        // not mix is on.
                        if (color2Layout.getVisibility() == View.VISIBLE)
                            color2Layout.setVisibility(View.GONE);
                        prefs.setEdgeLightingType(2);
                        // From API 26 the service is started with startForegroundService. On older
                        // versions, and for the galaxy case, ContextCompat.startForegroundService is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(intent);
                        } else {
                            ContextCompat.startForegroundService(context, intent);
                        }
                        break;
                    case R.id.rb_galaxy:
                        prefs.setEdgeLightingType(1);
                        // Switching back to galaxy brings the second color row back only if mix
                        // mode is still on.
                        if (mixSwitch.isChecked())
                            color2Layout.setVisibility(View.VISIBLE);
                        ContextCompat.startForegroundService(context, intent);
                        break;
                }
            }
        });


        mixSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setMixEnabled(isChecked);
                // The second color row depends on both mix mode and the galaxy type. Turning mix
                // on while flashing is selected stores the flag but keeps the row hidden.
                if (isChecked && galaxyRadio.isChecked()) {
                    color2Layout.setVisibility(View.VISIBLE);
                } else {
                    color2Layout.setVisibility(View.GONE);
                }
                notifyEdgeToolsChanged();
            }
        });


        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The enabled flag is stored before the permission check. If permission is
                // missing, the method returns before notifying the service. The result for
                // overlayRequestCode then decides the final state.
                prefs.setEnabled(isChecked);
                if (!isChecked) {
                    // setChecked(false) fires the call and notification listeners only if those
                    // switches are on. Those listeners store the off state and clear the matching
                    // EdgeSettings flags.
                    callSwitch.setChecked(false);
                    notificationSwitch.setChecked(false);
                }
               else {
                    // From API 23 lighting can be enabled only with overlay permission. Without it
                    // the permission screen opens, and its result notifies the service.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
                        prefs.setEnableScreen(true);
                    } else {
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), overlayRequestCode);
                        return;
                    }
                }

                notifyEdgeToolsChanged();
            }
        });


        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The "enablen" value is written before the id switch. It reflects the user's
                // toggle even if enableNotification later forces the switch back off.
                SharedPreferences.Editor editor = getSharedPreferences("enablen", 0).edit();
                editor.putBoolean("enablen", isChecked);
                editor.commit();
                switch (buttonView.getId()) {
                    case R.id.switchEnableCall:
                        enableCall(isChecked);

                        break;

                    case R.id.switchEnableNotification:
                        Log.i("onCheckedChanged", "onCheckedChanged: aaaaaa");

                        enableNotification(isChecked);

                        break;
                }
                // Visibility is set from the switch after enableNotification has run, which may have
                // turned it back off, so this value is the one that stays.
                if (buttonView.isChecked()) {
                    notificationLayout.setVisibility(View.VISIBLE);
                } else {
                    notificationLayout.setVisibility(View.GONE);
                }
            }
        });

        // callCheckListener is a field initialized with the object. It already exists when
        // onCreate attaches it here.
        callSwitch.setOnCheckedChangeListener(callCheckListener);

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LightingActivity.this, ApplistActivity.class);
                // Opens the app picker for request 563. Its result updates the selected app count
                // text.
                startActivityForResult(intent, 563);

            }
        });


        singleColorCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at blue, not the stored color. On OK, the card, the
                // stored color and the service are updated together; cancel changes nothing.
                AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(LightingActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        singleColorCard.setCardBackgroundColor(color);
                        prefs.setEdgeColor(color);
                        notifyEdgeToolsChanged();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                colorPicker.show();
            }
        });


        mixColorCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the single color card, but for the second (mix) color.
                AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(LightingActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        mixColorCard.setCardBackgroundColor(color);
                        prefs.setEdgeColor2(color);
                        notifyEdgeToolsChanged();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                colorPicker.show();
            }
        });


        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            // Holds the last progress reported by onProgressChanged. onStopTrackingTouch reads it
            // from here instead of calling seekBar.getProgress().
            int progress = 0;

            @SuppressLint("WrongConstant")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
                // While lighting is off, a toast appears on every progress step of a drag, and
                // again when the drag ends. Nothing is stored.
                if (!enableSwitch.isChecked()) {
                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_LONG).show();
                    return; // Don't perform any action if the feature is not enabled
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @SuppressLint("WrongConstant")
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("onStopTrackingTouch : ", "onStopTrackingTouch: " + progress);

                if (!enableSwitch.isChecked()) {
                    Toast.makeText(context, "Enable Feature before ", Toast.LENGTH_LONG).show();
                    return; // Don't perform any action if the feature is not enabled
                }

                // Values are stored and the service is notified only when a drag ends, not on each
                // step. This keeps intents to one per gesture.
                Intent intent = new Intent(context, GalaxyLightingService.class);

                switch (seekBar.getId()) {
                    case R.id.seekBarDuration:
                        prefs.setDuration(progress);
                        intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                        ContextCompat.startForegroundService(context, intent);
                        break;

                    case R.id.seekBarLightingOpecity:
                        Log.d("seekBarLightingOpecit: ", "seekBarLightingOpecity: " + progress);
                        // Adds alphaOffset back so the stored alpha matches the mapping used when
                        // the bar was filled in onCreate.
                        prefs.setAlpha(progress + alphaOffset);
                        intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                        ContextCompat.startForegroundService(context, intent);
                        break;

                    case R.id.seekBarLightingRadious:
                        prefs.setRadius(progress);
                        intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                        ContextCompat.startForegroundService(context, intent);
                        break;

                    case R.id.seekBarSpeed:
                        prefs.setSpeed(progress);
                        intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                        ContextCompat.startForegroundService(context, intent);
                        break;

                    case R.id.seekBarThickness:
                        // Unlike the other bars, thickness sends the service intent before the new
                        // value is stored in EdgeSettings.
                        intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
                        ContextCompat.startForegroundService(context, intent);
                        prefs.setThickness(progress);
                        break;
                }
            }
        };

        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        radiusSeekBar.setOnSeekBarChangeListener(seekBarListener);
        durationSeekBar.setOnSeekBarChangeListener(seekBarListener);
        speedSeekBar.setOnSeekBarChangeListener(seekBarListener);
        thicknessSeekBar.setOnSeekBarChangeListener(seekBarListener);



    }

    /**
     * Stores the call switch state in the "enable" file, then dispatches by view id. Only
     * callSwitch uses this listener, so in practice only the call branch runs.
     */
    public final CompoundButton.OnCheckedChangeListener callCheckListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPreferences.Editor editor = getSharedPreferences("enable", 0).edit();
            editor.putBoolean("enable", isChecked);
            editor.commit();
            switch (buttonView.getId()) {
                case R.id.switchEnableCall:
                    enableCall(isChecked);
                    break;
                case R.id.switchEnableNotification:

                    Log.i("onCheckedChanged", "onCheckedChanged: aaaaaa");
                    enableNotification(isChecked);
                    break;
            }
        }
    };


    /**
     * True when the app may draw over other apps; otherwise opens that permission screen for
     * request 501 and returns false.
     */
    public boolean checkOverlayPermission() {
        // Settings.canDrawOverlays is an API 23 method and is called here without a version check.
        if (Settings.canDrawOverlays(this)) {
            return true;
        }
        // Request 501 is handled in onActivityResult, which uses notificationFlow to decide
        // whether to retry the call or the notification feature.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), 501);
        return false;
    }

    public void enableCall(boolean enabled) {
        // Marks the call switch as the owner of any permission request started below.
        notificationFlow = false;
        Log.i("onCheckedChanged", "onCheckedChanged: switchEnableCall" + enabled);
        if (!enabled) {
            // Turning the feature off needs no permission. The flag is cleared right away.
            prefs.setCallEnabled(false);
            return;
        }
        // The call feature turns on only while lighting itself is enabled and checkOverlayPermission passes. If
        // lighting is disabled, the switch is pushed back off.
        if (prefs.isEnabled()) {
            if (!checkOverlayPermission())
                return;

            prefs.setCallEnabled(true);
            return;
        }
        // Forcing the switch off fires callCheckListener with false. That stores false in "enable"
        // and runs enableCall(false), which clears the flag.
        callSwitch.setChecked(false);
    }


    public void notifyEdgeToolsChanged() {
        // Shared by the color, mix and enable changes. It tells the service to reload its drawing
        // settings from storage.
        Intent intent = new Intent(context, GalaxyLightingService.class);
        intent.setAction("ACTION_CHANGE_EDGE_TOOLS");
        ContextCompat.startForegroundService(context, intent);
    }

    @SuppressLint("WrongConstant")
    public void enableNotification(boolean enabled) {
        // Marks the notification switch as the owner of any permission request started below.
        notificationFlow = true;
        if (enabled) {
            if (prefs.isEnabled()) {
                if (!checkOverlayPermission()) {
                    return;
                }
                // While the permission screen is open, the feature stays unstored. The flag is set
                // only when permission is already granted.
                notificationLayout.setVisibility(View.VISIBLE);
                prefs.setNotificationEnabled(true);
            } else {
                notificationLayout.setVisibility(View.GONE);
                // Pushing the switch off fires its listener again. That stores false in "enablen"
                // and runs enableNotification(false), which hides the app list row.
                notificationSwitch.setChecked(false);
            }
        } else {
            notificationLayout.setVisibility(View.GONE);
            prefs.setNotificationEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After request 505, if checkOverlayPermission fails, both call and notification are switched off and stored
        // as disabled.
        if (requestCode == 505 && !checkOverlayPermission()) {
            notificationSwitch.setChecked(false);
            callSwitch.setChecked(false);
            prefs.setCallEnabled(false);
            prefs.setNotificationEnabled(false);
        }
        // After request 501, the switch named by notificationFlow is set to match checkOverlayPermission, and its
        // enable method is re-run with that result.
        if (requestCode == 501) {
            if (notificationFlow) {
                if (checkOverlayPermission()) {
                    notificationSwitch.setChecked(true);
                    enableNotification(true);
                } else {
                    notificationSwitch.setChecked(false);
                    enableNotification(false);
                }
            } else {
                if (checkOverlayPermission()) {
                    callSwitch.setChecked(true);
                    enableCall(true);
                } else {
                    callSwitch.setChecked(false);
                    enableCall(false);
                }
            }
        }

        if (requestCode == 563 && resultCode == RESULT_OK && data != null) {
            // Updates the count text from the picker's "Count" extra, which defaults to 0. A
            // cancelled or empty result leaves the text as it was.
            int countPending = data.getIntExtra("Count", 0);
            appsCountView.setText("(" + countPending + " apps selected)");
        }

        // Finishes the main enable switch flow. If permission was granted, the service is
        // notified; setChecked(true) does nothing because the switch is already on. If permission
        // was denied, unchecking fires the enable listener, which stores false and turns off calls
        // and notifications.
        if (requestCode == overlayRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {

                notifyEdgeToolsChanged();
                enableSwitch.setChecked(true);
            } else {
                enableSwitch.setChecked(false);
            }
            return;
        }
    }


    @Override
    public void onBackPressed() {
        // Back never finishes this activity directly. It shows a rating dialog, and only the close
        // button moves on.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView btnRate = dialog.findViewById(R.id.btn_rate);
        ImageView btnClose = dialog.findViewById(R.id.btn_close);
        TextView txtRate = dialog.findViewById(R.id.txt_rate);
        // The rate button is scaled from a 1080x1920 reference to 564x134 px at that size, and
        // sits at the bottom of its row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 564) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 134) / 1920);
       params.gravity = Gravity.BOTTOM;
        btnRate.setLayoutParams(params);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's page through the market: scheme. This needs an app on the
                // device that handles that scheme.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                        LightingActivity.this.getPackageName()));
                startActivity(i);
                dialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(LightingActivity.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it,
                // including this one, are closed instead of a new copy being stacked.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        dialog.show();
    }


}
