/*
 * Drives the app picker against Robolectric's package manager and the package_list table, and
 * checks what the first and later runs store, show and return. Each test installs launcher apps
 * through the shadow and opens the activity with open(). Results are read back through
 * storedRows() and countReturned().
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import app.jalnetor.db.PackageDbHelper;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.ApplistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplistActivityTest {

    /**
     * Registers a package with a label, a plain ColorDrawable icon and a MAIN/LAUNCHER activity,
     * so a query for launcher activities finds it.
     */
    private static void installLauncherApp(String pkg, String label) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        shadowOf(pm).setApplicationIcon(pkg, new ColorDrawable());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** Opens the picker, waits for its list and lays the list out so rows exist. */
    private static ApplistActivity open() throws InterruptedException {
        ApplistActivity activity = Robolectric.buildActivity(ApplistActivity.class).setup().get();
        // Polls up to 500 times, about 5 seconds of sleeps, and idles the main looper each time so
        // that work posted back to it can set the adapter.
        for (int i = 0; i < 500 && activity.adapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without a measure and a layout the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition would return null.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static int countReturned(ApplistActivity activity) {
        activity.backButton.performClick();
        // Back sets the result; -1 means that no Count extra came back.
        return shadowOf(activity).getResultIntent().getIntExtra("Count", -1);
    }

    private static String storedRows() {
        StringBuilder rows = new StringBuilder();
        // Each row becomes "NAME PACKAGE STATUS;" in ID order, for example "Alpha
        // org.example.alpha 1;".
        try (Cursor c = new PackageDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT NAME, PACKAGE, STATUS FROM package_list ORDER BY ID", null)) {
            while (c.moveToNext()) rows.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getInt(2)).append(';');
        }
        return rows.toString();
    }

    /** First run stores the launcher apps but itself; later runs read them back; selections change the returned count. */
    @Test
    public void storesLauncherAppsThenReadsThemBackAndReturnsSelectedCount() throws Exception {
        installLauncherApp("org.example.beta", "Beta");
        installLauncherApp("org.example.alpha", "Alpha");

        // Beta was installed first, yet Alpha has the lower ID, so the first run stores apps in
        // alphabetical order rather than install order, each with status 1.
        ApplistActivity first = open();
        assertEquals(2, first.adapter.getItemCount());
        assertEquals("Alpha org.example.alpha 1;Beta org.example.beta 1;", storedRows());
        // Row 1 is Beta, and pressing its toggle checks it and writes status 0.
        first.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.row_toggle).performClick();
        assertEquals("Alpha org.example.alpha 1;Beta org.example.beta 0;", storedRows());
        // The result is still 0 after Beta was selected, and the next open reports 1, so the count
        // returned is the number selected when the screen opened.
        assertEquals(0, countReturned(first));

        // Gamma is installed after the first run, yet the second run still lists two apps, because
        // later runs read the stored rows rather than the installed apps.
        installLauncherApp("org.example.gamma", "Gamma");
        ApplistActivity second = open();
        // The heading counts the one app selected so far, Beta.
        assertEquals("Apps List (1)", second.headingView.getText().toString());
        assertEquals(2, second.adapter.getItemCount());
        assertEquals("Beta", second.appList.get(1).name);
        assertTrue(((android.widget.ToggleButton) second.recyclerView.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.row_toggle)).isChecked());
        second.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_toggle).performClick();
        assertEquals(1, countReturned(second));
        // A fresh open sees both Alpha and Beta selected.
        assertEquals(2, countReturned(open()));
    }

    /** A stored app that is no longer installed is left out, and the rows after it are still read. */
    @Test
    public void uninstalledStoredAppIsLeftOut() throws Exception {
        installLauncherApp("org.example.beta", "Beta");
        installLauncherApp("org.example.alpha", "Alpha");
        open();
        // The added row names a package that was never installed.
        new PackageDbHelper(RuntimeEnvironment.getApplication())
                .insertPackage(new app.jalnetor.model.PackageInfo(-1, "Amber", "org.example.gone", null, 0));

        ApplistActivity again = open();
        assertEquals(2, again.adapter.getItemCount());
        assertEquals("Beta", again.appList.get(1).name);
    }
}
