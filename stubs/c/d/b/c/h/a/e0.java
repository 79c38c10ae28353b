// Stand-in for an obfuscated helper class of the ads SDK: service start, overlay permission check,
// null check and logging.
package c.d.b.c.h.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

public final class e0 {
    /** Starts the service named by the intent, as a foreground service from API 26. */
    public static void E0(Intent intent, Context context) {
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * True when the app may draw over other apps; otherwise opens that permission screen for
     * result 501 and returns false.
     */
    public static boolean t(Activity activity) {
        if (Settings.canDrawOverlays(activity)) {
            return true;
        }
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), 501);
        return false;
    }

    public static void B1(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void i3(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    public static void t3(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
