/*
 * Foreground service that keeps two system overlay windows: an EdgeLightingView for edge lighting
 * and a RoundedCornerView that paints the screen corners. Each request arrives as an Intent action
 * in onStartCommand, which rebuilds EdgeSettings, maps the action to a command number and then
 * adds, refreshes, restyles or removes one of the overlays. The edge window is tracked by
 * viewAttached, edgeView and layoutParams, and the corner window by roundedView and
 * roundedLayoutParams. Both are sized to the real screen and shifted by the navigation bar height
 * in 270-degree rotation, which onConfigurationChanged reapplies. When both features are off,
 * stopServiceIfIdle leaves the foreground state and stops the service.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.Services;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import app.jalnetor.settings.EdgeSettings;
import app.jalnetor.view.EdgeLightingView;
import app.ui.overlay.RoundedCornerView;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;

public class GalaxyLightingService extends Service {
    /**
     * Channel and notification id used by onCreate to post the foreground notification; the same
     * id is cancelled in stopServiceIfIdle and onDestroy.
     */
    public String channelId = "my_channel";
    public CharSequence channelName = "Channel name";
    public Context context;
    public Notification notification;
    public int notificationId = 999;
    public NotificationManager notificationManager;
    /**
     * Handed to every new EdgeLightingView; it is replaced on each onStartCommand, so a view that
     * is already attached keeps the earlier instance.
     */
    public ValueAnimator animator;
    /**
     * Fade from full to 10% alpha, given a 300 ms duration, a 50 ms start offset and fill-after in
     * onCreate and again in onStartCommand.
     */
    public AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.1f);
    /**
     * Listener passed to every EdgeLightingView. When it fires, it starts the fade on the current
     * edge view and then detaches that view through removeEdgeLighting in the same callback, since
     * startAnimation returns at once.
     */
    public AnimatorListenerAdapter fadeListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animator) {
            GalaxyLightingService service = GalaxyLightingService.this;
            AlphaAnimation fade = service.fadeAnimation;
            if (fade != null) {
                View view = service.edgeView;
                if (view != null) {
                    view.startAnimation(fade);
                }
            }
            GalaxyLightingService.this.removeEdgeLighting();
            super.onAnimationEnd(animator);
        }
    };
    /**
     * True only after addView of the edge view has succeeded; showEdgeLighting uses it to choose
     * between adding a new view and updating the attached one, and removeEdgeLighting acts only
     * while it is true.
     */
    public boolean viewAttached = false;
    public EdgeLightingView edgeView;
    public WindowManager.LayoutParams layoutParams;
    // The rounded window's own params, apart from the edge window's layoutParams
    public WindowManager.LayoutParams roundedLayoutParams;
    /**
     * Recreated in onCreate and at the start of every onStartCommand, so each command reads
     * through a new EdgeSettings instance.
     */
    public EdgeSettings settings;
    public final String tag = GalaxyLightingService.class.getSimpleName();
    /**
     * Non-null once the corner overlay has been created for the window manager; it is reset to
     * null only after removeView succeeds, which lets command 4 add a view again.
     */
    public RoundedCornerView roundedView;
    public WindowManager windowManager;

    /**
     * Looks up the framework bool by name; getIdentifier returns 0 when it doesn't exist, and the
     * id check then yields false instead of a Resources.NotFoundException.
     */
    public static boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    @SuppressLint("WrongConstant")
    public static boolean isRotatedLandscape(Context context) {
        // True only with a navigation bar, API 25 or later and rotation ROTATION_270; callers then
        // shift the window right by getNavigationBarHeight.
        return hasNavigationBar(context.getResources()) && Build.VERSION.SDK_INT > 24 && ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation() == Surface.ROTATION_270;
    }

    /**
     * Returns {width, height} in pixels for the current rotation, so the values swap when the
     * device turns. getRealSize on API 17+ includes system bars such as the navigation bar, while
     * the getSize fallback leaves them out.
     */
    public static int[] getScreenSize(Context context) {
        int[] arrScreen = new int[2];
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        int x = point.x;
        int y = point.y;
        arrScreen[0] = x;
        arrScreen[1] = y;
        StringBuilder sb = new StringBuilder();
        sb.append(" arrScreen[0] ");
        sb.append(arrScreen[0]);
        sb.append("  arrScreen[1]: ");
        sb.append(arrScreen[1]);
        return arrScreen;
    }

    /**
     * Returns 0 when the dimen is missing or there is no navigation bar, otherwise its pixel size;
     * for example, a 48dp bar at density 3.0 gives 144.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id <= 0 || !hasNavigationBar(resources)) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("getNavigationBarHeight = ");
        sb.append(resources.getDimensionPixelSize(id));
        return resources.getDimensionPixelSize(id);
    }

    /**
     * Builds a new params object on each call, stores it in layoutParams and returns it; the
     * window type depends on the API level and the lock state, as traced below.
     */
    public final WindowManager.LayoutParams buildLayoutParams() {
        // Full-screen translucent overlay window; top-left gravity, so x offsets from the
        // left edge.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The offset applies only in 270-degree rotation; otherwise x keeps its initial 0 because
        // the params are new.
        if (isRotatedLandscape(this.context)) {
            this.layoutParams.x = getNavigationBarHeight(this.context);
        }
        String packageName = this.context.getPackageName();
        boolean packageFound = false;
        // packageFound turns true only when getPackageInfo returns; any exception leaves it false,
        // which skips the lock screen check below.
        try {
            this.context.getPackageManager().getPackageInfo(packageName, 1);
            packageFound = true;
        } catch (Exception ignored) {
        }
        // Below API 26, while the keyguard is up, the type moves to TYPE_SYSTEM_ERROR, a window
        // type drawn above the lock screen.
        if (packageFound && Build.VERSION.SDK_INT < 26) {
            KeyguardManager myKM = (KeyguardManager) this.context.getSystemService("keyguard");
            StringBuilder sb = new StringBuilder();
            sb.append("isLockScreen :");
            sb.append(myKM.inKeyguardRestrictedInputMode());
            if (myKM.inKeyguardRestrictedInputMode()) {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        }
        // From API 26 apps may only use TYPE_APPLICATION_OVERLAY for such windows, so this
        // overrides both earlier type choices.
        if (Build.VERSION.SDK_INT >= 26) {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // MATCH_PARENT is replaced by the real screen size from getScreenSize, for example 1080 by
        // 2340 in portrait.
        int[] screenSize = getScreenSize(this.context);
        WindowManager.LayoutParams params = this.layoutParams;
        params.width = screenSize[0];
        params.height = screenSize[1];
        return this.layoutParams;
    }

    /**
     * Adds a new edge view when none is attached, or else passes showLong to the attached view's
     * applySettings. windowManager and context must already be set, as onCreate does; if either is
     * null, the call does nothing.
     */
    public void showEdgeLighting(boolean showLong) {
        if (!this.viewAttached) {
            Log.e("callll", "callll");
            if (this.windowManager != null && this.context != null) {
                Log.i("onConfigurationChanged", "setEdgeLightingView: ");
                this.edgeView = new EdgeLightingView(this.context, this.fadeListener, this.animator, showLong);
                try {
                    // addView can throw, for instance when overlay permission isn't granted;
                    // viewAttached then stays false while edgeView still holds the unadded view,
                    // so the next call builds another one.
                    this.windowManager.addView(this.edgeView, buildLayoutParams());
                    this.viewAttached = true;
                } catch (Exception ignored) {
                    this.viewAttached = false;
                }
            }
        } else {
            this.edgeView.applySettings(showLong);
        }
    }

    /**
     * Returns null, so binding is not supported; the service is driven only by start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeats the setup from onCreate on every command: a new EdgeSettings, window manager and
        // animator, with the fade settings reapplied to the same fadeAnimation.
        this.context = this;
        this.settings = new EdgeSettings(this);
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        LayoutInflater li = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // Command 2 is the starting value; it survives when a hash case's equals check fails, and
        // for the case that sets nothing.
        int command = 2;
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.fadeAnimation.setDuration(300);
        this.fadeAnimation.setStartOffset(50);
        this.fadeAnimation.setFillAfter(true);
        Log.i("onStartCommand", "onStartCommand: ");
        // A null intent, as Android passes on a sticky restart, skips both switches.
        if (intent != null) {
            String action = intent.getAction();
            // Map the action to a command index; unknown actions are ignored.
            switch (action.hashCode()) {
                // Cases test String.hashCode values and then confirm the exact string with equals
                // before setting the command.
                case -2049710883:
                    if (action.equals("ACTION_SET_ROUNDED_VIEW")) {
                        command = 4;
                        break;
                    }
                    break;
                case -872210815:
                    if (action.equals("ACTION_SET_ROUNDED_RADIOUS")) {
                        command = 5;
                        break;
                    }
                    break;
                case -703286561:
                    if (action.equals("ACTION_CHANGE_EDGE_TOOLS")) {
                        command = 3;
                        break;
                    }
                    break;
                case 1079620998:
                    if (action.equals("ACTION_SET_ROUNDED_COLOR1")) {
                        command = 8;
                        break;
                    }
                    break;
                case 1079620999:
                    if (action.equals("ACTION_SET_ROUNDED_COLOR2")) {
                        command = 9;
                        break;
                    }
                    break;
                case 1190421687:
                    if (action.equals("ACTION_SET_ROUNDED_OPECITY")) {
                        command = 6;
                        break;
                    }
                    break;
                case 1694986168:
                    if (action.equals("ACTION_IN_COMING_NOTIFICATION")) {
                        command = 0;
                        break;
                    }
                    break;
                case 1896582699:
                    if (action.equals("ACTION_IN_COMING_CALL")) {
                        command = 1;
                        break;
                    }
                    break;
                case 2014321083:
                    if (action.equals("ACTION_SET_ROUNDED_COLOR_OPECITY")) {
                        command = 7;
                    }
                    break;
                // This case sets nothing, so an action with this hash keeps command 2.
                case 2055532950:
                    break;
                default:
                    command = -1;
                    break;
            }
            switch (command) {
                // Incoming notification: with LOCK_SCREEN_OPEN true, the edge view is removed
                // first, so showEdgeLighting(true) builds a new one; otherwise an attached view
                // only gets applySettings(true).
                case 0:
                    if (intent.getBooleanExtra("LOCK_SCREEN_OPEN", false)) {
                        removeEdgeLighting();
                    }
                    showEdgeLighting(true);
                    break;
                // Incoming call: removal happens when the ACTION_IN_COMING_CALL extra is false or
                // absent, so such an intent rebuilds the view, while true reuses an attached one.
                case 1:
                    if (!intent.getBooleanExtra("ACTION_IN_COMING_CALL", false)) {
                        removeEdgeLighting();
                    }
                    showEdgeLighting(true);
                    break;
                // Command 2: when edge lighting is enabled, the view is removed and then re-added
                // as a non-long view 100 ms later on the main looper, since onStartCommand runs on
                // the main thread; when it is disabled, nothing changes.
                case 2:
                    if (this.settings.isEnabled()) {
                        removeEdgeLighting();
                        StringBuilder sb = new StringBuilder();
                        sb.append("removeEdgeLighting fail ");
                        sb.append(this.viewAttached);
                        Log.e("ffff", sb.toString());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GalaxyLightingService.this.showEdgeLighting(false);
                            }
                        }, 100);
                        break;
                    }
                    break;
                // Command 3: enabled shows or refreshes the edge view with showLong false;
                // disabled removes it and may stop the whole service.
                case 3:
                    if (this.settings.isEnabled()) {
                        showEdgeLighting(false);
                        break;
                    } else {
                        removeEdgeLighting();
                        stopServiceIfIdle();
                        break;
                    }
                // Command 4: enabled adds the corner overlay if none exists; disabled removes it,
                // and roundedView becomes null only after a successful removeView.
                case 4:
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("onStartCommand: ");
                    sb2.append(this.settings.isRoundedCornerEnabled());
                    Log.i("roundedCornerLayout", sb2.toString());
                    if (this.settings.isRoundedCornerEnabled()) {
                        if (!(this.windowManager == null || this.context == null) && this.roundedView == null) {
                            Log.e("ffff", "initAfterCapturedLayout: ");
                            this.roundedView = new RoundedCornerView(this.context, this.settings.getCornerRadius(), this.settings.getCornerColor(), this.settings.getOpacity());
                            // Adds a view only while none is held; a repeated action keeps the
                            // one overlay.
                            this.windowManager.addView(this.roundedView, buildRoundedLayoutParams());
                            break;
                        }
                    } else {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("removeEdgeLighting fail ");
                        sb4.append(this.roundedView);
                        Log.e("removeEdgeLighting", sb4.toString());
                        RoundedCornerView roundedCornerView = this.roundedView;
                        if (roundedCornerView != null && this.windowManager != null) {
                            try {
                                this.windowManager.removeView(roundedCornerView);
                                this.roundedView = null;
                            } catch (Exception e) {
                                StringBuilder sb5 = new StringBuilder();
                                sb5.append("removeEdgeLighting fail ");
                                sb5.append(e.toString());
                                Log.e(this.tag, sb5.toString());
                            }
                        }
                        // Stops the service only when edge lighting is also off, and only on API
                        // 26 and later.
                        stopServiceIfIdle();
                        break;
                    }
                    break;
                // Commands 5 and 6 copy one setting into the existing corner view and refresh it.
                // With the feature off or no view, they return early, which gives the same result
                // as break since nothing follows the switch.
                case 5:
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append("onStartCommand: ");
                    sb6.append(this.settings.isRoundedCornerEnabled());
                    Log.i("roundedCornerLayout", sb6.toString());
                    if (this.settings.isRoundedCornerEnabled()) {
                        RoundedCornerView radiusView = this.roundedView;
                        if (radiusView != null) {
                            radiusView.setCornerRadius(this.settings.getCornerRadius());
                            updateRoundedView();
                            break;
                        } else {
                            return super.onStartCommand(intent, flags, startId);
                        }
                    } else {
                        return super.onStartCommand(intent, flags, startId);
                    }
                case 6:
                    if (this.settings.isRoundedCornerEnabled()) {
                        RoundedCornerView opacityView = this.roundedView;
                        if (opacityView != null) {
                            opacityView.setOpacity(this.settings.getOpacity());
                            updateRoundedView();
                            break;
                        } else {
                            return super.onStartCommand(intent, flags, startId);
                        }
                    } else {
                        return super.onStartCommand(intent, flags, startId);
                    }
                // Command 7: the first time, setBackgroundColor creates the background before its
                // alpha is set; later calls change only the alpha and keep the earlier color.
                case 7:
                    if (this.settings.isRoundedCornerEnabled()) {
                        FrameLayout frameLayout = this.roundedView;
                        if (frameLayout != null) {
                            if (frameLayout.getBackground() == null) {
                                this.roundedView.setBackgroundColor(this.settings.getBackgroundColor());
                                this.roundedView.getBackground().setAlpha(this.settings.getBackgroundAlpha());
                            } else {
                                this.roundedView.getBackground().setAlpha(this.settings.getBackgroundAlpha());
                            }
                            updateRoundedView();
                            break;
                        }
                    }
                    return super.onStartCommand(intent, flags, startId);
                // Command 8 changes the corner mask color, which RoundedCornerView uses on its
                // next draw.
                case 8:
                    if (this.settings.isRoundedCornerEnabled() && this.roundedView != null) {
                        this.roundedView.setColor(this.settings.getCornerColor());
                        updateRoundedView();
                        break;
                    } else {
                        return super.onStartCommand(intent, flags, startId);
                    }
                // Command 9 recolors the background only after command 7 has created one; the
                // alpha is applied after the color, so the stored background alpha is what ends up
                // on the drawable.
                case 9:
                    if (this.settings.isRoundedCornerEnabled() && this.roundedView != null && this.roundedView.getBackground() != null) {
                        this.roundedView.setBackgroundColor(this.settings.getBackgroundColor());
                        this.roundedView.getBackground().setAlpha(this.settings.getBackgroundAlpha());
                        updateRoundedView();
                        break;
                    } else {
                        return super.onStartCommand(intent, flags, startId);
                    }
                // The default covers command -1 and any other value: no overlay changes.
                default:
                    return super.onStartCommand(intent, flags, startId);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final WindowManager.LayoutParams buildRoundedLayoutParams() {
        // Same as buildLayoutParams without the lock screen check, kept in roundedLayoutParams.
        this.roundedLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
        this.roundedLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        if (isRotatedLandscape(this.context)) {
            this.roundedLayoutParams.x = getNavigationBarHeight(this.context);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            this.roundedLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        int[] screenSize = getScreenSize(this.context);
        WindowManager.LayoutParams params = this.roundedLayoutParams;
        params.width = screenSize[0];
        params.height = screenSize[1];
        return this.roundedLayoutParams;
    }

    /**
     * Redraws the corner view and pushes its window params to the window manager; does nothing
     * when no corner view exists.
     */
    public final void updateRoundedView() {
        if (this.roundedView != null && this.windowManager != null) {
            // invalidate makes RoundedCornerView rebuild its mask with the current color, radius
            // and opacity on the next draw.
            this.roundedView.invalidate();
            // Reuses the rounded params when present and only refreshes size and rotation offset.
            if (this.roundedLayoutParams == null) {
                this.roundedLayoutParams = buildRoundedLayoutParams();
            } else {
                int[] screenSize = getScreenSize(this.context);
                WindowManager.LayoutParams params = this.roundedLayoutParams;
                params.width = screenSize[0];
                params.height = screenSize[1];
                if (isRotatedLandscape(this.context)) {
                    this.roundedLayoutParams.x = getNavigationBarHeight(this.context);
                } else {
                    // x goes back to 0 outside 270-degree rotation; otherwise an offset from an
                    // earlier rotation would remain.
                    this.roundedLayoutParams.x = 0;
                }
            }
            this.windowManager.updateViewLayout(this.roundedView, this.roundedLayoutParams);
        }
    }

    /**
     * Detaches the edge view only while it is attached; if removeView throws, viewAttached stays
     * true and edgeView is kept, so a later call tries again.
     */
    @SuppressLint({"WrongConstant"})
    public void removeEdgeLighting() {
        EdgeLightingView edgeLightingView;
        if (this.viewAttached && (edgeLightingView = this.edgeView) != null && this.windowManager != null) {
            try {
                this.windowManager.removeView(edgeLightingView);
                this.edgeView.setVisibility(View.GONE);
                this.edgeView = null;
                this.viewAttached = false;
            } catch (Exception e1) {
                this.viewAttached = true;
                e1.printStackTrace();
            }
        }
    }

    @SuppressLint({"WrongConstant"})
    public final void stopServiceIfIdle() {
        // Acts only on API 26+ with both edge lighting and rounded corners disabled; on older
        // versions the service keeps running.
        if (Build.VERSION.SDK_INT >= 26 && !this.settings.isRoundedCornerEnabled() && !this.settings.isEnabled()) {
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) getSystemService("notification");
            }
            // DETACH ends foreground state but keeps the notification; the cancel below removes it.
            stopForeground(STOP_FOREGROUND_DETACH);
            NotificationManager systemManager = (NotificationManager) getSystemService("notification");
            if (systemManager != null) {
                systemManager.cancel(this.notificationId);
            }
            // stopSelf leads to onDestroy, which cancels the same notification id again.
            stopSelf();
        }
    }

    /**
     * Refreshes the corner window first, then resizes and re-offsets the edge window when it is
     * attached.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateRoundedView();
        int[] windowSize = getScreenSize(this.context);
        if (this.viewAttached && this.edgeView != null && this.windowManager != null) {
            // buildLayoutParams stores and returns this.layoutParams, so params and current refer
            // to one object, and the type and lock checks are applied again.
            WindowManager.LayoutParams params = buildLayoutParams();
            WindowManager.LayoutParams current = this.layoutParams;
            current.width = windowSize[0];
            current.height = windowSize[1];
            if (isRotatedLandscape(this.context)) {
                params.x = getNavigationBarHeight(this.context);
            } else {
                params.x = 0;
            }
            this.windowManager.updateViewLayout(this.edgeView, params);
        }
    }

    /**
     * Sets up context, settings, window manager and fade before the first onStartCommand runs.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate() {
        super.onCreate();
        this.context = this;
        this.settings = new EdgeSettings(this);
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        LayoutInflater li = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.fadeAnimation.setDuration(300);
        this.fadeAnimation.setStartOffset(50);
        this.fadeAnimation.setFillAfter(true);
        // On API 26+ the service is promoted with startForeground right at creation, using a new
        // notification channel.
        if (Build.VERSION.SDK_INT >= 26) {
            // IMPORTANCE_MIN keeps the required foreground notification as quiet as
            // possible.
            NotificationChannel channel = new NotificationChannel(this.channelId, this.channelName, NotificationManager.IMPORTANCE_MIN);
            this.notificationManager = (NotificationManager) getSystemService("notification");
            this.notificationManager.createNotificationChannel(channel);
            // setOngoing keeps the notification from being swiped away while the service is in the
            // foreground.
            this.notification = new Notification.Builder(this, this.channelId).setOngoing(true).setSmallIcon(R.drawable.ic_launcher_background).setCategory("service").build();
            Log.i("onCreate", "onCreate: sssss");
            startForeground(this.notificationId, this.notification);
        }
    }

    /**
     * On API 26+ cancels the notification by notificationId and calls stopForeground(true), which
     * also removes it.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= 26) {
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) getSystemService("notification");
            }
            this.notificationManager.cancel(this.notificationId);
            stopForeground(true);
        }
    }
}
