/*
 * Tests MainActivity's navigation, its choice of ad network from a stored config, and its
 * consent-gated storage permission request, plus the screens it leads to, WebActivity and
 * ExitActivity. launchHome drains the activities started during setup, so click returns exactly
 * what the clicked button started. The ad config must be saved through MyPreferencesManager before
 * launch, because the launch decides which loader exists. The consent tests swap the AsyncTask
 * executor for a PausedExecutorService, so the consent check stays pending until runAll. Idling
 * the main looper afterwards runs its main-thread completion.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import app.ads.config.AdsConfig;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.More_App;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.ExitActivity;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.LightingActivity;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.MainActivity;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.RoundViewActivity;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.WebActivity;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.wallpaperset.Wallpaper_MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * assertArrayEquals checks order, so write comes before read, matching the order the activity
     * requests them.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static MainActivity launchHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the activities started during setup.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        return home;
    }

    private static Intent click(Activity activity, View button) {
        button.performClick();
        // Returns null when the click started nothing, and the callers' getComponent would then
        // throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void storeConfig(String adsStatus) {
        ArrayList<AdsConfig> list = new ArrayList<>();
        // The fourth argument is the adsStatus under test. The sixth, "interstitial", is what the
        // AdMob loader must use as its interstitial unit id.
        list.add(new AdsConfig("1", "ok", "g", adsStatus, "banner", "interstitial", "fb_banner", "fb_interstitial", "n", "n", "u", "1", "42", "f"));
        MyPreferencesManager.saveAppLists(list);
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Each home button starts its target, and back starts ExitActivity, which ends the task. */
    @Test
    public void buttonsOpenTheirScreensAndBackExits() {
        MainActivity home = launchHome();
        // The privacy link is read from resources, so the test follows whatever the resource
        // holds.
        String privacy = home.getString(R.string.privacy_link);

        assertEquals(LightingActivity.class.getName(), click(home, home.startbtn).getComponent().getClassName());
        assertEquals(RoundViewActivity.class.getName(), click(home, home.roundbtn).getComponent().getClassName());
        assertEquals(Wallpaper_MainActivity.class.getName(), click(home, home.wallpaper_btn).getComponent().getClassName());
        assertEquals(More_App.class.getName(), click(home, home.button_more).getComponent().getClassName());
        // Share wraps an ACTION_SEND in a chooser, whose text must end with the store details id
        // of this package.
        Intent share = click(home, home.button_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));
        assertEquals("market://details?id=" + home.getPackageName(), click(home, home.button_rate).getDataString());
        Intent page = click(home, home.button_privacy);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(privacy, page.getDataString());

        // Back starts ExitActivity and finishes home; ExitActivity in turn finishes itself as soon
        // as it is set up.
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(Robolectric.buildActivity(ExitActivity.class, exit).setup().get().isFinishing());
    }

    /** WebActivity loads the privacy link. */
    @Test
    public void privacyPageLoadsThePrivacyLink() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // The shadow WebView records the last URL loaded, which must be the privacy link.
        assertEquals(web.getString(R.string.privacy_link), shadowOf(web.webView).getLastLoadedUrl());
    }

    /** adsStatus "0" makes the AdMob loader, any other value the Facebook one; navigation still works with either. */
    @Test
    public void storedAdsStatusPicksTheAdNetwork() {
        // With status "0", only the AdMob loader is created, and the buttons still navigate.
        storeConfig("0");
        MainActivity admob = launchHome();
        assertNotNull(admob.admobAdLoader);
        assertNull(admob.facebookAdLoader);
        assertEquals("interstitial", admob.admobAdLoader.interstitialAd.adUnitId);
        assertEquals(LightingActivity.class.getName(), click(admob, admob.startbtn).getComponent().getClassName());

        // With status "1", only the Facebook loader is created.
        storeConfig("1");
        MainActivity facebook = launchHome();
        assertNull(facebook.admobAdLoader);
        assertNotNull(facebook.facebookAdLoader);
        assertEquals(RoundViewActivity.class.getName(), click(facebook, facebook.roundbtn).getComponent().getClassName());
    }

    /** With user_status and a network, the storage prompt waits for the consent answer, which sets isDone. */
    @Test
    public void consentAnswerSetsIsDoneThenStorageIsRequested() {
        PausedExecutorService consentTasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(consentTasks);
        // user_status set in the "com.example.consentsdk" file is one of the conditions for
        // waiting on consent, together with a network and isDone being unset.
        prefs("com.example.consentsdk").edit().putBoolean("user_status", true).commit();

        MainActivity home = launchHome();
        // While the consent task is paused, neither the permission request nor the isDone write
        // has happened.
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertFalse(prefs("consentpreff").getBoolean("isDone", false));

        // runAll runs the paused background work, and idling then runs its main-thread completion,
        // which writes isDone and only then requests storage.
        consentTasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs("consentpreff").getBoolean("isDone", false));
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    /** Without user_status, offline, or with isDone already set, storage is requested at once and isDone is left as it was; home still works offline. */
    @Test
    public void withoutConsentStorageIsRequestedAtOnce() {
        // The executor is paused, so any consent task would stay pending; storage is requested at
        // launch anyway because user_status is missing.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        MainActivity noStatus = launchHome();
        assertArrayEquals(STORAGE, shadowOf(noStatus).getLastRequestedPermission().requestedPermissions);

        prefs("com.example.consentsdk").edit().putBoolean("user_status", true).commit();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = network.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A null active network makes the device offline for the next launch.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity offline = launchHome();
        assertArrayEquals(STORAGE, shadowOf(offline).getLastRequestedPermission().requestedPermissions);
        // Offline, the consent answer never arrives, so isDone stays unset.
        assertFalse(prefs("consentpreff").getBoolean("isDone", false));
        assertEquals(More_App.class.getName(), click(offline, offline.button_more).getComponent().getClassName());

        // With isDone already true and the network back, storage is requested at once again.
        prefs("consentpreff").edit().putBoolean("isDone", true).commit();
        shadowOf(network).setActiveNetworkInfo(mobile);
        assertArrayEquals(STORAGE, shadowOf(launchHome()).getLastRequestedPermission().requestedPermissions);
    }
}
