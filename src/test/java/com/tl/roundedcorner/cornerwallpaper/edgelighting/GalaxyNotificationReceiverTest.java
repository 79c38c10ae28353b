/*
 * Tests how package-change and phone-state broadcasts are handled, using Robolectric. Package
 * broadcasts are passed straight into onReceive, and the test then reads the resulting rows back
 * from the package_list table through PackageDbHelper. Phone-state broadcasts go through the
 * normal broadcast path, and the service intent they start is inspected. install must put a
 * package into the shadow package manager before its ADDED event fires, so the receiver can find
 * its label and launcher entry. phoneState needs a fixed order: send the broadcast, idle the main
 * looper so the receiver runs, then pop the next started service.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.jalnetor.db.PackageDbHelper;
import app.jalnetor.settings.EdgeSettings;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.GalaxyLightingService;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.GalaxyNotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalaxyNotificationReceiverTest {
    /**
     * One Application instance is shared by every helper, so the receiver, the database helper and
     * the shadows all see the same context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric registers manifest receivers by action only, so package broadcasts (with data) reach it this way. */
    private void packageEvent(String action, String pkg) {
        // The "package:" scheme puts the bare package name in the intent data, where a package
        // broadcast carries it.
        new GalaxyNotificationReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
    }

    private String listed(String pkg) {
        // Try-with-resources closes both the cursor and the helper, even when the query finds no
        // row.
        try (PackageDbHelper db = new PackageDbHelper(app); Cursor c = db.getReadableDatabase().query("package_list",
                new String[]{"NAME", "STATUS"}, "PACKAGE=?", new String[]{pkg}, null, null, null)) {
            // Encodes NAME, STATUS and the row count of the match, so "Game:1:1" means label Game,
            // status 1 and exactly one row. A duplicate insert would show as a count of 2, and a
            // missing row gives null.
            return c.moveToFirst() ? c.getString(0) + ":" + c.getInt(1) + ":" + c.getCount() : null;
        }
    }

    private void install(String pkg, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // This label is what the receiver must copy into the NAME column, as the "Game:..."
        // asserts expect.
        info.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Only a launchable package gets an activity with a MAIN/LAUNCHER filter; the plugin
        // package is installed without one.
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /** An installed launchable app is listed once with status 1, keeps its status through an update and is unlisted when removed; other apps and this app are not listed. */
    @Test
    public void installedAppsAreListedAndRemovedAppsUnlisted() {
        install("com.example.game", true);
        install("com.example.plugin", false);
        packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        // A second ADDED for the same package checks that no duplicate row is created; the count
        // part of listed must stay 1.
        packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.plugin");
        // The app's own package is launchable in the test environment, yet it must still be left
        // out of the list.
        packageEvent(Intent.ACTION_PACKAGE_ADDED, app.getPackageName());
        assertEquals("Game:1:1", listed("com.example.game"));
        assertNull(listed("com.example.plugin"));
        assertNull(listed(app.getPackageName()));

        // Writes status 0 behind the receiver's back, so the update below can prove the stored
        // status is kept rather than reset to 1.
        try (PackageDbHelper db = new PackageDbHelper(app)) {
            ContentValues off = new ContentValues();
            off.put("STATUS", 0);
            db.getWritableDatabase().update("package_list", off, "PACKAGE=?", new String[]{"com.example.game"});
        }
        // A REMOVED event with EXTRA_REPLACING true, followed by ADDED, is how an update arrives;
        // the row must survive with status 0.
        new GalaxyNotificationReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
        assertEquals("Game:0:1", listed("com.example.game"));

        // A plain REMOVED event without the replacing extra deletes the row.
        packageEvent(Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
        assertNull(listed("com.example.game"));
    }

    /** A ringing phone starts the lighting service with the call flag set while calls are enabled and clear otherwise; without the call switch nothing starts. */
    @Test
    public void phoneStateStartsCallLighting() {
        EdgeSettings settings = new EdgeSettings(app);
        settings.setEnabled(true);
        settings.setCallEnabled(true);
        // With only the EdgeSettings flags set and no "enable" boolean in the "enable" preferences
        // file, a ringing broadcast starts no service.
        assertNull(phoneState(TelephonyManager.EXTRA_STATE_RINGING));

        app.getSharedPreferences("enable", 0).edit().putBoolean("enable", true).commit();
        Intent ringing = phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(GalaxyLightingService.class.getName(), ringing.getComponent().getClassName());
        assertEquals("ACTION_IN_COMING_CALL", ringing.getAction());
        assertTrue(ringing.getBooleanExtra("ACTION_IN_COMING_CALL", false));
        // The default of true means a missing extra would fail; the IDLE state must explicitly
        // send the flag as false.
        assertFalse(phoneState(TelephonyManager.EXTRA_STATE_IDLE).getBooleanExtra("ACTION_IN_COMING_CALL", true));

        settings.setCallEnabled(false);
        // With calls disabled, ringing still starts the service, but with the call flag false.
        assertFalse(phoneState(TelephonyManager.EXTRA_STATE_RINGING).getBooleanExtra("ACTION_IN_COMING_CALL", true));
    }

    private Intent phoneState(String state) {
        // sendBroadcast only queues delivery on the main looper. Idling runs the receiver, and
        // getNextStartedService then pops the oldest started intent, or returns null when none was
        // started.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }
}
