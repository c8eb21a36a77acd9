package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's shadow of WallpaperManager names this class (Android 16) in
 * methods that SDK 35 never calls, and its SDK 35 jar lacks it, so the shadow could not load and
 * WallpaperManager could not be made. An empty class lets the shadow load; nothing uses it.
 */
public final class WallpaperDescription {
}
