/*
 * Click listener holding a MainSettingsActivity; onClick has an empty body and returns without
 * touching the view or the activity.
 */
package app.ui.settings;

import android.view.View;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.wallpaperset.MainSettingsActivity;

public final class MainSettingsClickListener implements View.OnClickListener {
    public final MainSettingsActivity activity;

    public MainSettingsClickListener(MainSettingsActivity mainSettingsActivity) {
        this.activity = mainSettingsActivity;
    }

    @Override
    public final void onClick(View v) {
    }
}
