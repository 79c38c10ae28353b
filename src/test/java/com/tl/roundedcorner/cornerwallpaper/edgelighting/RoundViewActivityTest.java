/*
 * Exercises RoundViewActivity's rounded-corner settings through its views: the enable switch,
 * three seek bars and two colour cards. Each is expected to write its own key in the
 * EdgeLightingPrefrences preferences and send one action string, which is read back in order with
 * nextAction from LightingActivityTest. The open helper sets the overlay permission before launch
 * and empties the action queue, so assertions see only actions the test caused. The second test
 * covers the path without permission, where the switch raises a dialog whose answer decides
 * whether anything is stored.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static com.tl.roundedcorner.cornerwallpaper.edgelighting.LightingActivityTest.nextAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.RoundViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class RoundViewActivityTest {
    private RoundViewActivity activity;
    private SharedPreferences prefs;

    private void open(boolean overlayAllowed) {
        ShadowSettings.setCanDrawOverlays(overlayAllowed);
        activity = Robolectric.buildActivity(RoundViewActivity.class).setup().get();
        prefs = activity.getSharedPreferences("EdgeLightingPrefrences", 0);
        // Actions sent during setup would otherwise be returned first by later nextAction calls.
        while (nextAction() != null) { }
    }

    /**
     * Mimics a drag that ends at the given progress: the value is set, then the activity's
     * listener is called directly as a touch release would call it.
     */
    private void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        activity.seekBarListener.onStopTrackingTouch(bar);
    }

    /**
     * Opens a card's colour picker and accepts it unchanged; the asserts below expect the accepted
     * default to be Color.BLUE. Idling the looper lets the work posted by the click run.
     */
    private void pickDefaultColour(android.view.View card) {
        card.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With overlay permission the switch, seek bars and colour picks store their keys and send their actions. */
    @Test
    public void storesEachSettingAndSendsItsAction() {
        open(true);
        // With permission, one click turns the switch on, stores true and sends
        // ACTION_SET_ROUNDED_VIEW.
        activity.enableToggle.performClick();
        assertTrue(prefs.getBoolean("round_corner_switch_enable", false));
        assertEquals("ACTION_SET_ROUNDED_VIEW", nextAction());

        // Each bar stores its raw progress under its own key (radius 20 is stored as 20) and sends
        // its own action.
        release(activity.radiusSeekBar, 20);
        assertEquals(20, prefs.getInt("key_radius_round", 0));
        assertEquals("ACTION_SET_ROUNDED_RADIOUS", nextAction());
        release(activity.opacitySeekBar, 100);
        assertEquals(100, prefs.getInt("key_opacity_round", 0));
        assertEquals("ACTION_SET_ROUNDED_OPECITY", nextAction());
        release(activity.filterOpacitySeekBar, 50);
        assertEquals(50, prefs.getInt("key_opacity_screen_round", 0));
        assertEquals("ACTION_SET_ROUNDED_COLOR_OPECITY", nextAction());
        // A start followed by a stop with no progress change still rewrites 20 and sends the
        // radius action again.
        activity.seekBarListener.onStartTrackingTouch(activity.radiusSeekBar);
        activity.seekBarListener.onStopTrackingTouch(activity.radiusSeekBar);
        assertEquals(20, prefs.getInt("key_radius_round", 0));
        assertEquals("ACTION_SET_ROUNDED_RADIOUS", nextAction());

        // The two cards store to separate keys and send COLOR1 and COLOR2 respectively.
        pickDefaultColour(activity.colorCard);
        assertEquals(Color.BLUE, prefs.getInt("key_color_round", 0));
        assertEquals("ACTION_SET_ROUNDED_COLOR1", nextAction());
        pickDefaultColour(activity.filterColorCard);
        assertEquals(Color.BLUE, prefs.getInt("key_color_screen_round", 0));
        assertEquals("ACTION_SET_ROUNDED_COLOR2", nextAction());
    }

    /** Without permission the switch asks for it: cancel turns it off (seek bars then store nothing), a grant keeps it on. */
    @Test
    public void withoutPermissionAsksAndFollowsTheAnswer() {
        // With overlay permission denied, the click shows a dialog and sends nothing.
        open(false);
        activity.enableToggle.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNull(nextAction());

        // Cancel unchecks the switch and stores false for the enable key.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.enableToggle.isChecked());
        assertFalse(prefs.getBoolean("round_corner_switch_enable", true));

        // While disabled, a released seek bar writes no radius key; only one
        // ACTION_SET_ROUNDED_VIEW is queued at this point, and no radius action.
        release(activity.radiusSeekBar, 25);
        assertFalse(prefs.contains("key_radius_round"));
        assertEquals("ACTION_SET_ROUNDED_VIEW", nextAction());
        assertNull(nextAction());

        activity.enableToggle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the second prompt must start the system overlay-permission screen.
        Intent grant = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, grant.getAction());
        // Permission is granted before the result is delivered, so handling the result turns the
        // switch back on, stores true and sends ACTION_SET_ROUNDED_VIEW.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(grant, android.app.Activity.RESULT_OK, null);
        assertTrue(activity.enableToggle.isChecked());
        assertTrue(prefs.getBoolean("round_corner_switch_enable", false));
        assertEquals("ACTION_SET_ROUNDED_VIEW", nextAction());
    }
}
