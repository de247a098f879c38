/*
 * Checks LockWindowController against Robolectric's window manager: show adds a background window
 * and then the content view, hide removes both, and callbacks report each event in order. The
 * background drawable is chosen from preferences, the wallpaper_perfs file, a cropped temp.png and
 * HostWallpaperManager's static wallpaper. showBackground hides first, so each call starts with no
 * windows and the background is always at index 0. restoreWallpaper resets the static wallpaper
 * after each test, because tests overwrite it.
 */
package com.mm.mmlocker.statusbar.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mm.mmlocker.R;
import com.mm.mmlocker.callback.LockCallback;
import com.mm.mmlocker.util.DeviceUtils;
import com.mm.mmlocker.util.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.mm.mmlocker.HostWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class LockWindowControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final List<String> heard = new ArrayList<String>();
    /**
     * Records each callback by name in call order, so one string compares the whole sequence.
     */
    private final LockWindowController controller = new LockWindowController(context, new LockCallback() {
        public void onShown() { heard.add("shown"); }
        public void onDismissed() { heard.add("dismissed"); }
        public void onCancelled() { heard.add("cancelled"); }
    });

    @After
    public void restoreWallpaper() {
        HostWallpaperManager.wallpaper = HostWallpaperManager.defaultWallpaper();
    }

    private List<View> windows() {
        // Views in the order they were added: the background at 0, the content at 1.
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /** Shows the lock with an empty content view and returns the background window's drawable. */
    private Drawable showBackground() {
        // Hiding first clears earlier windows; a repeated show without a hide adds nothing, as the
        // second show below shows.
        controller.hide();
        controller.show(new FrameLayout(context), 800);
        return windows().get(0).getBackground();
    }

    private static int colour(Drawable d) {
        // Reads the top-left pixel; it works only for bitmap backgrounds and throws
        // ClassCastException for a ColorDrawable.
        return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
    }

    /** Theme three chosen, TV animation, 30 s timeout: two windows, shown once, then hidden. */
    @Test
    public void showsTheChosenThemeThenHides() {
        prefs.edit().putBoolean("use_desk_wallpaper", false).putBoolean("choose_theme_three", true)
                .putString("pre_unlock_anim", "1").putString("pre_screen_timeout", "3").commit();
        View content = new FrameLayout(context);
        controller.show(content, 800);
        // A second show of the same view adds no window and no second "shown".
        controller.show(content, 800);

        assertEquals(2, windows().size());
        assertSame(content, windows().get(1));
        assertEquals(0xFF1E8449, colour(windows().get(0).getBackground()));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) content.getLayoutParams();
        assertEquals(R.style.Animation_LockScreen_tv, params.windowAnimations);
        // The timeout preference "3" gives a 30000 ms user activity timeout.
        assertEquals(30000, params.userActivityTimeout);
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, params.type);

        controller.hide();
        assertEquals(0, windows().size());
        // hide alone reported nothing; notifyDismiss adds "dismissed" after the single "shown".
        controller.notifyDismiss();
        assertEquals("[shown, dismissed]", heard.toString());

        // Neither window type chosen: the phone window, as by default.
        prefs.edit().putBoolean(DeviceUtils.KEY_PHONE_WINDOW, false).putBoolean(DeviceUtils.KEY_SYSTEM_ERROR_WINDOW, false).commit();
        View other = new FrameLayout(context);
        // A null callback is accepted when only the window is checked.
        new LockWindowController(context, null).show(other, 800);
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, ((WindowManager.LayoutParams) other.getLayoutParams()).type);
    }

    /** The desk wallpaper: the launcher's, or the plain colour when there is none. */
    @Test
    public void systemWallpaperOrColour() {
        HostWallpaperManager.wallpaper = null;
        // With no launcher wallpaper the background is a ColorDrawable of the plain colour.
        assertEquals(0xFF384248, ((ColorDrawable) showBackground()).getColor());
        HostWallpaperManager.wallpaper = new ColorDrawable(0xFF00AA00);
        // The very same drawable instance is used, not a copy.
        assertSame(HostWallpaperManager.wallpaper, showBackground());
    }

    /** A custom wallpaper: a bundled one named in wallpaper_perfs, the cropped temp.png, else wallpaper_01. */
    @Test
    public void customWallpaper() throws Exception {
        // Enables the custom wallpaper; the stored y point is 60.
        prefs.edit().putBoolean("is_enable_setting_wallpaper", true)
                .putInt("key_local_point_x", 40).putInt("key_local_point_y", 60).commit();
        SharedPreferences perfs = context.getSharedPreferences("wallpaper_perfs", 4);
        // Action 1 takes a bundled image by the name stored under key_wallpaper_imagename.
        perfs.edit().putInt("key_wallpaper_action", 1).putString("key_wallpaper_imagename", "theme_four_bg").commit();
        assertEquals(0xFF7D3C98, colour(showBackground()));

        // Action 2 decodes temp.png from the storage directory instead.
        perfs.edit().putInt("key_wallpaper_action", 2).commit();
        File png = new File(StorageUtils.getStorageDir(), "temp.png");
        png.getParentFile().mkdirs();
        Bitmap crop = Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888);
        crop.eraseColor(0xFF00AA00);
        FileOutputStream out = new FileOutputStream(png);
        crop.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Drawable decoded = showBackground();
        assertEquals(0xFF00AA00, colour(decoded));
        // The 80x120 crop comes back 60 px tall, the value stored under key_local_point_y.
        assertEquals(60, ((BitmapDrawable) decoded).getBitmap().getHeight());

        // assertTrue proves the file existed, so the fallback below really runs without it.
        assertTrue(png.delete());
        assertEquals(0xFF17202A, colour(showBackground()));
    }
}
