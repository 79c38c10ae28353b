/*
 * Drives LightingActivity through its own widgets and checks where each setting lands: mostly in
 * the "EdgeLightingPrefrences" file, with the notification switch in the "enablen" file. Each
 * change that reaches the light also starts GalaxyLightingService with an action, and nextAction
 * pops these starts in order, so the asserts count notifications one by one. open grants overlay
 * permission and then drains the service starts made during setup, so each test sees only its own.
 * Seek bars store only on release, which release triggers by calling seekBarListener directly, and
 * colour dialogs need the main looper idled before their result is stored.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.widget.SeekBar;

import app.jalnetor.settings.EdgeSettings;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.GalaxyLightingService;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.ApplistActivity;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.LightingActivity;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.edgelightingroundedcornerandwallpaper.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class LightingActivityTest {
    private LightingActivity activity;
    private SharedPreferences edge;

    @Before
    public void open() {
        // Overlay permission is granted by default; callSwitchWaitsForOverlayPermission revokes it
        // itself.
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(LightingActivity.class).setup().get();
        edge = activity.getSharedPreferences("EdgeLightingPrefrences", 0);
        // Drains every service start made during setup, so later nextAction calls only see starts
        // caused by the test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
    }

    /** Returns the action of the next service start, checking it goes to GalaxyLightingService. */
    static String nextAction() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started == null) return null;
        assertEquals(GalaxyLightingService.class.getName(), started.getComponent().getClassName());
        return started.getAction();
    }

    /**
     * setProgress alone does not store anything, so the release callback is called directly, the
     * way lifting a finger would trigger it.
     */
    private void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        activity.seekBarListener.onStopTrackingTouch(bar);
    }

    private static void pickDefaultColour() {
        // The positive button accepts the picker's initial colour, which the asserts expect to be
        // Color.BLUE. Idling runs the callbacks the dialog posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches, released seek bars, colour picks and the type store where the light reads them and tell the service. */
    @Test
    public void storesEachSettingForTheLightAndNotifiesTheService() {
        // The main switch starts off after setup, so this click turns it on and sends one tools
        // change.
        activity.enableSwitch.performClick();
        assertTrue(new EdgeSettings(activity).isEnabled());
        assertEquals("ACTION_CHANGE_EDGE_TOOLS", nextAction());
        activity.callSwitch.performClick();
        assertTrue(edge.getBoolean("edge_switch_enableCall", false));
        activity.notificationSwitch.performClick();
        assertTrue(activity.getSharedPreferences("enablen", 0).getBoolean("enablen", false));

        release(activity.speedSeekBar, 800);
        release(activity.durationSeekBar, 4000);
        release(activity.radiusSeekBar, 15);
        release(activity.opacitySeekBar, 100);
        release(activity.thicknessSeekBar, 7);
        assertEquals(800, edge.getInt("key_current_edge_speed", 0));
        assertEquals(4000, edge.getInt("key_current_edge_duration", 0));
        assertEquals(15, edge.getInt("key_edge_radius_round", 0));
        // The opacity bar is not stored as its raw progress: a progress of 100 is stored as 120
        // under the alpha key.
        assertEquals(120, edge.getInt("key_current_edge_alpha_color", 0));
        assertEquals(7, new EdgeSettings(activity).getThickness());
        // Five releases give exactly five tools notifications, in order.
        for (int i = 0; i < 5; i++) assertEquals("ACTION_CHANGE_EDGE_TOOLS", nextAction());

        activity.singleColorCard.performClick();
        pickDefaultColour();
        activity.mixColorCard.performClick();
        pickDefaultColour();
        // getAll().get plus assertEquals on objects requires the value to be stored as an Integer;
        // a value of another type would not be equal to the boxed Color.BLUE.
        assertEquals(Color.BLUE, edge.getAll().get("key_current_edge_color"));
        assertEquals(Color.BLUE, edge.getAll().get("key_current_edge_color_2"));
        activity.mixSwitch.performClick();
        assertFalse(new EdgeSettings(activity).isMixEnabled());
        // The two colour picks and the mix switch give three notifications.
        for (int i = 0; i < 3; i++) assertEquals("ACTION_CHANGE_EDGE_TOOLS", nextAction());

        activity.flashingRadio.performClick();
        // The flashing type is stored as 2 and galaxy as 1, and a type change sends
        // ACTION_CHANGE_EDGE_TYPE rather than the tools action.
        assertEquals(2, edge.getInt("key_current_edge_lighting_type", 0));
        assertEquals("ACTION_CHANGE_EDGE_TYPE", nextAction());
        activity.galaxyRadio.performClick();
        assertEquals(1, edge.getInt("key_current_edge_lighting_type", 0));
        assertEquals("ACTION_CHANGE_EDGE_TYPE", nextAction());
    }

    /** With the main switch off, seek bars store nothing, call and notification go off and cannot be turned on. */
    @Test
    public void mainSwitchOffGatesTheOtherSettings() {
        activity.enableSwitch.performClick();
        activity.callSwitch.performClick();
        activity.notificationSwitch.performClick();
        // The fourth click turns the main switch back off after call and notification were turned
        // on. Both dependent switches must then be unchecked and stored as false.
        activity.enableSwitch.performClick();
        assertFalse(activity.callSwitch.isChecked());
        assertFalse(activity.notificationSwitch.isChecked());
        assertFalse(edge.getBoolean("edge_switch_enableCall", true));
        assertFalse(activity.getSharedPreferences("enablen", 0).getBoolean("enablen", true));
        // Drains the starts caused by the four clicks above, so the null check below only covers
        // the seek bars.
        while (nextAction() != null) { }

        release(activity.speedSeekBar, 900);
        release(activity.thicknessSeekBar, 9);
        // contains is used because with the main switch off the keys must never be written at all,
        // not even a default value.
        assertFalse(edge.contains("key_current_edge_speed"));
        assertFalse(edge.contains("key_current_edge_thick"));
        assertNull(nextAction());

        // Turning call on while the main switch is off is refused; the switch stays unchecked and
        // stored false.
        activity.callSwitch.performClick();
        assertFalse(activity.callSwitch.isChecked());
        assertFalse(edge.getBoolean("edge_switch_enableCall", true));
    }

    /** Without overlay permission the main switch and the call switch ask for it, and tell the service or turn on once granted. */
    @Test
    public void callSwitchWaitsForOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        // Without permission, clicking the main switch starts the overlay-permission settings
        // screen for a result with overlayRequestCode and sends nothing to the service yet.
        activity.enableSwitch.performClick();
        assertNull(nextAction());
        ShadowActivity.IntentForResult main = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, main.intent.getAction());
        assertEquals(activity.overlayRequestCode, main.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        // Once permission is granted and the result delivered, the switch ends up checked and the
        // service is told.
        shadowOf(activity).receiveResult(main.intent, Activity.RESULT_OK, null);
        assertTrue(activity.enableSwitch.isChecked());
        assertEquals("ACTION_CHANGE_EDGE_TOOLS", nextAction());

        ShadowSettings.setCanDrawOverlays(false);
        activity.callSwitch.performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // The call preference stays false until the permission result arrives.
        assertFalse(edge.getBoolean("edge_switch_enableCall", false));

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(activity.callSwitch.isChecked());
        assertTrue(edge.getBoolean("edge_switch_enableCall", false));
    }

    /** The picker's result sets the count text; back shows the rate dialog whose close button goes home. */
    @Test
    public void pickerResultSetsCountAndBackOffersRateDialog() {
        activity.notificationLayout.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplistActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's "Count" extra of 4 is rendered as "(4 apps selected)".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("Count", 4));
        assertEquals("(4 apps selected)", activity.appsCountView.getText().toString());

        // Back shows the rate dialog instead of finishing; the dialog's close button dismisses it
        // and starts MainActivity.
        activity.backButton.performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(activity.isFinishing());
        rate.findViewById(R.id.btn_close).performClick();
        assertFalse(rate.isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
