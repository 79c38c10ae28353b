/*
 * Settings screen that edits the edge-light values kept in the SharedPreferences file named after
 * the package: five seek bars, four color slots and a background image. onCreate reads each stored
 * value with a default, shows it, and wires listeners that write every change back at once with
 * apply(), so there is no save step and leaving the screen keeps each edit. A color slot goes
 * through a picker dialog and then applyColor, which repaints the swatch, updates the matching
 * field and stores the value. The image goes through a content picker and onActivityResult, which
 * stores a PNG copy in the app's files directory and sets the enableimage and hasnewimage flags.
 * Every key is the package name plus a suffix, so anything reading these settings must build the
 * same keys.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.wallpaperset;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.settings.MainSettingsClickListener;
import app.ui.settings.SettingsRefreshTask;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainSettingsActivity extends Activity {

    /**
     * Last color confirmed in any picker dialog; it is static, so every instance of this activity
     * shares it and it outlives the activity.
     */
    public static int pickedColor;
    public ImageView backButton;
    public SharedPreferences prefs;
    /**
     * color1 to color4 mirror the stored ".color.N" values; applyColor keeps the field, the swatch
     * and the stored value in step.
     */
    public int color1;
    public int color2;
    public int color3;
    public int color4;
    public TextView color1View;
    public TextView color2View;
    public TextView color3View;
    public TextView color4View;
    /**
     * Slot whose picker is open: each swatch's click sets it before showing its dialog, and onOk
     * passes it to applyColor. Starts at 1.
     */
    public int selectedColorIndex = 1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = (ImageView) findViewById(R.id.bckw);
        // The file name must match the one used in onActivityResult, which
        // writes to the same prefs.
        this.prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);

        // setupSeekBar picks each bar's default by its view id, so every id and key pair here must
        // also appear as a case there, or the bar is left at its layout progress.
        this.setupSeekBar(R.id.seekBarSpeed, this.getPackageName() + ".cyclespeed");
        this.setupSeekBar(R.id.seekBarBorderSize, this.getPackageName() + ".bordersize");
        this.setupSeekBar(R.id.seekBarBorderSizeLockscreen, this.getPackageName() + ".bordersizelockscreen");
        this.setupSeekBar(R.id.seekBarRadiusBottom, this.getPackageName() + ".radiusbottom");
        this.setupSeekBar(R.id.seekBarRadiusTop, this.getPackageName() + ".radiustop");

        this.color1View = (TextView) this.findViewById(R.id.color_1);
        // With nothing stored, slot 1 shows opaque blue (ARGB 0xFF0000FF). The swatch background
        // must be a GradientDrawable or the cast throws.
        this.color1 = prefs.getInt(this.getPackageName() + ".color.1", 0xFF0000FF);
        ((GradientDrawable)color1View.getBackground()).setColor(color1);

        this.color1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                MainSettingsActivity.this.selectedColorIndex = 1;
                // The picker always opens on Color.BLUE, not on the slot's stored color.
                AmbilWarnaDialog colorPicker =  new AmbilWarnaDialog( MainSettingsActivity.this,Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener(){
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Show the picked color value in a toast
                        pickedColor = color;
                        // onOk reads selectedColorIndex when OK is pressed rather than a fixed
                        // slot; only one dialog is open at a time, so it is still 1 here.
                        MainSettingsActivity.this.applyColor(MainSettingsActivity.this.selectedColorIndex , color);
                        Toast.makeText(getApplicationContext(),"main_color_pick  " + pickedColor, Toast.LENGTH_SHORT).show();
                    }
                    // Cancelling leaves the swatch, the field and the stored value unchanged.
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                colorPicker.show();
            }

        });

        this.color2View = (TextView) findViewById(R.id.color_2);
        // Defaults when nothing is stored: slot 2 opaque green, slot 3 opaque red, slot 4 opaque
        // blue like slot 1.
        color2 = prefs.getInt(this.getPackageName() + ".color.2", 0xFF00FF00);
        ((GradientDrawable)color2View.getBackground()).setColor(color2);

        color2View.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                MainSettingsActivity.this.selectedColorIndex = 2;
                AmbilWarnaDialog colorPicker =  new AmbilWarnaDialog( MainSettingsActivity.this,Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener(){
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Show the picked color value in a toast
                        pickedColor = color;
                        MainSettingsActivity.this.applyColor(MainSettingsActivity.this.selectedColorIndex , color);
                        Toast.makeText(getApplicationContext(),"main_color_pick  " + pickedColor, Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                colorPicker.show();
            }
        });

        color3View = (TextView) findViewById(R.id.color_3);
        color3 = prefs.getInt(this.getPackageName() + ".color.3", 0xFFFF0000);
        ((GradientDrawable)color3View.getBackground()).setColor(color3);

        color3View.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                MainSettingsActivity.this.selectedColorIndex = 3;
                AmbilWarnaDialog colorPicker =  new AmbilWarnaDialog( MainSettingsActivity.this,Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener(){
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Show the picked color value in a toast
                        pickedColor = color;
                        MainSettingsActivity.this.applyColor(MainSettingsActivity.this.selectedColorIndex , color);
                        Toast.makeText(getApplicationContext(),"main_color_pick  " + pickedColor, Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                colorPicker.show();
            }
        });

        color4View = (TextView) findViewById(R.id.color_4);
        color4 = prefs.getInt(this.getPackageName() + ".color.4", 0xFF0000FF);
        ((GradientDrawable)color4View.getBackground()).setColor(color4);
        color4View.setOnClickListener(new MainSettingsClickListener(this));

        color4View.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                MainSettingsActivity.this.selectedColorIndex = 4;
                AmbilWarnaDialog colorPicker =  new AmbilWarnaDialog( MainSettingsActivity.this,Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener(){
                    @SuppressLint("WrongConstant")
                    @Override
                    // This is the method is used when user click submit button in the dialog
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Show the picked color value in a toast
                        pickedColor = color;
                        MainSettingsActivity.this.applyColor(MainSettingsActivity.this.selectedColorIndex , color);
                        Toast.makeText(getApplicationContext(),"main_color_pick  " + pickedColor, Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                colorPicker.show();
            }
        });

        // Picks the background image; onActivityResult saves it for request code 1.
        this.findViewById(R.id.bg_image).setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                // Request code 1 is the only code onActivityResult stores an image for; a result
                // with any other code turns the image off.
                MainSettingsActivity.this.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            }
        });

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainSettingsActivity.this.onBackPressed();
            }
        });
        // Handler() binds to the calling thread's looper, so the task runs on the main thread one
        // second after onCreate, with this activity passed in.
        new Handler().postDelayed(new SettingsRefreshTask(this), 1000);
        // FLAG_LAYOUT_NO_LIMITS is added after the layout and listeners are set up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    /**
     * Only request code 1 with RESULT_OK (-1) and non-null data whose image is read and written
     * stores it and sets enableimage to true. Every other result sets enableimage to false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,  Intent data) {

        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                if (data != null) {
                    Bitmap bitmap = null;
                    Uri selectedImage = data.getData();
                    // Each accepted pick overwrites the same bg.png, so only one background image
                    // is kept at a time.
                    File destFile = new File(this.getFilesDir() + File.separator + "bg.png");

                    Log.e("BL##", "Decode start: " + System.nanoTime());
                    // try-with-resources closes the stream even when decoding fails; a failed open
                    // leaves bitmap null, which the check below handles.
                    try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.e("BL##", "Decode End: " + System.nanoTime());
                    // A file that can't be opened or decoded disables the image like any other
                    // failed pick.
                    if (bitmap == null) {
                        this.prefs.edit().putBoolean(this.getPackageName() + ".enableimage", false).apply();
                        return;
                    }
                    int[] screenSize = new int[2];
                    Point realSize = new Point();
                    // getRealSize includes the system bars, so the limit is the full physical
                    // display in its current orientation.
                    this.getWindowManager().getDefaultDisplay().getRealSize(realSize);
                    screenSize[0] = realSize.x;
                    screenSize[1] = realSize.y;

                    int imageWidth = bitmap.getWidth();
                    int imageHeight = bitmap.getHeight();
                    Log.e("BL##", String.format("DW: %d, OW: %d, DH: %d, OH: %d", screenSize[0], imageWidth, screenSize[1], imageHeight));
                    // The image is resized when either side is larger than the screen. Example: on
                    // a 1080x2340 screen a 4000x3000 photo is scaled and center-cropped by
                    // extractThumbnail to exactly 1080x2340, while an 800x600 image is stored at
                    // its own size.
                    if (screenSize[0] < imageWidth || screenSize[1] < imageHeight) {
                        Log.e("BL##", "Image resized");
                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, screenSize[0], screenSize[1]);
                    } else
                        Log.e("BL##", "Image not resized");

                    try {
                        FileOutputStream out = new FileOutputStream(destFile);
                        Log.e("BL##", "Compress start: " + System.nanoTime());
                        // PNG is lossless, so the quality value 100 does not change the output;
                        // the nanoTime logs on either side time this step.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        Log.e("BL##", "Compress end: " + System.nanoTime());
                        // hasnewimage is written only if the file could be opened. enableimage
                        // below is set to true only when writing did not fail.
                        this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putBoolean(this.getPackageName() + ".hasnewimage", true).apply();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.prefs.edit().putBoolean(this.getPackageName() + ".enableimage", false).apply();
                        return;
                    }
                    // Reached only after the file was written without an IOException and
                    // hasnewimage was already set.
                    this.prefs.edit().putBoolean(this.getPackageName() + ".enableimage", true).apply();
                } else {
                    this.prefs.edit().putBoolean(this.getPackageName() + ".enableimage", false).apply();
                }
            } else {
                this.prefs.edit().putBoolean(this.getPackageName() + ".enableimage", false).apply();
            }
        } else {
            this.prefs.edit().putBoolean(this.getPackageName() + ".enableimage", false).apply();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Updates swatch, field and stored value for slot 1 to 4; any other index changes nothing,
     * though the color is still logged.
     */
    public final void applyColor(int selectedColorIndex, int color) {


        Log.d("if_you_need_color", String.valueOf(color));
        switch (selectedColorIndex) {
            case 1: {
                ((GradientDrawable) this.color1View.getBackground()).setColor(color);
                this.color1 = color;
                this.prefs.edit().putInt(this.getPackageName() + ".color.1", color).apply();

                break;
            }
            case 2: {
                ((GradientDrawable) this.color2View.getBackground()).setColor(color);
                this.color2 = color;
                this.prefs.edit().putInt(this.getPackageName() + ".color.2", color).apply();

                break;
            }
            case 3: {
                ((GradientDrawable) this.color3View.getBackground()).setColor(color);
                this.color3 = color;
                this.prefs.edit().putInt(this.getPackageName() + ".color.3", color).apply();

                break;
            }
            case 4: {
                ((GradientDrawable) this.color4View.getBackground()).setColor(color);
                this.color4 = color;
                this.prefs.edit().putInt(this.getPackageName() + ".color.4", color).apply();
                break;
            }

        }
    }

    /**
     * Loads one bar's stored progress and then saves every later change under key. Defaults:
     * border 10, lock screen border 20, both radii 70, speed 10. Example: with nothing stored the
     * top radius bar starts at 70; dragging it to 45 stores 45 under the package name plus
     * ".radiustop".
     */
    public final void setupSeekBar(int seekbarId, final String key) {
        int value = 0;
        boolean knownSeekBar = true;
        SeekBar seekBar = (SeekBar) this.findViewById(seekbarId);
        switch (seekbarId) {
            case R.id.seekBarBorderSize: {
                value = prefs.getInt(key, 10);
                break;
            }
            case R.id.seekBarBorderSizeLockscreen: {
                value = prefs.getInt(key, 20);
                break;
            }
            case R.id.seekBarRadiusTop: {
                value = prefs.getInt(key, 70);
                break;
            }
            case R.id.seekBarRadiusBottom: {
                value = prefs.getInt(key, 70);
                break;
            }
            case R.id.seekBarSpeed: {
                value = prefs.getInt(key, 10);
                break;
            }
            default: {
                // Other bars keep their progress but still save changes
                knownSeekBar = false;
                break;
            }
        }
        // Progress is set before the listener is attached, so loading a value does not write it
        // straight back.
        if (knownSeekBar) {
            seekBar.setProgress(value);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes on every change, from the user or from code, with no debounce: each step
                // of a drag is one apply().
                MainSettingsActivity.this.prefs.edit().putInt(key, progress).apply();
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }

        });
    }

}
