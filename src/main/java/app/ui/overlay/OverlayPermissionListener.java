/*
 * Dialog button handler that opens the system screen for granting draw-over-other-apps permission
 * to this app's own package. It starts that screen for a result under the activity's
 * overlayRequestCode, so the return arrives in RoundViewActivity's onActivityResult with that
 * code.
 */
package app.ui.overlay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.RoundViewActivity;

public class OverlayPermissionListener implements DialogInterface.OnClickListener {
    public final RoundViewActivity activity;

    public OverlayPermissionListener(RoundViewActivity activity) {
        this.activity   = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuilder builder = new StringBuilder("package:");
        builder.append(activity.context.getPackageName());
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(builder.toString()));
        activity.startActivityForResult(intent, activity.overlayRequestCode);
    }
}
