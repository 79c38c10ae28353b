/*
 * Runnable holding a MainSettingsActivity; run has an empty body, so posting or running it does
 * nothing.
 */
package app.ui.settings;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.wallpaperset.MainSettingsActivity;

public final class SettingsRefreshTask implements Runnable {
    public final MainSettingsActivity activity;

    public SettingsRefreshTask(MainSettingsActivity mainSettingsActivity) {
        this.activity = mainSettingsActivity;
    }

    @Override
    public final void run() {
    }
}
