/*
 * Keeps the "package_list" table in step with installs and uninstalls, and turns phone-state
 * broadcasts into call-lighting requests to GalaxyLightingService. Each onReceive builds a fresh
 * PackageDbHelper and EdgeSettings, dispatches on the action, and closes the helper afterwards.
 * Installs add a row only for launchable apps that are not yet stored. Removals delete the stored
 * row unless the removal is part of an update. A phone-state change yields a ringing flag that is
 * sent to the service only while the "enable" preference is on.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.Services;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.jalnetor.db.PackageDbHelper;
import app.jalnetor.settings.EdgeSettings;

import androidx.core.content.ContextCompat;

public class GalaxyNotificationReceiver extends BroadcastReceiver {

    public PackageDbHelper packageDatabase;
    public EdgeSettings preferenceHelper;

    /**
     * Ringing flag kept on this receiver instance; a RINGING broadcast with the call switch off
     * reuses whatever value it already holds.
     */
    public boolean isRinging = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            String data_package = "";

            // Both helpers are rebuilt on every broadcast, so the fields only hold the objects for
            // the current onReceive call.
            packageDatabase = new PackageDbHelper(context);
            preferenceHelper = new EdgeSettings(context);

            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                    data_package = intent.getData().getEncodedSchemeSpecificPart();
                    Log.i("onCallStateChanged", "onPackageAdded: " + data_package);
                    // The app's own package is never stored, and a package that already has a row
                    // is not inserted twice.
                    if (!data_package.equalsIgnoreCase(context.getPackageName())
                            && !isPackageExisted(data_package, context))
                        addPackage(context, data_package);
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    data_package = intent.getData().getEncodedSchemeSpecificPart();
                    Log.i("onCallStateChanged", "onPackageRemoved: " + data_package);
                    // An app update is removed then added with EXTRA_REPLACING; its row and STATUS stay.
                    if (!data_package.equalsIgnoreCase(context.getPackageName())
                            && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        // -1 means no row was found; real IDs are compared with >= 0 before
                        // anything is deleted.
                        int id = -1;
                        Cursor cursor = packageDatabase.getReadableDatabase().query("package_list", new String[]{"ID"}, "PACKAGE=?", new String[]{data_package}, null, null, null, null);
                        try {
                            // If no row matches, or the read throws IllegalStateException, id
                            // stays -1 and the table is left unchanged.
                            if (cursor != null && cursor.moveToFirst()) {
                                id = cursor.getInt(cursor.getColumnIndex("ID"));
                            }
                        } catch (IllegalStateException ignored) {
                        } finally {
                            if (cursor != null)
                                cursor.close();
                        }
                        if (id >= 0) {
                            SQLiteDatabase db = packageDatabase.getWritableDatabase();
                            // SQLite column names are case-insensitive, so "id" here matches the
                            // "ID" column read above.
                            db.delete("package_list", "id = ?", new String[]{String.valueOf(id)});
                            db.close();
                        }
                    }
                    break;
                case Intent.ACTION_MY_PACKAGE_REPLACED:
                    break;
                case "android.intent.action.PHONE_STATE":
                    String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    Log.i("onCallStateChanged", "onCallStateChanged: " + state);
                    try {
                        boolean ringing = false;
                        // A null EXTRA_STATE makes this String switch throw NullPointerException;
                        // the catch below logs it and no service is started.
                        switch (state) {
                            case "RINGING": // Incoming call (TelephonyManager.EXTRA_STATE_RINGING)

                                // Lighting for calls needs both the global edge setting and the
                                // "edge_switch_enableCall" switch. Their default is false.
                                if (preferenceHelper.isEnabled() && preferenceHelper.prefs.getBoolean("edge_switch_enableCall", false)) {

                                    isRinging = true;
                                    ringing = isRinging;
                                } else {
                                    // For example, if an earlier RINGING on this instance set the
                                    // flag to true and the switch is now off, true is still sent;
                                    // a fresh instance sends false.
                                    ringing = isRinging;
                                }

                                break;
                            case "OFFHOOK": // From dialing to call (TelephonyManager.EXTRA_STATE_OFFHOOK)

                            case "IDLE": // Reject or Disconnect call (TelephonyManager.EXTRA_STATE_IDLE)

                            default:
                                // OFFHOOK, IDLE and any unknown state all fall through to here and
                                // clear the flag, so the service receives false.
                                isRinging = false;
                                ringing = isRinging;
                                break;
                        }
                        // The "enable" preferences file and key gate every call-lighting request,
                        // with false as the default. When it is off, the state is logged but no
                        // intent is sent.
                        boolean b = context.getSharedPreferences("enable", 0).getBoolean("enable", false);

                        if (b){
                            Intent serviceIntent=new Intent(context, GalaxyLightingService.class);
                            serviceIntent.setAction("ACTION_IN_COMING_CALL");
                            serviceIntent.putExtra("ACTION_IN_COMING_CALL",ringing);
                            // The helper uses startForegroundService where the platform needs it,
                            // so the service must enter the foreground promptly after it receives
                            // this intent.
                            ContextCompat.startForegroundService(context, serviceIntent);
                        }
                    } catch (Exception e) {
                        Log.e("onCallStateChanged", "call lighting not started", e);
                    }


                    break;
            }
            // Releases the helper opened at the start of this broadcast, after any reads and
            // writes made by the branch above.
            packageDatabase.close();
        }
    }




    /**
     * Returns true only when a row's PACKAGE equals packageName exactly; a failed read counts as
     * not stored.
     */
    Boolean isPackageExisted(String packageName, Context context) {
        String storedPackage = null;
        SQLiteDatabase db = packageDatabase.getReadableDatabase();
        Cursor cursor = db.query("package_list", new String[]{"PACKAGE"}, "PACKAGE=?", new String[]{packageName}, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int colIndex = cursor.getColumnIndex("PACKAGE");
                storedPackage = cursor.getString(colIndex);
            }
        } catch (IllegalStateException ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return storedPackage != null;
    }

    void addPackage(Context context, String packageName) {
        // Packages with no launch intent, such as services or libraries, are skipped and get no
        // row.
        if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            ApplicationInfo info;
            try {
                info = context.getPackageManager().getApplicationInfo(packageName, 0);
                String myPackageName = info.packageName;
                String myAppLabel = info.loadLabel(context.getPackageManager()).toString();
                SQLiteDatabase db = packageDatabase.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("NAME", myAppLabel);
                values.put("PACKAGE", myPackageName);
                // New apps start with STATUS 1. Because removals that are part of updates are
                // skipped, an updated app keeps its stored STATUS.
                values.put("STATUS", 1);
                db.insert("package_list", null, values);
                db.close();
            } catch (PackageManager.NameNotFoundException e) {
                // If the package disappears before its info is read, the trace is printed and no
                // row is inserted.
                e.printStackTrace();
            }
        }
    }

}
