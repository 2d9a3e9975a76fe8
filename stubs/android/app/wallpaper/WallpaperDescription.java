// Host stand-in: Robolectric's wallpaper shadow names this newer SDK class, which android-all 15 lacks.
package android.app.wallpaper;

public class WallpaperDescription {
}
