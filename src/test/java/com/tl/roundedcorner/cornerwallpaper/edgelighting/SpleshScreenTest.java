/*
 * Tests how Splesh_Screen fetches the ads config and how it moves to MainActivity after a delay,
 * with a StoreServer started before each test and stopped after it. The first test waits for the
 * stored config, checks fields of its first entry and checks that nothing opens until 1.5 s of
 * looper time have run. The second passes AdsConfigHandler answers that each lack one key. It
 * checks that neither the in-memory list nor the stored Applists string changes, and that home
 * still opens.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.ads.config.AdsConfig;
import app.ui.overlay.AdsConfigHandler;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.MainActivity;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.Splesh_Screen;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class SpleshScreenTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the splash's request has stored a config, or 10 s have passed. */
    public static void awaitStoredConfig() throws InterruptedException {
        // Runs up to 500 rounds of a 20 ms sleep plus a main-looper idle, about 10 s at most, and
        // ends early once getAppLists is non-null. On timeout it returns silently and leaves the
        // caller's asserts to fail.
        for (int i = 0; i < 500 && MyPreferencesManager.getAppLists() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void storesTheServedConfigAndOpensHomeAfterTheDelay() throws Exception {
        Splesh_Screen splash = Robolectric.buildActivity(Splesh_Screen.class).setup().get();
        awaitStoredConfig();

        // get(0) assumes at least one entry; after a timed-out wait getAppLists is still null
        // here.
        AdsConfig config = MyPreferencesManager.getAppLists().get(0);
        assertEquals("1", config.adsStatus);
        assertEquals("000000000000000_000000000000001", config.fb_banner);
        assertEquals("42", config.moreAppId);
        // The config has arrived, but no activity has started yet, because the move to
        // MainActivity waits for the delay.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the looper clock by 1500 ms runs the delayed step, which starts MainActivity
        // and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** An answer missing any one key adds and stores nothing, and home still opens after the delay. */
    @Test
    public void anAnswerMissingAKeyStoresNothingAndHomeStillOpens() throws Exception {
        Splesh_Screen splash = Robolectric.buildActivity(Splesh_Screen.class).setup().get();
        awaitStoredConfig();
        // The string stored by the splash's own request, kept to prove the calls below leave it
        // unchanged.
        String stored = MyPreferencesManager.preferences.getString("Applists", "");
        // Raw answer read from the ads_798.json resource beside StoreServer. Each answer below is
        // a fresh parse of it, so removing one key never carries into the next.
        String served = new String(StoreServer.class.getResourceAsStream("ads_798.json").readAllBytes(), StandardCharsets.UTF_8);

        // A second handler bound to the same splash, whose onSuccess is called directly with
        // status 200 and no headers.
        AdsConfigHandler handler = new AdsConfigHandler(splash);
        JSONObject full = new JSONObject(served);
        // One call for each key of the ads object, each with only that key removed; one more call
        // follows with the top-level status removed.
        for (Iterator<String> keys = full.getJSONObject("ads").keys(); keys.hasNext(); ) {
            JSONObject answer = new JSONObject(served);
            answer.getJSONObject("ads").remove(keys.next());
            handler.onSuccess(200, null, answer);
        }
        JSONObject noStatus = new JSONObject(served);
        noStatus.remove("status");
        handler.onSuccess(200, null, noStatus);
        // app_lists still holds only the entry from the splash's own request, and Applists is
        // unchanged character for character.
        assertEquals(1, splash.app_lists.size());
        assertEquals(stored, MyPreferencesManager.preferences.getString("Applists", ""));

        // The rejected answers do not stop the delayed move to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
