// Stand-in for a platform class of API 36, absent from the SDK 35 android-all jar that the tests
// run on: Robolectric 4.18.1's ShadowWallpaperManager names it in its method signatures, so
// WallpaperManager cannot initialise without it. Nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
