/*
 * Dialog button handler that opens an explicit activity named by the Wallpaper_MainActivity's
 * autoStartPackage and autoStartActivity, then shows a short hint toast.
 */
package app.ui.settings;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.wallpaperset.Wallpaper_MainActivity;

public class AutostartSettingsListener implements DialogInterface.OnClickListener {
    public final Wallpaper_MainActivity wallpaper_mainActivity;

    public AutostartSettingsListener(Wallpaper_MainActivity activity) {
        this.wallpaper_mainActivity = activity;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(DialogInterface dialog, int which) {
        // Any exception, such as ActivityNotFoundException when that component isn't on the
        // device, is swallowed, and the toast is skipped because it comes after startActivity.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.wallpaper_mainActivity.autoStartPackage, this.wallpaper_mainActivity.autoStartActivity));
            this.wallpaper_mainActivity.startActivity(intent);
            // Duration 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(this.wallpaper_mainActivity.getApplicationContext(), "Turn on autostart for this app from the list", 0).show();
        } catch (Exception ignored) {
        }
    }
}
