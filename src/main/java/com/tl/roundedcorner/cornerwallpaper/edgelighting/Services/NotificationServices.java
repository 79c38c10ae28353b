/*
 * Mirrors the device's active notifications in a static list and asks GalaxyLightingService to
 * light up for each newly posted one. The list is refilled from getActiveNotifications when the
 * listener connects. After that it is kept current by key, through the posted and removed
 * callbacks.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.Services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

@TargetApi(18)
public class NotificationServices extends NotificationListenerService {
    public Context serviceContext;

    /**
     * Static, so every part of the process sees the same list; entries are unique by
     * StatusBarNotification key.
     */
    public static ArrayList<StatusBarNotification> notifications = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Matches by key rather than by object, because posts and removals pass separate
        // StatusBarNotification instances.
        notifications.removeIf(n -> n.getKey().equals(sbn.getKey()));
    }

    @Override
    public void onListenerConnected() {
        // Clearing first drops any entries left from an earlier connection before the fresh
        // snapshot is added.
        notifications.clear();
        notifications.addAll(Arrays.asList(getActiveNotifications()));

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @Override
    @SuppressLint("NewApi")
    public void onNotificationPosted(StatusBarNotification sbn) {

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        // An update to a posted notification replaces its entry
        notifications.removeIf(n -> n.getKey().equals(sbn.getKey()));
        notifications.add(sbn);
        serviceContext = this;
        // The "enablen" file and key, defaulting to false, gate notification lighting
        // independently of the call gate.
        boolean b = getSharedPreferences("enablen", 0).getBoolean("enablen", false);

        if (b){
            Intent intent=new Intent(serviceContext, GalaxyLightingService.class);
            intent.setAction("ACTION_IN_COMING_NOTIFICATION");
            // The extra is always true here; removals never send a request.
            intent.putExtra("ACTION_IN_COMING_NOTIFICATION",true);
            ContextCompat.startForegroundService(serviceContext, intent);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceContext = this;
        return super.onStartCommand(intent, flags, startId);
    }




}
