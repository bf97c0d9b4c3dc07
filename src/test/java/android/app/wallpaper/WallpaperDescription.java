package android.app.wallpaper;

/**
 * Test support: Robolectric 4.18.1's WallpaperManager shadow names this class (added in a later
 * Android release) in a method signature; the SDK 35 jar lacks it, so the shadow could not load.
 */
public final class WallpaperDescription {
}
