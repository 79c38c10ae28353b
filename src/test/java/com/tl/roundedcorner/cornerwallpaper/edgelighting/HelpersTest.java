/*
 * Pins the behaviour of the static helpers in PrefHelper and the hand-off done by
 * ConstraintTrackingTask, using small worked inputs. The preference helpers need a real Context,
 * which comes from building BorderlightWallpaperService through Robolectric. The task test runs
 * the same inner future through a worker whose constraints are unmet and one whose constraints are
 * met, and compares what ends up on each worker's future.
 */
package com.tl.roundedcorner.cornerwallpaper.edgelighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.util.text.PrefHelper;
import app.worker.tracking.ConstraintTrackingTask;

import c.d.b.c.h.a.j42;
import c.d.b.c.h.a.wi1;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.BorderlightWallpaperService;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** PrefHelper keeps the rules its javadoc states. */
    @Test
    public void prefHelperRules() {
        // The three cases fit integer division truncating toward zero: 7*3=21, 21/2=10, plus 1
        // gives 11; -7*1/2 truncates to -3; a divisor of 0 throws ArithmeticException.
        assertEquals(11, PrefHelper.scaleAndOffset(7, 3, 2, 1));
        assertEquals(-3, PrefHelper.scaleAndOffset(-7, 1, 2, 0));
        assertThrows(ArithmeticException.class, () -> PrefHelper.scaleAndOffset(7, 3, 0, 1));
        assertEquals("abcd", PrefHelper.buildString3(1, "ab", "cd"));
        // The NegativeArraySizeException shows the first argument sizes an array, so it must not
        // be negative.
        assertThrows(NegativeArraySizeException.class, () -> PrefHelper.buildString3(-1, "ab", "cd"));

        BorderlightWallpaperService service = Robolectric.buildService(BorderlightWallpaperService.class).get();
        String pkg = service.getPackageName();
        SharedPreferences prefs = service.getSharedPreferences(pkg, 0);
        // Stores two keys that differ only by the prefix: "x"+pkg+".k" holds 9 and pkg+".k" holds
        // 3. The StringBuilder prefix then selects which one is read, and the default 5 is never
        // used because both keys exist.
        prefs.edit().putInt("x" + pkg + ".k", 9).putInt(pkg + ".k", 3).commit();
        assertEquals(9, PrefHelper.getPackagePrefInt(service, new StringBuilder("x"), ".k", prefs, 5));
        assertEquals(3, PrefHelper.getPackagePrefInt(service, new StringBuilder(), ".k", prefs, 5));
        // The key built from the prefix, package and suffix is compared with the given string; a
        // null string throws instead of returning false.
        assertTrue(PrefHelper.isPackagePrefMatch(service, new StringBuilder("x"), ".k", "x" + pkg + ".k"));
        assertFalse(PrefHelper.isPackagePrefMatch(service, new StringBuilder("x"), ".k", pkg + ".k"));
        assertThrows(NullPointerException.class,
                () -> PrefHelper.isPackagePrefMatch(service, new StringBuilder(), ".k", null));

        // A null first argument does not throw.
        assertEquals(5, PrefHelper.lengthPlus(null, 1));
        // The returned exception keeps neither the message nor the cause it was given.
        RemoteException returned = PrefHelper.remoteException("m", new IllegalStateException());
        assertNull(returned.getMessage());
        assertNull(returned.getCause());

        Binder binder = new Binder();
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(binder);
        parcel.setDataPosition(0);
        assertSame(binder, PrefHelper.readBinderInterface(parcel).asBinder());
        // Getting the same Parcel instance back from obtain shows readBinderInterface recycled the
        // parcel into the pool.
        assertSame(parcel, Parcel.obtain());

        LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        // A null in the first or third argument throws before anything is put in the map, which
        // the isEmpty check below confirms.
        assertThrows(NullPointerException.class,
                () -> PrefHelper.putConsentEntries(null, "a", new j42(), "b", map, new wi1(), new j42()));
        assertThrows(NullPointerException.class,
                () -> PrefHelper.putConsentEntries(new wi1(), "a", null, "b", map, new wi1(), new j42()));
        assertTrue(map.isEmpty());
        wi1 key = new wi1();
        // With every argument non-null, the sixth argument ends up as a key of the map.
        PrefHelper.putConsentEntries(new wi1(), "a", new j42(), "b", map, key, new j42());
        assertTrue(map.containsKey(key));
    }

    /** Unmet constraints end the work with a retry; otherwise the worker's future gets the inner future. */
    @Test
    public void constraintTrackingTaskRetriesOrHandsOnTheFuture() {
        ListenableFuture<Object> innerFuture = SettableFuture.create();
        ConstraintTrackingWorker unmet = new ConstraintTrackingWorker();
        // With constraints flagged unmet, run marks the worker's future for retry and never hands
        // on the inner future.
        unmet.areConstraintsUnmet = true;
        new ConstraintTrackingTask(unmet, innerFuture).run();
        assertTrue(unmet.future.retry);
        assertNull(unmet.future.inner);

        ConstraintTrackingWorker met = new ConstraintTrackingWorker();
        // With constraints met, there is no retry, and the worker's future receives the very same
        // inner future object.
        new ConstraintTrackingTask(met, innerFuture).run();
        assertFalse(met.future.retry);
        assertSame(innerFuture, met.future.inner);
    }
}
