/*
 * Tests the two routes Wallpaper_MainActivity takes. It opens the live wallpaper chooser for
 * BorderlightWallpaperService when that service is not the current wallpaper, and goes straight to
 * MainSettingsActivity when it is. It also checks the autostart prompt shown on a first run for
 * certain manufacturers or brands, tracked by a first flag in the default shared preferences.
 * Build.MANUFACTURER and Build.BRAND are changed by reflection, so their values are captured when
 * the test instance is built and restored after each test.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.BorderlightWallpaperService;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.wallpaperset.MainSettingsActivity;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.wallpaperset.Wallpaper_MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperMainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ComponentName service = new ComponentName(app, BorderlightWallpaperService.class);
    /**
     * Captured before any test changes them, for restoreBuild to put back.
     */
    private final String manufacturer = Build.MANUFACTURER;
    private final String brand = Build.BRAND;

    /**
     * Grants SET_WALLPAPER_COMPONENT to the app, then makes the service the current wallpaper
     * component, which is the state the activity checks for.
     */
    private void setOurWallpaper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(service);
    }

    @After
    public void restoreBuild() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
    }

    /** Start opens the live wallpaper chooser on this service; once it is set, returning opens the settings. */
    @Test
    public void startOpensChooserThenSettingsOnceSet() throws Exception {
        Wallpaper_MainActivity activity = Robolectric.buildActivity(Wallpaper_MainActivity.class).setup().get();
        // With the wallpaper not set, clicking startt must open the chooser with the service's
        // component as the extra.
        activity.findViewById(R.id.startt).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(service, chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        setOurWallpaper();
        // Gaining window focus simulates a return from the chooser; with the wallpaper now set,
        // this must start settings and finish the activity.
        activity.onWindowFocusChanged(true);
        assertEquals(MainSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** With the wallpaper already set it goes straight to settings; the autostart prompt shows once, per brand. */
    @Test
    public void skipsToSettingsAndPromptsAutostartOnlyOnFirstRunOfNamedBrands() throws Exception {
        // Each row holds a manufacturer, a brand, and the package and activity the prompt should
        // open. Xiaomi matches by manufacturer with brand x, while Letv and VIVO match by brand
        // with manufacturer m.
        String[][] cases = {
                {"Xiaomi", "x", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
                {"m", "Letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
                {"m", "VIVO", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
        };
        for (String[] c : cases) {
            // Clearing the default preferences removes the first flag, so each row gets its own
            // first run.
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", c[0]);
            ReflectionHelpers.setStaticField(Build.class, "BRAND", c[1]);
            Wallpaper_MainActivity activity = Robolectric.buildActivity(Wallpaper_MainActivity.class).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The brand is used as the assertion message, so a failure names its row.
            assertTrue(c[1], dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Accepting the prompt starts an explicit intent for that row's autostart activity,
            // and the first flag is then stored as true.
            assertEquals(new ComponentName(c[2], c[3]), shadowOf(activity).getNextStartedActivity().getComponent());
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("first", false));
        }

        // Build still holds the last row's values and first is true, so a new launch must show no
        // prompt. Reset clears the dialog Robolectric kept from the loop, so a stale dialog cannot
        // pass for a new one.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(Wallpaper_MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        setOurWallpaper();
        // With the wallpaper already set, setup alone starts settings and finishes the activity; a
        // later startt click starts nothing.
        Wallpaper_MainActivity activity = Robolectric.buildActivity(Wallpaper_MainActivity.class).setup().get();
        assertEquals(MainSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        activity.findViewById(R.id.startt).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
