/*
 * Drives NotificationServices by calling its listener callbacks directly on a service built by
 * Robolectric. It checks when the service starts GalaxyLightingService and how it keeps its static
 * notifications list. The list is static and shared beyond one instance, so it is cleared first.
 * Order matters: the first post runs with the enablen switch unset and the second runs after it is
 * set.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.GalaxyLightingService;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.NotificationServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest {

    /** A posted notification starts the lighting service for it only while the notification switch is on; the list holds each active notification once. */
    @Test
    public void postedNotificationStartsLightingOnlyWhenSwitchedOn() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationServices.notifications.clear();
        NotificationServices listener = Robolectric.buildService(NotificationServices.class).create().get();
        // A hand-built notification for package com.example.chat with id 7, no tag, uid 10001 and
        // the current user. The same object is posted, removed and later reported as active.
        StatusBarNotification posted = new StatusBarNotification("com.example.chat", "com.example.chat", 7, null, 10001, 0,
                new Notification(), Process.myUserHandle(), null, System.currentTimeMillis());

        listener.onNotificationPosted(posted);
        // With the enablen preference absent, no service may start.
        assertNull(shadowOf(app).getNextStartedService());

        // The switch is a preferences file and a key both named enablen; commit writes
        // synchronously, so the next post sees it.
        app.getSharedPreferences("enablen", 0).edit().putBoolean("enablen", true).commit();
        listener.onNotificationPosted(posted);
        // The started intent targets GalaxyLightingService and carries
        // ACTION_IN_COMING_NOTIFICATION both as its action and as a true boolean extra.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GalaxyLightingService.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_IN_COMING_NOTIFICATION", started.getAction());
        assertTrue(started.getBooleanExtra("ACTION_IN_COMING_NOTIFICATION", false));

        // Two posts of the same notification leave a single entry.
        assertEquals(1, NotificationServices.notifications.size());
        listener.onNotificationRemoved(posted);
        assertTrue(NotificationServices.notifications.isEmpty());
        // addActiveNotification makes the posted notification active, and two onListenerConnected
        // calls must still leave one entry, so reconnecting does not duplicate it.
        shadowOf(listener).addActiveNotification(posted);
        listener.onListenerConnected();
        listener.onListenerConnected();
        assertEquals(1, NotificationServices.notifications.size());
    }
}
