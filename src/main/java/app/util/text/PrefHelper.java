/*
 * Static helpers that build strings, write warnings to the log, check arguments before map
 * inserts, and read package-keyed preferences or a binder from a parcel. The capacity arguments
 * only size the StringBuilder at the start and never cut the result short. The helpers that take a
 * StringBuilder append to it in place, so any text already in it becomes part of the result or
 * key.
 */
package app.util.text;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;

import c.d.b.c.h.a.j42;
import c.d.b.c.h.a.wi1;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.tl.roundedcorner.cornerwallpaper.edgelighting.Services.BorderlightWallpaperService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

public class PrefHelper {
    public static String buildString3(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String buildString4(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * Uses integer math, with the multiply done before the divide: value 7, factor 3, divisor 2,
     * offset 1 gives 21 / 2 = 10, then 10 + 1 = 11. A divisor of zero throws ArithmeticException,
     * and a large product can overflow before the divide.
     */
    public static int scaleAndOffset(int value, int factor, int divisor, int offset) {
        return value * factor / divisor + offset;
    }

    public static String buildString5(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
    }

    public static String concatStringInt(String text, int number) {
        return text + number;
    }

    public static String concatStringUri(String text, Uri uri) {
        return text + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Changes the caller's builder and returns all of its content, including any text that was
     * already there.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Adds the parser's current position description, then the text, so messages can point to
     * where parsing was.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    public static StringBuilder newBuilderFour(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    /**
     * The key is whatever the builder already holds, then the package name, then the suffix. With
     * an empty builder, package a.b and suffix _x, the key is a.b_x, and defaultValue is returned
     * if that key is missing.
     */
    public static int getPackagePrefInt(BorderlightWallpaperService service, StringBuilder builder, String suffix, SharedPreferences preferences, int defaultValue) {
        builder.append(service.getPackageName());
        builder.append(suffix);
        return preferences.getInt(builder.toString(), defaultValue);
    }

    public static StringBuilder newBuilderFrom(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderStringIntString(String text, int number, String suffix) {
        return new StringBuilder().append(text).append(number).append(suffix);
    }

    public static StringBuilder newBuilderMixed(String text, int number, String suffix, int otherNumber, String last) {
        return new StringBuilder().append(text).append(number).append(suffix).append(otherNumber).append(last);
    }

    /**
     * Returns a raw, mutable HashMap holding one pair, so callers can add more entries.
     */
    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static void logWarning(int capacity, String first, String second, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(first).append(second).toString());
    }

    public static void logWarningWith(int capacity, String first, String second, String third, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(first).append(second).append(third).toString());
    }

    /**
     * Checks both objects before the map is touched, so a null throws NullPointerException with
     * its message and nothing is inserted. The checks apply to the first two objects, not to the
     * key and value that get stored.
     */
    public static void putConsentEntries(wi1 firstObject, String firstMessage, j42 secondObject, String secondMessage, LinkedHashMap entries, wi1 key, j42 value) {
        Objects.requireNonNull(firstObject, firstMessage);
        Objects.requireNonNull(secondObject, secondMessage);
        entries.put(key, value);
    }

    /**
     * Same as putConsentEntries, but with a String as the first checked object and as the key.
     */
    public static void putConsentEntriesKeyed(String firstObject, String firstMessage, j42 secondObject, String secondMessage, LinkedHashMap entries, String key, j42 value) {
        Objects.requireNonNull(firstObject, firstMessage);
        Objects.requireNonNull(secondObject, secondMessage);
        entries.put(key, value);
    }

    /**
     * Builds the key the same way as getPackagePrefInt, then compares it with expected. A null
     * expected throws NullPointerException.
     */
    public static boolean isPackagePrefMatch(BorderlightWallpaperService service, StringBuilder builder, String suffix, String expected) {
        builder.append(service.getPackageName());
        builder.append(suffix);
        return expected.equals(builder.toString());
    }

    /**
     * String.valueOf turns null into the text null, so a null input with offset 2 gives 4 + 2 = 6.
     */
    public static int lengthPlus(String text, int offset) {
        return String.valueOf(text).length() + offset;
    }

    /**
     * Logs the message and cause under the tag Ads, then returns a new RemoteException that holds
     * neither of them. The caller must throw the exception itself.
     */
    public static RemoteException remoteException(String message, Throwable cause) {
        Log.e("Ads", message, cause);
        return new RemoteException();
    }

    /**
     * Recycles the parcel after reading it, so the caller must not touch that parcel again.
     */
    public static IObjectWrapper readBinderInterface(Parcel parcel) {
        IObjectWrapper binder = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return binder;
    }

    /**
     * Appends the text, then the number, to a builder sized by capacity.
     */
    public static String concatIntStringInt(int capacity, String text, int number) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    /**
     * Builds text, number, suffix, otherNumber in order: for example, a, 1, b, 2 gives a1b2.
     */
    public static String concatMixedFive(int capacity, String text, int number, String suffix, int otherNumber) {
        return new StringBuilder(capacity).append(text).append(number).append(suffix).append(otherNumber).toString();
    }
}
