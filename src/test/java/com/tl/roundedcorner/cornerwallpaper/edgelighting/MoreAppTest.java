/*
 * Checks the More_App screen under Robolectric. A first launch with no stored config must leave
 * moreApps empty. After an AdsConfig list is saved through MyPreferencesManager, a second launch
 * fills its RecyclerView asynchronously, so the test polls the main looper, lays the list out by
 * hand and clicks one row to check the intent it starts. The StoreServer is stopped in finally, so
 * a failed assertion does not leave it running.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.config.AdsConfig;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.More_App;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

    /** The screen opens before any ads config is stored; the served list for the stored moreAppId fills the list; clicking an entry opens its store page. */
    @Test
    public void listsTheServedAppsAndOpensTheClickedOne() throws Exception {
        ArrayList<AdsConfig> list = new ArrayList<>();
        list.add(new AdsConfig("1", "ok", "g", "0", "banner", "interstitial", "fb_banner", "fb_interstitial", "n", "n", "u", "1", "42", "f"));
        StoreServer server = StoreServer.start();
        try {
            // This launch runs before saveAppLists, so with no config stored the list must stay
            // empty.
            assertTrue(Robolectric.buildActivity(More_App.class).setup().get().moreApps.isEmpty());
            MyPreferencesManager.saveAppLists(list);
            More_App screen = Robolectric.buildActivity(More_App.class).setup().get();
            RecyclerView recycler = screen.appList;
            // Polls up to 500 times with a 20 ms sleep, about 10 s at most, and idles the main
            // looper on each pass so posted results reach the adapter; it stops as soon as one
            // item appears.
            for (int i = 0; i < 500 && recycler.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // If the loop above ran out of time the count would still be 0 and fail here.
            assertEquals(2, recycler.getAdapter().getItemCount());

            // A fixed 480 by 800 measure and layout makes the RecyclerView bind rows to child
            // views, so getChildAt(1) has a row to search.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 480, 800);
            View second = recycler.getChildAt(1);
            assertEquals("com.example.notes", ((TextView) second.findViewById(R.id.more_app_name)).getText().toString());

            second.performClick();
            // The second row's click must start an ACTION_VIEW intent whose data is the Play Store
            // details URL for the package name shown in that row.
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", open.getDataString());
        } finally {
            server.stop();
        }
    }
}
