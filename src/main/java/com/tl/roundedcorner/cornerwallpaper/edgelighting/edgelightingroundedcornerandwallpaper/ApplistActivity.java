/*
 * Shows the device's launcher apps, other than this app itself, in a scrolling list, under a
 * heading that carries a count taken from the package database. onCreate wires the views and
 * starts LoadInstalledAppsTask, which fills the shared appList field off the main thread and then
 * hands it to an AppListAdapter. On the first run the task reads launcher activities from the
 * PackageManager and stores each one in the database; on later runs it rebuilds the list from the
 * stored rows. Pressing back returns the same count to the calling activity.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.text.PrefHelper;
import app.jalnetor.db.PackageDbHelper;
import app.jalnetor.model.PackageInfo;
import app.jalnetor.rounded.corner.common.adapter.AppListAdapter;
import app.jalnetor.settings.EdgeSettings;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplistActivity extends Activity {

    public Context context;
    public PackageManager packageManager;
    public ArrayList<PackageInfo> appList = new ArrayList<>();
    public PackageDbHelper dbHelper;
    public EdgeSettings settings;

    public AppListAdapter adapter;

    public RecyclerView recyclerView;
    public TextView headingView;
    public ImageView backButton;
    public ProgressBar progressBar;
    public int appCount;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        context = this;
        backButton = findViewById(R.id.bckk);
        settings = new EdgeSettings(context);
        dbHelper = new PackageDbHelper(ApplistActivity.this);
        packageManager = context.getPackageManager();
        // Read once here and not refreshed anywhere in this class, so both the heading and the
        // result sent back show the count as it stood when the screen opened.
        appCount=dbHelper.countPending();
        headingView=findViewById(R.id.txt_heading);
        updateTitle();
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });
        recyclerView = findViewById(R.id.notificationList);
        progressBar = findViewById(R.id.progressbar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Comes last because onPreExecute uses progressBar and onPostExecute uses recyclerView, so
        // both views must already be assigned.
        new LoadInstalledAppsTask().execute();
    }

    @SuppressWarnings("unchecked")
    public class LoadInstalledAppsTask extends AsyncTask {

        @SuppressLint({"WrongThread", "Range"})
        @Override
        public Object doInBackground(Object[] objects) {

            Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(launcherIntent, 0);
            // Sorts by each activity's display label, so the first-run list comes out in label
            // order; the stored-row branch gets its order from ORDER BY NAME.
            Collections.sort(availableActivities, new ResolveInfo.DisplayNameComparator(packageManager));


            // First run: store the launcher apps; later runs read them back from the database
            if (settings.prefs.getBoolean(settings.loadKey, true)) {
                for (ResolveInfo resolveInfo : availableActivities) {
                    // Compares against this app's own package, so this app never appears in the
                    // list or gets a stored row.
                    if(!resolveInfo.activityInfo.applicationInfo.packageName.equals(context.getPackageName())){
                        // The id starts at -1 and the status at 1; the next line replaces the id
                        // with the row id from insertPackage, narrowed from long to int.
                        final PackageInfo app = new PackageInfo(-1, resolveInfo.loadLabel(packageManager).toString(), resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.loadIcon(packageManager), 1);
                        app.id = (int)dbHelper.insertPackage(app);
                        appList.add(app);
                    }
                }
                settings.editor.putBoolean(settings.loadKey, false);
                settings.editor.apply();
            } else {
                ArrayList<PackageInfo> storedList = new ArrayList<>();
                // Every column is read by name below, so the table must have ID, NAME, PACKAGE and
                // STATUS columns.
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery("SELECT  * FROM package_list  ORDER BY NAME", null);
                try {
                    // An uninstalled package makes getApplicationIcon throw; its row is left out
                    // and the rows after it are still read.
                    PackageManager helperPackageManager = dbHelper.context.getPackageManager();
                    if (cursor.moveToFirst()) {
                        do {
                            String packageName = cursor.getString(cursor.getColumnIndex("PACKAGE"));
                            try {
                                storedList.add(new PackageInfo(cursor.getInt(cursor.getColumnIndex("ID")),
                                        cursor.getString(cursor.getColumnIndex("NAME")), packageName,
                                        helperPackageManager.getApplicationIcon(packageName),
                                        cursor.getInt(cursor.getColumnIndex("STATUS"))));
                            } catch (PackageManager.NameNotFoundException uninstalled) {
                                // left out of the list
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception exception) {
                    cursor.close();
                    exception.printStackTrace();
                }
                cursor.close();
                // The field is swapped for the new list only once the cursor has been read, so
                // onPostExecute, which runs later, sees the complete list.
                appList = storedList;
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Object o) {

            progressBar.setVisibility(View.GONE);
            // The listener is an empty anonymous implementation.
            adapter =  new AppListAdapter(context, appList, new AppListAdapter.Listener() {
            });
            recyclerView.setAdapter(adapter);
            super.onPostExecute(o);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Builds the heading from the fixed text and the count; for example, an appCount of 3 gives
     * "Apps List (3)".
     */
    public void updateTitle() {
        headingView.setText(PrefHelper.newBuilderFrom( "Apps List (")
            .append(appCount)
            .append(")")
            .toString());
    }

    @Override
    public void onBackPressed() {
        // Sets the RESULT_OK result with the count under the key "Count" before the superclass
        // call, which finishes the activity and delivers that result.
        Intent i = new Intent();
        i.putExtra("Count",appCount);
        setResult(RESULT_OK,i);
        super.onBackPressed();
    }
}
