/*
 * Tests the wallpaper settings screen. Its seek bars and four colour swatches write into the
 * SharedPreferences file named after the package, under keys made of the package plus a suffix,
 * and a fresh activity reads them back. On the image path, bg_image starts an ACTION_GET_CONTENT
 * pick with request code 1. onActivityResult then copies the picked stream into files/bg.png and
 * sets .enableimage and .hasnewimage, while each failing result shown clears .enableimage. The
 * content resolver is given a real PNG before the pick, so the copied file can be decoded.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.wallpaperset.MainSettingsActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {
    /**
     * This is both the preferences file name and the key prefix, so it must equal the app's
     * package name.
     */
    private static final String PKG = "com.tl.roundedcorner.cornerwallpaper.edgelighting";

    /** Sliders and colour picks are stored under the package-named keys the engine reads, and restored on start. */
    @Test
    public void storesSlidersAndColoursUnderEngineKeys() {
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences(PKG, 0);
        int[] bars = {R.id.seekBarSpeed, R.id.seekBarBorderSize, R.id.seekBarBorderSizeLockscreen,
                R.id.seekBarRadiusTop, R.id.seekBarRadiusBottom};
        String[] keys = {".cyclespeed", ".bordersize", ".bordersizelockscreen", ".radiustop", ".radiusbottom"};
        // The values 11 to 15 are all different, so a slider writing into another slider's key
        // would fail; here setProgress alone stores the value, with no release needed.
        for (int i = 0; i < bars.length; i++) {
            ((SeekBar) activity.findViewById(bars[i])).setProgress(11 + i);
            assertEquals(keys[i], 11 + i, prefs.getInt(PKG + keys[i], -1));
        }

        int[] swatches = {R.id.color_1, R.id.color_2, R.id.color_3, R.id.color_4};
        for (int i = 0; i < swatches.length; i++) {
            activity.findViewById(swatches[i]).performClick();
            AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Swatch i is stored under ".color." + (i + 1), and accepting the picker's initial
            // colour stores opaque blue, 0xFF0000FF.
            assertEquals(0xFF0000FF, prefs.getInt(PKG + ".color." + (i + 1), 0));
        }
        // pickedColor is static, so the last pick outlives the activity instance.
        assertEquals(0xFF0000FF, MainSettingsActivity.pickedColor);

        // Values written straight to the preferences before a second launch check that startup
        // restores them into the slider and the color2 field.
        prefs.edit().putInt(PKG + ".bordersize", 42).putInt(PKG + ".color.2", 0xFF123456).commit();
        MainSettingsActivity again = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        assertEquals(42, ((SeekBar) again.findViewById(R.id.seekBarBorderSize)).getProgress());
        assertEquals(0xFF123456, again.color2);
    }

    /** The image control opens an image pick; the picked image is saved as bg.png and enabled for the engine; any other result, or a file that can't be read, disables the image. */
    @Test
    public void imageResultSavesBackgroundOtherResultsDisableIt() {
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences(PKG, 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x3 PNG; decoding the saved file and checking the width of 4 proves the image itself
        // was copied, not just some bytes.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        activity.findViewById(R.id.bg_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        File bg = new File(activity.getFilesDir(), "bg.png");
        assertTrue(bg.length() > 0);
        assertEquals(4, BitmapFactory.decodeFile(bg.getPath()).getWidth());
        assertTrue(prefs.getBoolean(PKG + ".enableimage", false));
        assertTrue(prefs.getBoolean(PKG + ".hasnewimage", false));

        // Each failing case first sets .enableimage to true, so the false that follows proves the
        // result handler wrote it: a cancelled pick, a wrong request code, missing data, and a
        // file that cannot be read.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.getBoolean(PKG + ".enableimage", true));
        prefs.edit().putBoolean(PKG + ".enableimage", true).commit();
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(uri));
        assertFalse(prefs.getBoolean(PKG + ".enableimage", true));
        prefs.edit().putBoolean(PKG + ".enableimage", true).commit();
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(prefs.getBoolean(PKG + ".enableimage", true));

        prefs.edit().putBoolean(PKG + ".enableimage", true).commit();
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(activity.getFilesDir(), "gone.png"))));
        assertFalse(prefs.getBoolean(PKG + ".enableimage", true));
    }
}
