/*
 * Dialog button handler that unchecks the activity's enableToggle with setChecked(false),
 * whichever button was pressed.
 */
package app.ui.overlay;

import android.content.DialogInterface;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.RoundViewActivity;

public class OverlayToggleOffListener implements DialogInterface.OnClickListener {
    public final RoundViewActivity activity;

    public OverlayToggleOffListener(RoundViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.enableToggle.setChecked(false);
    }
}
