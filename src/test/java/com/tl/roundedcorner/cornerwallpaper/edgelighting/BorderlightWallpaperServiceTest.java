/*
 * Exercises the border wallpaper engine under Robolectric by writing settings into the service's
 * preferences file and reading the engine's fields after each looper idle. The first test follows
 * border size, colours, the notch and the lock state. The second runs one image frame and counts,
 * through a shadow, the RenderScript contexts it creates.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.SurfaceTexture;
import android.graphics.SweepGradient;
import android.os.Looper;
import android.renderscript.RenderScript;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.BorderlightWallpaperService;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.BorderlightWallpaperService.BorderlightEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowRenderScript;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class BorderlightWallpaperServiceTest {
    /**
     * Names both the preferences file and the prefix of every key the engine reads, such as PKG +
     * ".bordersize".
     */
    private static final String PKG = "com.tl.roundedcorner.cornerwallpaper.edgelighting";

    private static float length(Path path) {
        // Returns the total outline length of the path; forceClosed is false, so an open path is
        // measured without closing it.
        return new PathMeasure(path, false).getLength();
    }

    /** The engine reads its settings, rebuilds shader and border on changes (the notch replaces the plain outline), and tracks the lock state. */
    @Test
    public void engineFollowsSettingsAndLockState() {
        BorderlightWallpaperService service = Robolectric.setupService(BorderlightWallpaperService.class);
        SharedPreferences prefs = service.getSharedPreferences(PKG, 0);
        // These values are written before the engine exists, so its first read picks up size 33
        // and the colour.
        prefs.edit().putInt(PKG + ".bordersize", 33).putInt(PKG + ".color.1", 0xFF112233).commit();
        SurfaceHolder holder = new SurfaceView(service).getHolder();

        BorderlightEngine engine = (BorderlightEngine) service.onCreateEngine();
        engine.onCreate(holder);
        // Gives the engine a 1080 by 2340 surface, and idling then runs any work the engine posted
        // to the main looper.
        engine.onSurfaceChanged(holder, 0, 1080, 2340);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(33f, engine.borderSize, 0f);
        assertEquals(0xFF112233, engine.color1);
        assertEquals(1080, engine.screenWidth);

        SweepGradient shader = engine.sweepShader;
        // Changing one preference after creation is enough to make the engine rebuild: a new
        // SweepGradient appears and the stroke paint uses it.
        prefs.edit().putInt(PKG + ".color.2", 0xFF00FF00).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, engine.color2);
        assertNotSame(shader, engine.sweepShader);
        assertSame(engine.sweepShader, engine.strokePaint.getShader());

        float plain = length(engine.borderPath);
        prefs.edit().putBoolean(PKG + ".enablenotch", true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        float notched = length(engine.borderPath);
        // The notch adds more than 50 units of outline but less than half again the plain length,
        // and turning it off brings the length back to within 0.01 of the plain one.
        assertTrue(notched > plain + 50 && notched < plain * 1.5f);
        prefs.edit().putBoolean(PKG + ".enablenotch", false).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(plain, length(engine.borderPath), 0.01f);

        KeyguardManager keyguard = service.getSystemService(KeyguardManager.class);
        // Makes the keyguard report restricted input mode, as when the device is locked.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        engine.onVisibilityChanged(true);
        // Drops any frame queued by the visibility change, so the progress is read as that change
        // left it: 0 while locked.
        engine.handler.removeCallbacks(engine.drawTask);
        assertEquals(0f, engine.getProgress(), 0f);

        engine.onVisibilityChanged(false);
        shadowOf(keyguard).setinRestrictedInputMode(false);
        // The engine is hidden and then shown again after unlocking, and it now reports progress
        // 1.
        engine.onVisibilityChanged(true);
        engine.handler.removeCallbacks(engine.drawTask);
        assertEquals(1f, engine.getProgress(), 0f);
        engine.onDestroy();
    }

    /** Records each RenderScript that a frame creates. */
    @Implements(RenderScript.class)
    public static class TrackedRenderScript extends ShadowRenderScript {
        /**
         * The list is static so it outlives each shadow instance, and it is cleared before the
         * measured frame so that earlier creations do not count.
         */
        static final List<ShadowRenderScript> created = new ArrayList<>();

        @Implementation
        protected static RenderScript internalCreate(Context context, int sdk, RenderScript.ContextType type, int flags) {
            // Delegates to Robolectric's own creation and keeps the shadow of the result, whose
            // isDestroyed shows whether the frame released it.
            RenderScript renderScript = ShadowRenderScript.internalCreate(context, sdk, type, flags);
            created.add(Shadow.extract(renderScript));
            return renderScript;
        }
    }

    /** A frame draws the chosen image, and a blur that fails (the default radius 0) still releases its RenderScript. */
    @Test
    @Config(shadows = TrackedRenderScript.class)
    public void imageFrameReleasesItsRenderScript() throws Exception {
        BorderlightWallpaperService service = Robolectric.setupService(BorderlightWallpaperService.class);
        // Writes a 100 by 100 PNG as bg.png in the files directory, the image that the enableimage
        // switch makes the engine load.
        try (FileOutputStream out = new FileOutputStream(new File(service.getFilesDir(), "bg.png"))) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        service.getSharedPreferences(PKG, 0).edit().putBoolean(PKG + ".enableimage", true).commit();
        // This holder returns a real Surface backed by a SurfaceTexture, so the frame has a
        // surface to draw on.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        BorderlightEngine engine = (BorderlightEngine) service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 1080, 2340);
        shadowOf(Looper.getMainLooper()).idle();
        // A width of 100 shows that the file was loaded at its own size rather than at the 1080
        // surface width.
        assertEquals(100, engine.backgroundBitmap.getWidth());

        TrackedRenderScript.created.clear();
        engine.onVisibilityChanged(true);
        // Removing callbacks before and after the direct run leaves exactly one frame, the one run
        // here, so the count covers a single frame.
        engine.handler.removeCallbacks(engine.drawTask);
        engine.drawTask.run();
        engine.handler.removeCallbacks(engine.drawTask);
        assertEquals(1, TrackedRenderScript.created.size());
        assertTrue(TrackedRenderScript.created.get(0).isDestroyed());
        engine.onDestroy();
    }
}
