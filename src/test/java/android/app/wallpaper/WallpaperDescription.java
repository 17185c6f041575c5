package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its method signatures;
 * SDK 35 lacks it, so the shadow can't load without this empty class on the test classpath.
 */
public final class WallpaperDescription {
}
