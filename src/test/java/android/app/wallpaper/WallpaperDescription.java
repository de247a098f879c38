package android.app.wallpaper;

/**
 * Test-host stand-in: Robolectric's WallpaperManager shadow names this Android 16 class, which the
 * Android 15 runtime used here lacks, so without it WallpaperManager fails to load. Nothing uses it.
 */
public final class WallpaperDescription {
}
