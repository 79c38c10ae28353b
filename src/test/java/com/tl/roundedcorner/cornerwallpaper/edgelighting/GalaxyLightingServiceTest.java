/*
 * Drives the lighting service by sending its actions straight to onStartCommand and inspecting the
 * overlay views in the shadow window manager. Settings are written through EdgeSettings before
 * each action. The first send creates the service and later sends reuse it, so overlays and fields
 * carry over between sends within a test. The last test builds an EdgeLightingView on its own to
 * check how speed, duration, stroke and mode set its animator.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import app.jalnetor.settings.EdgeSettings;
import app.jalnetor.view.EdgeLightingView;
import app.ui.overlay.RoundedCornerView;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.GalaxyLightingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class GalaxyLightingServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Uses the same preferences file that the service reads, so a setting changed here applies to
     * the next action sent.
     */
    private final EdgeSettings settings = new EdgeSettings(context);
    private ServiceController<GalaxyLightingService> controller;
    private int startId;

    /** Calls onStartCommand itself, as ServiceController.startCommand idles the looper and so runs the lighting to its end. */
    private GalaxyLightingService send(String action, boolean extra) {
        // The boolean goes in an extra named after the action itself, so one helper serves every
        // action.
        Intent intent = new Intent(context, GalaxyLightingService.class).setAction(action).putExtra(action, extra);
        if (controller == null) {
            // The controller is created once and reused, so every send in a test reaches the same
            // service instance.
            controller = Robolectric.buildService(GalaxyLightingService.class, intent).create();
        }
        controller.get().onStartCommand(intent, 0, ++startId);
        return controller.get();
    }

    private <T extends View> List<T> overlays(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks every view added through the service's window manager and keeps those of the
        // requested type.
        ShadowWindowManagerImpl wm = Shadow.extract(controller.get().windowManager);
        for (View v : wm.getViews()) {
            if (type.isInstance(v)) found.add(type.cast(v));
        }
        return found;
    }

    /** Edge tools add or remove the lighting as the switch says; notifications and calls show it, and it goes when its animation ends. */
    @Test
    public void edgeLightingFollowsSwitchNotificationsAndCalls() {
        settings.setEnabled(true);
        GalaxyLightingService service = send("ACTION_CHANGE_EDGE_TOOLS", false);
        List<EdgeLightingView> shown = overlays(EdgeLightingView.class);
        assertEquals(1, shown.size());
        assertSame(service.edgeView, shown.get(0));
        // These match the defaults: a 3000 ms duration over a 1500 ms cycle gives 2 repeats.
        assertEquals(1500, service.edgeView.animator.getDuration());
        assertEquals(2, service.edgeView.animator.getRepeatCount());

        // Idling lets the animation run to its end, which removes the view and clears
        // viewAttached.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlays(EdgeLightingView.class).isEmpty());
        assertFalse(service.viewAttached);

        // Adds the lighting again, so the disabled send that follows has a view to remove.
        send("ACTION_CHANGE_EDGE_TOOLS", false);
        settings.setEnabled(false);
        send("ACTION_CHANGE_EDGE_TOOLS", false);
        assertTrue(overlays(EdgeLightingView.class).isEmpty());
        assertNull(service.edgeView);
        // With the switch off, the service removes the view, drops its reference and stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());

        send("ACTION_IN_COMING_NOTIFICATION", true);
        EdgeLightingView notified = overlays(EdgeLightingView.class).get(0);
        // A notification uses 40 repeats instead of the count derived from the duration.
        assertEquals(40, notified.animator.getRepeatCount());

        send("ACTION_IN_COMING_CALL", true);
        assertSame(notified, overlays(EdgeLightingView.class).get(0));
        send("ACTION_IN_COMING_CALL", false);
        // Ending the call replaces the view with a new one, still a single overlay and attached.
        assertEquals(1, overlays(EdgeLightingView.class).size());
        assertNotSame(notified, service.edgeView);
        assertTrue(service.viewAttached);
    }

    /** Rounded corners are added once from the stored keys, follow the radius, opacity and colour actions, and go when switched off. */
    @Test
    public void roundedCornersFollowStoredSettings() {
        // Keys are written by name through the shared editor, and commit writes them together with
        // anything else pending on it.
        settings.editor.putBoolean("round_corner_switch_enable", true).putInt("key_radius_round", 7)
                .putInt("key_color_round", Color.RED).putInt("key_opacity_round", 100)
                .putInt("key_color_screen_round", Color.BLUE).putInt("key_opacity_screen_round", 50).commit();
        GalaxyLightingService service = send("ACTION_SET_ROUNDED_VIEW", false);
        RoundedCornerView view = overlays(RoundedCornerView.class).get(0);
        assertSame(service.roundedView, view);
        assertEquals(7f, view.cornerRadius, 0f);
        assertEquals(Color.RED, view.color);
        assertEquals(100, view.opacity);
        send("ACTION_SET_ROUNDED_VIEW", false);
        assertEquals(1, overlays(RoundedCornerView.class).size());

        send("ACTION_SET_ROUNDED_COLOR2", false);
        // Sent before any opacity action, COLOR2 leaves the background unset.
        assertNull(view.getBackground());
        send("ACTION_SET_ROUNDED_COLOR_OPECITY", false);
        // The opacity action sets a ColorDrawable background in the stored screen colour, blue, at
        // alpha 50.
        assertColor(Color.BLUE, 50, view);

        settings.editor.putInt("key_radius_round", 12).putInt("key_opacity_round", 80).putInt("key_color_round", Color.GREEN)
                .putInt("key_color_screen_round", Color.YELLOW).putInt("key_opacity_screen_round", 60).commit();
        send("ACTION_SET_ROUNDED_RADIOUS", false);
        send("ACTION_SET_ROUNDED_OPECITY", false);
        send("ACTION_SET_ROUNDED_COLOR1", false);
        // Each action applies only its own stored key, and COLOR2 now yields yellow at the stored
        // alpha of 60.
        send("ACTION_SET_ROUNDED_COLOR2", false);
        assertEquals(12f, view.cornerRadius, 0f);
        assertEquals(80, view.opacity);
        assertEquals(Color.GREEN, view.color);
        assertColor(Color.YELLOW, 60, view);

        settings.editor.putBoolean("round_corner_switch_enable", false).commit();
        send("ACTION_SET_ROUNDED_VIEW", false);
        assertTrue(overlays(RoundedCornerView.class).isEmpty());
        assertNull(service.roundedView);
        send("ACTION_SET_ROUNDED_RADIOUS", false);
        // With no view present, a radius action adds no overlay of any type.
        assertTrue(overlays(View.class).isEmpty());
    }

    /** The cycle is |2000 - speed| for type 1 and |1000 - speed| otherwise, repeated duration / cycle times (at least 1); zero speed, cycle or stroke change nothing; incoming repeats forever, music tests 5 times. */
    @Test
    public void cycleAndRepeatsFollowSpeedAndDuration() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // The view is built on its own, so the animator's values come only from the defaults and
        // the setters below.
        EdgeLightingView view = new EdgeLightingView(context, new AnimatorListenerAdapter() {}, animator, false);
        // The defaults give a 1500 ms cycle, and 3000 / 1500 = 2 repeats.
        assertCycle(animator, 1500, 2);
        view.lightingType = 2;
        view.setSpeed(300);
        // Type 2 with speed 300 gives |1000 - 300| = 700, and 3000 / 700 = 4 after integer
        // division.
        assertCycle(animator, 700, 4);
        view.setTime(500);
        // 500 / 700 is 0, which is raised to the minimum of 1 repeat.
        assertCycle(animator, 700, 1);
        view.setSpeed(0);
        // Speed 0 is ignored, and speed 1000 gives a cycle of 0, which is also ignored.
        view.setSpeed(1000);
        view.setStrokeWidth(0);
        // With stroke width 0, speed 200 changes nothing either.
        view.setSpeed(200);
        assertCycle(animator, 700, 1);
        view.setStrokeWidth(1);
        view.setTime(3000);
        view.setIsComming(true);
        view.setSpeed(1500);
        // |1000 - 1500| = 500, and incoming mode repeats forever whatever the duration.
        assertCycle(animator, 500, ValueAnimator.INFINITE);
        view.setIsComming(false);
        view.setTestMusic(true);
        view.setSpeed(400);
        // Music testing gives |1000 - 400| = 600 with a fixed 5 repeats.
        assertCycle(animator, 600, 5);
    }

    private static void assertColor(int color, int alpha, View view) {
        ColorDrawable expected = new ColorDrawable(color);
        expected.setAlpha(alpha);
        // The expected colour is built the same way, ColorDrawable plus setAlpha, so the alpha is
        // folded into getColor identically on both sides.
        assertEquals(expected.getColor(), ((ColorDrawable) view.getBackground()).getColor());
    }

    private static void assertCycle(ValueAnimator animator, long cycle, int repeats) {
        assertEquals(cycle, animator.getDuration());
        assertEquals(repeats, shadowOf(animator).getActualRepeatCount());
    }
}
