// Stand-in for the OneSignal push notification SDK (not served) that the splash configures: it
// takes the settings it is given and sends no push.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    /** How a notification shows while the app is open. */
    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public static LOG_LEVEL logCatLevel = LOG_LEVEL.NONE;
    public static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    public static Builder initBuilder = new Builder(null, null);

    /** The init builder. */
    public static class Builder {
        public Context context;
        public Object notificationOpenedHandler;
        public Object notificationReceivedHandler;
        public boolean unsubscribeWhenNotificationsAreDisabled;
        public boolean displayOptionCarryOver;
        public OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;

        public Builder(Context context, Object unused) {
            this.context = context;
        }
    }

    /** Initialises the SDK with the app's ids and handlers. */
    public static void init(Context context, String googleProjectNumber, String appId, Object openedHandler,
                            Object receivedHandler) {
        Log.i("OneSignal", "push stand-in initialised for " + appId);
    }
}
