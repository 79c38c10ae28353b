/*
 * Runs a live wallpaper that draws a colored border around the screen edge, with rounded corners
 * and an optional notch cut-out. The border is stroked with a rotating sweep gradient, and an
 * optional background image sits beneath it. Preferences stored under the package name feed the
 * engine's fields, either once in onCreate or through a change listener. The listener rebuilds the
 * shader, the outline path or the image when their keys change. While visible, a FrameDrawer
 * runnable redraws and reposts itself on the engine's handler. Each frame blends border thickness,
 * image saturation and image brightness between lockscreen and unlocked values by an unlock
 * progress taken from the keyguard state.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting.Services;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.WallpaperColors;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.R;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.wallpaperset.MainSettingsActivity;

import java.io.File;

/**
 * The service only hands out engines, and each onCreateEngine call builds a fresh
 * BorderlightEngine.
 */
public class BorderlightWallpaperService extends WallpaperService {
    /**
     * Kept on the service, not the engine, so every engine reads the same radius. It is written
     * from the ".blur" preference in onCreate and by the preference listener.
     */
    public int blurRadius;

    @Override
    public Engine onCreateEngine() {
        return new BorderlightEngine();
    }

    // Engine that draws the rotating gradient border and the optional background image
    public class BorderlightEngine extends Engine {

        // Receives broadcasts sent to the package name
        public class ActionReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                int action = intent.getIntExtra("action", -1);
            }
        }

        public BroadcastReceiver actionReceiver;
        public SharedPreferences prefs;
        public SharedPreferences.OnSharedPreferenceChangeListener prefListener;
        /**
         * The bitmap each frame actually draws. ImageLoader sets it to the decoded image, and
         * after every frame it becomes that frame's blurred copy. It is null when bg.png is
         * missing or cannot be decoded, and then no image is drawn.
         */
        public Bitmap backgroundBitmap;
        // The image as loaded from bg.png; each frame blurs this one, not its own last output
        public Bitmap loadedBitmap;
        public SweepGradient sweepShader;
        /**
         * Always in portrait terms: in landscape onSurfaceChanged swaps the surface's width and
         * height into these, and FrameDrawer rotates the canvas to match.
         */
        public int screenWidth, screenHeight;
        // Visibility
        public boolean visible;
        public boolean landscape;
        /**
         * borderPath is the rounded outline that the gradient strokes. maskPath is a copy of it
         * with an inverse fill, so it paints everything outside the outline.
         */
        public Path borderPath, maskPath;
        public Paint fillPaint, strokePaint, imagePaint;
        // timer for updating UI
        public Handler handler = new Handler();
        /**
         * Set when the wallpaper becomes visible. Both the grow-in animation and the gradient
         * rotation measure their time from this moment plus 300 ms.
         */
        public long visibleSinceNanos = 0;
        /**
         * Time the keyguard was last seen going from locked to unlocked, or 0 when the wallpaper
         * became visible already unlocked.
         */
        public long unlockedSinceNanos = 0;
        /**
         * keyguardLocked tracks the current lock state. unlocked is set only in
         * onVisibilityChanged and means the keyguard was already open when the wallpaper appeared.
         */
        public boolean unlocked, keyguardLocked;
        // Class provide capabilities get, set, remove or change saturation, scale,
        // translation, RGB-> YUV conversion
        public ColorMatrix colorMatrix;
        // used to specify colorMatrix for bitmap to make image grayscale
        public ColorMatrixColorFilter colorFilter;

        /**
         * Holds only the brightness scale. Each frame it is folded into colorMatrix after the
         * saturation is set.
         */
        public ColorMatrix scaleMatrix;
        public SurfaceHolder surfaceHolder;
        public float borderSize, borderSizeLockscreen;
        /**
         * These are percentages: each frame divides them by 100 to get a brightness scale or a
         * saturation reduction.
         */
        public float imageVisibilityLocked, imageVisibilityUnlocked, imageDesaturationLocked, imageDesaturationUnlocked;
        /**
         * Larger values spin the gradient faster. See the cycleSpeedCalculated step in
         * FrameDrawer.
         */
        public float cycleSpeed;
        public int color1, color2, color3, color4;


        /**
         * Draws one frame and queues itself again, so drawing keeps going until visible turns
         * false or the handler's callbacks are removed.
         */
        public class FrameDrawer implements Runnable {

            public final BorderlightEngine engine;

            public FrameDrawer(BorderlightEngine engine) {
                this.engine = engine;
            }

            @Override
            public final void run() {
                // A repost that is already queued when visibility is lost lands here and stops the
                // loop without drawing.
                if (engine.visible) {

                    // Runs before any getProgress call, so an unlock that happened since the last
                    // frame is stamped before the blend values are computed.
                    engine.updateKeyguardState();

                    Canvas canvas = engine.surfaceHolder.getSurface().lockHardwareCanvas();

                    if (engine.landscape) {
                        // setup rotation for landscape mode
                        Matrix mtx = new Matrix();
                        // The rotation maps portrait point (x, y) to (y, -x), and the translation
                        // then gives (y, screenWidth - x). For example, portrait origin (0, 0)
                        // lands at (0, screenWidth), the bottom-left of the landscape surface.
                        mtx.preRotate(-90);
                        mtx.postTranslate(0, engine.screenWidth);
                        canvas.setMatrix(mtx);
                    }

                    // Milliseconds since visibleSinceNanos plus 300 ms. This value is negative
                    // during the first 300 ms after becoming visible.
                    int timePassed = (int) ((System.nanoTime() - (engine.visibleSinceNanos + 300000000L)) / 1000000L);
                    // Clamped to 0..1000, so the border stays at zero thickness for 300 ms and
                    // then grows in over one second. For example, 1.8 s after becoming visible,
                    // timePassed is 1500 and this is 1000.
                    int growInMillis = Math.max(Math.min(timePassed, 1000), 0);
                    float startSize = engine.borderSizeLockscreen;
                    // The overshoot curve goes past 1 before settling at 1, so the border briefly
                    // grows thicker than its final size and then shrinks back. While growInMillis
                    // is 0 the growInScale is 0 and no border is drawn.
                    float growInScale = new OvershootInterpolator().getInterpolation((float) growInMillis / 1000);
                    float targetSize = engine.borderSize;
                    float diff = (targetSize - startSize);
                    // Thickness blends from the lockscreen size to the unlocked size by unlock
                    // progress, then scales by growInScale. Example: lockscreen 10,
                    // unlocked 20, progress 0.5 and growInScale 1 give 15.
                    float thickness = (startSize + engine.getProgress() * diff) * growInScale;

                    // clear canvas
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    // draw background image
                    if (engine.backgroundBitmap != null && prefs.getBoolean(getPackageName() + ".enableimage", false)) {
                        // The image is centered on the screen. The subtraction and halving are
                        // integer math, so an odd difference drops half a pixel before conversion
                        // to float.
                        float left = (engine.screenWidth - engine.backgroundBitmap.getWidth()) / 2;
                        float top = (engine.screenHeight - engine.backgroundBitmap.getHeight()) / 2;
                        // Desaturation percentages turn into saturation factors. For example, 50
                        // gives 0.5 and 0 keeps full color.
                        float saturationStart = 1 - engine.imageDesaturationLocked / 100;
                        float saturationEnd = 1 - engine.imageDesaturationUnlocked / 100;
                        float saturationDiff = saturationEnd - saturationStart;
                        float brightnessStart = engine.imageVisibilityLocked / 100;
                        float brightnessEnd = engine.imageVisibilityUnlocked / 100;
                        float brightnessDiff = brightnessEnd - brightnessStart;
                        // Brightness blends like thickness does. For example, visibility 50 when
                        // locked and 100 when unlocked at progress 0.5 gives a scale of 0.75 on
                        // the RGB channels.
                        float brightness = brightnessStart + engine.getProgress() * brightnessDiff;
                        // store the saturation into colorMatrix
                        engine.colorMatrix.setSaturation(saturationStart + engine.getProgress() * saturationDiff);
                        // store the brightness scale into scaleMatrix
                        engine.scaleMatrix.setScale(brightness, brightness, brightness, 1);
                        // combine colorMatrix and scaleMatrix and store in colorMatrix
                        engine.colorMatrix.postConcat(new ColorMatrix(engine.scaleMatrix));

                        // set a filter built from colorMatrix on the paint
                        engine.imagePaint.setColorFilter(new ColorMatrixColorFilter(engine.colorMatrix));
                        // draw image
                        canvas.drawBitmap(engine.backgroundBitmap, left, top, engine.imagePaint);

                        // The blurred result replaces backgroundBitmap after drawing, so it is
                        // first seen on the next frame. Each later frame blurs the loaded image
                        // again, so the chosen radius does not build up.
                        Bitmap outputBitmap = engine.loadedBitmap;

                        /**
                         * Apply blur effect to bitmap
                         */
                        RenderScript renderScript = null;
                        try {
                            // A RenderScript context is created and destroyed on every frame that
                            // has an image.
                            renderScript = RenderScript.create(BorderlightWallpaperService.this.getApplicationContext());
                            Allocation tmpIn = Allocation.createFromBitmap(renderScript, outputBitmap);

                            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                            // ScriptIntrinsicBlur accepts only radii above 0 and up to 25. A
                            // radius outside that range, including the default 0, throws here, and
                            // the frame keeps the unblurred loaded bitmap.
                            theIntrinsic.setRadius(blurRadius);

                            theIntrinsic.setInput(tmpIn);
                            System.gc();

                            // ARGB_8888 stores four 8-bit channels per pixel, matching the U8_4
                            // element the blur script was created with.
                            Bitmap blurredBitmap = Bitmap.createBitmap(outputBitmap.getWidth(), outputBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                            Allocation tmpOut = Allocation.createFromBitmap(renderScript, blurredBitmap);
                            theIntrinsic.forEach(tmpOut);

                            // transfer blur data to output bitmap
                            tmpOut.copyTo(blurredBitmap);
                            // Only reached when the whole blur succeeded. Otherwise outputBitmap
                            // still points at loadedBitmap.
                            outputBitmap = blurredBitmap;

                        } catch (Exception e) {
                            // keep the unblurred bitmap if blurring fails
                        } finally {
                            // destroys Renderscript instance by releasing all of
                            // its internal memory allocations, also when blurring fails
                            if (renderScript != null)
                                renderScript.destroy();
                        }
                        // The frame drawn above has already used the previous backgroundBitmap, so
                        // this value is only seen from the next frame on.
                        backgroundBitmap = outputBitmap;
                    }

                    // Milliseconds per degree of rotation. For example, cycleSpeed 10 gives
                    // 11^1.3, about 22.6, so the gradient turns about 44 degrees per second.
                    // cycleSpeed 20 gives 1, which is one degree per millisecond.
                    final double cycleSpeedCalculated = Math.pow(21 - engine.cycleSpeed, 1.3);
                    final double time = timePassed / cycleSpeedCalculated;

                    // rotate gradient
                    final Matrix gradientMatrix = new Matrix();
                    // Rotating about the screen center, the same point the SweepGradient is built
                    // around, makes the colors travel along the border rather than shift sideways.
                    gradientMatrix.preRotate((float) time, engine.screenWidth / 2, engine.screenHeight / 2);
                    // apply the rotation to the gradient
                    engine.sweepShader.setLocalMatrix(gradientMatrix);

                    // The stroke is centered on the path, so only about half its width falls
                    // inside the outline. The mask drawn next covers the other half.
                    engine.strokePaint.setStrokeWidth(thickness);

                    // Android draws a stroke of width 0 as a one-pixel hairline, so a border that
                    // has not started growing in is skipped entirely.
                    if (thickness > 0.001f)
                        canvas.drawPath(engine.borderPath, engine.strokePaint);

                    // The mask must be drawn after the stroke. It paints black over everything
                    // outside the outline, which hides the outer half of the stroke and blacks out
                    // the screen corners.
                    canvas.drawPath(engine.maskPath, engine.fillPaint);

                    engine.surfaceHolder.getSurface().unlockCanvasAndPost(canvas);

                    // Posting at the end of the frame, rather than on a timer, queues the next
                    // frame right away.
                    engine.handler.post(engine.drawTask);
                }
            }
        }

        /**
         * Loads the user's image. It runs on the same handler as FrameDrawer, so a load never
         * interleaves with a frame in progress.
         */
        public class ImageLoader implements Runnable {
            public final BorderlightEngine engine;

            public ImageLoader(BorderlightEngine engine) {
                this.engine = engine;
            }

            @Override
            public final void run() {

                Context context = BorderlightWallpaperService.this.getApplicationContext();
                Bitmap bitmap = null;

                // load bg.png from the files directory
                File file = new File(context.getFilesDir() + File.separator + "bg.png");
                // When the file is absent, bitmap stays null and both fields below are cleared,
                // which turns the image off.
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(context.getFilesDir() + File.separator + "bg.png");
                }

                engine.backgroundBitmap = bitmap;
                // Kept apart from backgroundBitmap so that every frame blurs this original, not
                // the previous frame's blurred result.
                engine.loadedBitmap = bitmap;

            }
        }

        /**
         * Both runnables are created once per engine and reused, which lets removeCallbacks find
         * and drop their pending posts.
         */
        public Runnable loadImageTask = new ImageLoader(this);
        public Runnable drawTask = new FrameDrawer(this);

        @Override
        @SuppressLint("NewApi")
        public final WallpaperColors onComputeColors() {
            // The colors reported to the system come from a fixed drawable resource, not from the
            // border or the background image.
            return WallpaperColors.fromBitmap(BitmapFactory.decodeResource(BorderlightWallpaperService.this.getResources(), R.drawable.img_tranperent_bg));
        }

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The receiver listens for broadcasts whose action string equals the package name.
            IntentFilter filter = new IntentFilter(getPackageName());
            actionReceiver = new ActionReceiver();
            BorderlightWallpaperService.this.registerReceiver(actionReceiver, filter);
            this.surfaceHolder = surfaceHolder;
            // The same preferences file, named after the package, holds every key this engine
            // reads.
            this.prefs = BorderlightWallpaperService.this.getSharedPreferences(BorderlightWallpaperService.this.getPackageName(), Context.MODE_PRIVATE);
            this.prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {

                    // The eight keys listed here all shape the outline. Any of them falls through
                    // to the else branch, which rebuilds the path. Every other key goes through
                    // the chain below.
                    if (!(BorderlightWallpaperService.this.getPackageName() + ".enablenotch").equals(key) && !(BorderlightWallpaperService.this.getPackageName() + ".radiustop").equals(key) && !(BorderlightWallpaperService.this.getPackageName() + ".radiusbottom").equals(key) && !(BorderlightWallpaperService.this.getPackageName() + ".notchwidth").equals(key) && !(BorderlightWallpaperService.this.getPackageName() + ".notchheight").equals(key) && !(BorderlightWallpaperService.this.getPackageName() + ".notchradiustop").equals(key) && !(BorderlightWallpaperService.this.getPackageName() + ".notchradiusbottom").equals(key) && !(BorderlightWallpaperService.this.getPackageName() + ".notchfullnessbottom").equals(key)) {

                        // Acts only when the flag has just turned true. Clearing it on the next
                        // line fires this listener again with a false value, and that call does
                        // nothing.
                        if ((BorderlightWallpaperService.this.getPackageName() + ".hasnewimage").equals(key) && prefs.getBoolean(BorderlightWallpaperService.this.getPackageName() + ".hasnewimage", false)) {

                            prefs.edit().putBoolean(BorderlightWallpaperService.this.getPackageName() + ".hasnewimage", false).apply();
                            // Removing before posting keeps at most one image load queued, even
                            // when several changes arrive close together.
                            BorderlightEngine.this.handler.removeCallbacks(BorderlightEngine.this.loadImageTask);
                            BorderlightEngine.this.handler.post(BorderlightEngine.this.loadImageTask);

                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".imagevisibilitylocked").equals(key)) {
                            BorderlightEngine.this.imageVisibilityLocked = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".imagevisibilitylocked", 50);

                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".imagevisibilityunlocked").equals(key)) {
                            BorderlightEngine.this.imageVisibilityUnlocked = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".imagevisibilityunlocked", 50);

                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".bordersize").equals(key)) {
                            // Size changes need no further work, because FrameDrawer reads
                            // borderSize and borderSizeLockscreen again on every frame.
                            BorderlightEngine.this.borderSize = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".bordersize", 20);

                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".bordersizelockscreen").equals(key)) {
                            BorderlightEngine.this.borderSizeLockscreen = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".bordersizelockscreen", 20);

                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".imagedesaturationlocked").equals(key)) {
                            BorderlightEngine.this.imageDesaturationLocked = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".imagedesaturationlocked", 50);

                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".imagedesaturationunlocked").equals(key)) {
                            BorderlightEngine.this.imageDesaturationUnlocked = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".imagedesaturationunlocked", 50);

                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".cyclespeed").equals(key)) {
                            BorderlightEngine.this.cycleSpeed = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".cyclespeed", 10);

                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".color.1").equals(key)) {
                            BorderlightEngine.this.color1 = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".color.1", Color.parseColor("#00000000"));
                            // Each color change builds a new SweepGradient from all four current
                            // colors and puts it on strokePaint.
                            BorderlightEngine.this.updateShader();

                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".color.2").equals(key)) {
                            BorderlightEngine.this.color2 = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".color.2", Color.parseColor("#ff7373"));
                            BorderlightEngine.this.updateShader();

                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".color.3").equals(key)) {
                            BorderlightEngine.this.color3 = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".color.3", Color.parseColor("#4141d8"));
                            BorderlightEngine.this.updateShader();

                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".color.4").equals(key)) {
                            BorderlightEngine.this.color4 = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".color.4", Color.parseColor("#ff4cff"));
                            BorderlightEngine.this.updateShader();
                        } else if ((BorderlightWallpaperService.this.getPackageName() + ".blur").equals(key)) {
                            // The image is reloaded below so that backgroundBitmap goes back to
                            // the unblurred original. The next frame then blurs it with this new
                            // radius.
                            BorderlightWallpaperService.this.blurRadius = sharedPreferences.getInt(BorderlightWallpaperService.this.getPackageName() + ".blur", 0);
                            // apply blur effect in background image
                            BorderlightEngine.this.handler.removeCallbacks(BorderlightEngine.this.loadImageTask);
                            BorderlightEngine.this.handler.post(BorderlightEngine.this.loadImageTask);
                        }

                    } else {
                        synchronized (this) {
                            BorderlightEngine.this.updatePath();
                        }
                    }
                }
            };
            // Registered before the initial reads below, so a change made after this point is not
            // missed.
            prefs.registerOnSharedPreferenceChangeListener(prefListener);

            // read preferences
            imageVisibilityLocked = prefs.getInt(getPackageName() + ".imagevisibilitylocked", 50);
            imageVisibilityUnlocked = prefs.getInt(getPackageName() + ".imagevisibilityunlocked", 50);
            borderSize = prefs.getInt(getPackageName() + ".bordersize", 20);
            borderSizeLockscreen = prefs.getInt(getPackageName() + ".bordersizelockscreen", 20);
            imageDesaturationLocked = prefs.getInt(getPackageName() + ".imagedesaturationlocked", 0);
            imageDesaturationUnlocked = prefs.getInt(getPackageName() + ".imagedesaturationunlocked", 0);
            cycleSpeed = prefs.getInt(getPackageName() + ".cyclespeed", 10);
            color1 = prefs.getInt(getPackageName() + ".color.1", Color.parseColor("#00000000"));
            color2 = prefs.getInt(getPackageName() + ".color.2", Color.parseColor("#ff7373"));
            color3 = prefs.getInt(getPackageName() + ".color.3", Color.parseColor("#4141d8"));
            color4 = prefs.getInt(getPackageName() + ".color.4", Color.parseColor("#ff4cff"));
            BorderlightWallpaperService.this.blurRadius = prefs.getInt(BorderlightWallpaperService.this.getPackageName() + ".blur", 0);

        }

        @Override
        public final void onDestroy() {
            BorderlightWallpaperService.this.unregisterReceiver(actionReceiver);
            prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
            // A null token removes every pending post on this handler, both the draw loop and any
            // queued image load.
            handler.removeCallbacksAndMessages(null);
            super.onDestroy();
        }

        @Override
        public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            // on orientation landscape
            if (BorderlightWallpaperService.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The landscape surface's dimensions are stored swapped, so the path and gradient
                // are always built in portrait coordinates. The canvas rotation in FrameDrawer
                // turns the drawing back.
                screenWidth = height;
                screenHeight = width;
                landscape = true;

            } else {
                screenWidth = width;
                screenHeight = height;
                landscape = false;
            }

            // The paints, matrices, shader and path are all rebuilt on each surface change,
            // because the path and the gradient center depend on the screen size.
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.parseColor("#000000"));
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#ff7373"));
            imagePaint = new Paint();
            imagePaint.setColor(Color.parseColor("#4141d8"));
            colorMatrix = new ColorMatrix();
            this.scaleMatrix = new ColorMatrix();
            // Both matrices are still identity here, so this concatenation and the filter built
            // from it leave the image unchanged until the first frame sets real values.
            colorMatrix.postConcat(this.scaleMatrix);
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
            imagePaint.setColorFilter(colorFilter);
            // updateShader must follow the creation of strokePaint above, because it sets the
            // shader on that paint.
            updateShader();
            updatePath();
            // The image loads after the current task finishes, so the first frames may have no
            // background yet.
            handler.post(loadImageTask);

        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

        }

        @Override
        @SuppressLint("WrongConstant")
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            Toast.makeText(getApplicationContext(), "edge destroy", Toast.LENGTH_SHORT).show();
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            Log.d("BorderlightEngine", "onVisibilityChanged()+");
            this.visible = visible;
            if (this.visible) {
                // Restarting this timestamp replays the grow-in animation and resets the gradient
                // rotation each time the wallpaper becomes visible.
                visibleSinceNanos = System.nanoTime();

                updateKeyguardState();
                // This is an assignment, not a comparison. unlocked becomes !keyguardLocked, and
                // when the keyguard is already open, the unlock stamp is cleared so getProgress
                // returns 1 at once.
                if (unlocked = !keyguardLocked)
                    unlockedSinceNanos = 0L;

                handler.post(drawTask);
            } else
                handler.removeCallbacks(drawTask);
        }

        public void updateShader() {
            // With null positions the four colors are spread evenly around the circle, centered on
            // the screen's middle in portrait coordinates.
            sweepShader = new SweepGradient(screenWidth / 2, screenHeight / 2, new int[]{color1, color2, color3, color4}, null);
            Log.e("color_select2", new StringBuilder("").append(MainSettingsActivity.pickedColor).toString());
            strokePaint.setShader(sweepShader);

        }

        public void updatePath() {
            float notchRadiusTop = this.prefs.getInt(getPackageName() + ".radiustop", 70);
            float notchRadiusBottom = this.prefs.getInt(getPackageName() + ".radiusbottom", 70);
            float notchHeight = this.prefs.getInt(getPackageName() + ".notchheight", 50);
            // The stored notch width is doubled before use. For example, the default 100 becomes a
            // 200-pixel cut-out.
            float notchWidth = this.prefs.getInt(getPackageName() + ".notchwidth", 100) * 2;
            float notchRadiusTopNotch = this.prefs.getInt(getPackageName() + ".notchradiustop", 36);
            float notchRadiusBottomNotch = this.prefs.getInt(getPackageName() + ".notchradiusbottom", 40);
            // The outline is built two pixels larger and offset by one, so it runs one pixel
            // outside every screen edge, from -1 to screenWidth + 1.
            float width = screenWidth + 2;
            float height = screenHeight + 2;
            // This is the straight top segment on each side of the notch, including its top corner
            // curve. For example, a 1080-wide screen gives width 1082, and with corner radius 70
            // and notch 200 each side is (1082 - 140 - 200) / 2 = 371.
            float widthNotchSides = (width - (notchRadiusTop + notchRadiusTop)
                    - notchWidth) / 2;
            // This offset sets how the notch's bottom corners bend. With radius 40, fullness 25
            // gives offset 30 and a control point of (-30, 10). Fullness 50 puts the control point
            // on the chord, which gives a straight chamfer. Values above 50 bow the curve one way,
            // and values below 50 bow it the other.
            float controlPointOffset = notchRadiusBottomNotch * (1 - this.prefs.getInt(getPackageName() + ".notchfullnessbottom", 25) / 100f);
            borderPath = new Path();
            // The path starts on the right edge just below the top-right corner and runs
            // counterclockwise. For example, with radius 70 it starts at (screenWidth + 1, 69).
            borderPath.moveTo(width - 1, notchRadiusTop - 1);
            borderPath.rQuadTo(0, -notchRadiusTop, -notchRadiusTop, -notchRadiusTop);

            if (!landscape && this.prefs.getBoolean(getPackageName() + ".enablenotch", false)) {

                // The segments on the right of the notch add up horizontally to widthNotchSides,
                // the notch bottom adds up to notchWidth, and the left side mirrors the right. So
                // this branch reaches the same top-left point as the plain top edge, and its
                // vertical steps cancel back to y = -1.
                borderPath.rLineTo(-widthNotchSides + notchRadiusTopNotch, 0);
                borderPath.rQuadTo(-notchRadiusTopNotch, 0, -notchRadiusTopNotch,
                        notchRadiusTopNotch);
                // notch right side
                borderPath.rLineTo(0, notchHeight - notchRadiusTopNotch
                        - notchRadiusBottomNotch);
                // notch bottom-right curve
                borderPath.rQuadTo(
                        -controlPointOffset,
                        notchRadiusBottomNotch - controlPointOffset,
                        -notchRadiusBottomNotch,
                        notchRadiusBottomNotch);
                // notch width
                borderPath.rLineTo(-notchWidth + notchRadiusBottomNotch
                        + notchRadiusBottomNotch, 0);
                // notch bottom-left curve
                borderPath
                        .rQuadTo(controlPointOffset
                                        - notchRadiusBottomNotch,
                                -controlPointOffset,
                                -notchRadiusBottomNotch,
                                -notchRadiusBottomNotch);
                // notch left side
                borderPath.rLineTo(
                        0,
                        -notchHeight + notchRadiusTopNotch
                                + notchRadiusBottomNotch);
                // notch top-left curve
                borderPath.rQuadTo(0, -notchRadiusTopNotch,
                        -notchRadiusTopNotch,
                        -notchRadiusTopNotch);
                // top line left of the notch
                borderPath.rLineTo(-widthNotchSides + notchRadiusTopNotch,
                        0);
                // top left curve
                borderPath.rQuadTo(-notchRadiusTop, 0, -notchRadiusTop,
                        notchRadiusTop);
                // left line
                borderPath.rLineTo(0, height - (notchRadiusTop
                        + notchRadiusBottom));
                // bottom
                borderPath.rQuadTo(0, notchRadiusBottom, notchRadiusBottom,
                        notchRadiusBottom);
                // The bottom edge, its bottom-right corner and the right edge are the same as in
                // the no-notch branch below.
                borderPath.rLineTo(width - (notchRadiusBottom
                        + notchRadiusBottom), 0);
                borderPath.rQuadTo(notchRadiusBottom, 0,
                        notchRadiusBottom, -notchRadiusBottom);
                borderPath.rLineTo(0, -(height - (notchRadiusTop
                        + notchRadiusBottom)));
                borderPath.close();

                // The mask copies the finished outline, so the notch area is also left unmasked.
                maskPath = new Path(borderPath);
                maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                // The early return skips the plain top edge, which starts from the same point
                // after the top-right curve.
                return;
            }

            // This is the plain top edge when there is no notch.
            borderPath.rLineTo(-(width - (notchRadiusTop + notchRadiusTop)), 0);
            // This is the top-left corner. It leaves the path at (-1, radiusTop - 1).
            borderPath.rQuadTo(-notchRadiusTop, 0, -notchRadiusTop,
                    notchRadiusTop);
            // The left edge spans the full height minus both corner radii, so it ends where the
            // bottom-left curve begins.
            borderPath.rLineTo(0, height - (notchRadiusTop
                    + notchRadiusBottom));
            borderPath.rQuadTo(0, notchRadiusBottom,
                    notchRadiusBottom,
                    notchRadiusBottom);
            // The bottom edge ends radiusBottom short of the right side, where the bottom-right
            // curve starts.
            borderPath.rLineTo(width - (notchRadiusBottom
                    + notchRadiusBottom), 0);
            borderPath.rQuadTo(notchRadiusBottom, 0,
                    notchRadiusBottom,
                    -notchRadiusBottom);
            // The right edge climbs back to y = radiusTop - 1, the starting point, so close() adds
            // no visible segment.
            borderPath.rLineTo(0, -(height - (notchRadiusTop
                    + notchRadiusBottom)));
            borderPath.close();

            maskPath = new Path(borderPath);
            // INVERSE_EVEN_ODD fills outside the outline.
            maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

        }

        /**
         * Returns a blend factor from 0 (locked) to 1 (unlocked). An unlock that happens while the
         * wallpaper is visible ramps linearly instead of jumping.
         */
        public final float getProgress() {
            if (this.keyguardLocked)
                return 0F;
            else if (this.unlocked)
                return 1F;
            else {
                long unlockDelayNanos = this.unlockedSinceNanos - this.visibleSinceNanos;
                float elapsedMillis = (System.nanoTime() - this.unlockedSinceNanos) / 1000000L;
                // An unlock within 200 ms of becoming visible ramps in 120 ms, and a later one
                // takes 500 ms. For example, an unlock 1 s after appearing, checked 250 ms later,
                // gives 250 / 500 = 0.5.
                float rampMillis = unlockDelayNanos < 200000000L ? 120F : 500F;
                return Math.min(1F, elapsedMillis / rampMillis);
            }
        }

        @SuppressLint("WrongConstant")
        public final void updateKeyguardState() {
            KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService("keyguard");
            // Locking is recorded each time it is seen, but the unlock stamp is taken only on the
            // locked-to-unlocked transition. After that getProgress ramps from that moment and
            // stays at 1 until the keyguard locks again.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                this.keyguardLocked = true;
            } else if (this.keyguardLocked) {
                this.keyguardLocked = false;
                this.unlockedSinceNanos = System.nanoTime();
            }
        }
    }

}
