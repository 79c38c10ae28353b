// Stand-in for the push notification SDK (not served) that the splash configures: it takes the
// settings it is given and sends no push.
package c.f;

import android.content.Context;
import android.util.Log;

public class i2 {
    /** Log levels. */
    public enum p {
        NONE, VERBOSE
    }

    /** How a notification shows while the app is open. */
    public enum s {
        None, InAppAlert, Notification
    }

    public static p g = p.NONE;
    public static p f = p.NONE;
    public static g_2 M = new g_2(null, null);

    /** The init builder. */
    public static class g_2 {
        public Context a;
        public Object b;
        public Object c_4;
        public boolean g;
        public boolean i;
        public s j = s.InAppAlert;

        public g_2(Context context, Object unused) {
            this.a = context;
        }
    }

    /** Initialises the SDK with the app's ids and handlers. */
    public static void w(Context context, String googleProjectNumber, String appId, Object openedHandler,
                         Object receivedHandler) {
        Log.i("i2", "push stand-in initialised for " + appId);
    }
}
