/*
 * Runs the app in Robolectric from launch through the splash handover, with StoreServer running
 * for the whole run. The launcher intent starts the splash. The helper's wait and a 1500 ms looper
 * advance then let the splash store its config and start the next screen, which is built, reported
 * and drawn to a PNG.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tl.roundedcorner.cornerwallpaper.edgelighting.ads.MyPreferences.MyPreferencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StoreServer;

/**
 * The app's start, with Robolectric as its host; not a test (surefire leaves it out; the README's
 * start command runs it). It starts the stand-in server, launches the manifest's launcher activity,
 * lets the splash hand over, prints what shows and the stored ads config, and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StoreServer server = StoreServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            SpleshScreenTest.awaitStoredConfig();
            // Advances the main looper clock by 1.5 s so that delayed posts, such as the splash's
            // handover, can run; the next started intent is read only after this.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Activity shown = launch(shadowOf(splash).getNextStartedActivity());

            System.out.println("Now showing: " + shown.getClass().getName());
            // Prints an empty string when no Applists value is stored.
            System.out.println("Ads config stored by the splash: " + MyPreferencesManager.preferences.getString("Applists", ""));
            System.out.println("Screenshot: " + screenshot(shown, new File("target/start.png")).getAbsolutePath());
        } finally {
            // The stop is in finally, so the server stops even when a launch or the screenshot
            // throws.
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent needs an explicit component: its class name is loaded and checked to be an
        // Activity before the activity is built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start and resume, and makes the window visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A zero width means the decor was never laid out, so it is sized to exactly 320 by 470; a
        // view that is already laid out keeps its own size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 320, 470);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
