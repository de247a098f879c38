/*
 * Exercises the settings hub end to end: its two pages of tiles, the lock toggle with its
 * confirmation overlay and secret check, the wallpaper menu, the launch-counted rate prompt and
 * the rate dialog. Tests share the "enable_screen_lock" flag in the default preferences and the
 * static laterCounts counter, both read when the activity is created, so they must be set before
 * launch(). Overlays and the lock window are seen through the shadowed window manager's view list.
 * Started screens are read from the activity shadow, and their results are fed back through it as
 * a real return would be.
 */
package com.mm.mmlocker.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mm.mmlocker.ChoosePatternActivity;
import com.mm.mmlocker.HostWallpaperManager;
import com.mm.mmlocker.R;
import com.mm.mmlocker.callback.LockCallback;
import com.mm.mmlocker.service.KeyguardService;
import com.mm.mmlocker.statusbar.phone.LockWindowController;
import com.mm.mmlocker.theme.ThemeSettingActivity;
import com.mm.mmlocker.util.DisableLockPatternActivity;
import com.mm.mmlocker.util.DisableLockPinActivity;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.StorageUtils;
import com.mm.mmlocker.wallpaper.WallpaperChooser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

/** The settings hub (the launcher): tiles, lock toggle, wallpaper, rate prompt and dialog. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * These are the same application and default preferences the activity reads, so a write here
     * changes what the next launch() sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Holds the latest launch so tests can pause and resume it around receiveResult, matching a
     * return from another screen.
     */
    private ActivityController<MlockerMainSettingActivity> controller;

    @Before
    public void firstLaunch() {
        // laterCounts is static and outlives a single test, so it is zeroed to give every test the
        // same launch count.
        MlockerMainSettingActivity.laterCounts = 0;
    }

    private MlockerMainSettingActivity launch() {
        controller = Robolectric.buildActivity(MlockerMainSettingActivity.class).setup();
        return controller.get();
    }

    private MlockerMainSettingActivity launchLocked() {
        // commit() writes synchronously, so the flag is stored before setup() makes the activity
        // read it.
        prefs.edit().putBoolean("enable_screen_lock", true).commit();
        return launch();
    }

    private static View tile(MlockerMainSettingActivity hub, int id) {
        // Tiles are spread over two pager pages; the lookup tries page 0 and falls back to page 1,
        // returning null only if neither holds the id.
        View page = hub.pageViews.get(0).findViewById(id);
        return page != null ? page : hub.pageViews.get(1).findViewById(id);
    }

    private static ToggleButton toggle(Activity hub) {
        return hub.findViewById(R.id.enable_mlocker_button);
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.material_dialog_title)).getText().toString();
    }

    private List<View> windows() {
        // The shadowed window service lists every view added as a window, including overlays added
        // outside the activity's own window.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private boolean lockOn() {
        return prefs.getBoolean("enable_screen_lock", false);
    }

    /** Lock off: each tile only shows the toast. Lock on: each opens its screen; the dots follow the page. */
    @Test
    public void tilesOpenTheirScreensOnlyWhileTheLockIsOn() {
        MlockerMainSettingActivity hub = launch();
        int[] tiles = {R.id.setting_security, R.id.setting_notification, R.id.setting_intruder, R.id.setting_theme,
                R.id.setting_weather, R.id.setting_personalization, R.id.setting_about};
        Class<?>[] screens = {ChoosePatternActivity.class, NotificationSettingActivity.class,
                IntruderSettingActivity.class, ThemeSettingActivity.class, WeatherSettingActivity.class,
                PersonalizationSettingActivity.class, AboutHelpSettingsActivity.class};
        // With the lock off, every tile must only toast. Resetting first makes each assertion see
        // this tile's toast, and afterwards no activity may have been started.
        for (int id : tiles) {
            ShadowToast.reset();
            tile(hub, id).performClick();
            assertEquals(app.getString(R.string.enable_locker_toast), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(hub).getNextStartedActivity());

        hub = launchLocked();
        // tiles and screens are parallel arrays: the tile at index i must open the screen at index
        // i, so the two arrays must be edited together.
        for (int i = 0; i < tiles.length; i++) {
            tile(hub, tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // Moving to page 1 must give the second dot the selected drawable, which is checked
        // through the resource the background was created from.
        hub.settingPager.setCurrentItem(1);
        assertEquals(R.drawable.pager_select, shadowOf(hub.pagerDotTwo.getBackground()).getCreatedFromResId());
    }

    /** The rate prompt comes on the 10th launch; Later starts the count again, Rate now ends it. */
    @Test
    public void ratePromptOnTheTenthLaunch() {
        // With the count preset to 9, the first launch shows no dialog and the second does. The
        // prompt is recognised by its title, and its negative button leaves the count at 1.
        MlockerMainSettingActivity.laterCounts = 9;
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.rate_title), title(prompt));
        prompt.findViewById(R.id.material_dialog_negative).performClick();
        assertEquals(1, MlockerMainSettingActivity.laterCounts);

        // A preset of 10 shows the prompt on this launch, and its positive button opens the store
        // page. The later launch, again at 10, adds no new dialog, because the latest dialog is
        // still the same object.
        MlockerMainSettingActivity.laterCounts = 10;
        MlockerMainSettingActivity hub = launch();
        prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.material_dialog_positive).performClick();
        assertEquals("market://details?id=com.mm.mmlocker", shadowOf(hub).getNextStartedActivity().getDataString());
        MlockerMainSettingActivity.laterCounts = 10;
        launch();
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    /** Toggle on: the service starts, and the toggle is still on after a relaunch. */
    @Test
    public void toggleTurnsTheLockOnAndItStaysOn() {
        MlockerMainSettingActivity hub = launch();
        // A first launch with no stored flag shows the toggle unchecked; clicking it stores true
        // and starts KeyguardService.
        assertFalse(toggle(hub).isChecked());
        toggle(hub).performClick();
        assertTrue(lockOn());
        assertEquals(KeyguardService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A relaunch must read the stored flag back into the toggle.
        assertTrue(toggle(launch()).isChecked());
        assertTrue(lockOn());
    }

    /** Unchecks the toggle and confirms in the overlay. */
    private void turnOff(MlockerMainSettingActivity hub) {
        // Unchecking does not turn the lock off by itself. It adds lockOverlayView as a window,
        // and that view's disable button confirms and removes it.
        toggle(hub).performClick();
        assertTrue(windows().contains(hub.lockOverlayView));
        hub.lockOverlayView.findViewById(R.id.disable).performClick();
        assertFalse(windows().contains(hub.lockOverlayView));
    }

    /** Off: at once with no secret; through the pattern check (request 4) or PIN check (5) otherwise. */
    @Test
    public void toggleTurnsTheLockOffThroughTheCheckItsTypeAsks() {
        // With no lock type stored, confirming clears the flag at once and a relaunch shows the
        // toggle off.
        turnOff(launchLocked());
        assertFalse(lockOn());
        assertFalse(toggle(launch()).isChecked());

        // Lock type 2 sends the disable through the pattern check with request code 4, and type 1
        // through the PIN check with code 5. Until the check returns, the flag stays on.
        LockPrefs.setLockType(app, 2);
        MlockerMainSettingActivity hub = launchLocked();
        turnOff(hub);
        IntentForResult check = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(DisableLockPatternActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(4, check.requestCode);
        assertTrue(lockOn());
        // Pausing before receiveResult and resuming after it mirrors coming back from the check
        // screen; RESULT_OK then clears the flag.
        controller.pause();
        shadowOf(hub).receiveResult(check.intent, Activity.RESULT_OK, null);
        controller.resume();
        assertFalse(lockOn());

        LockPrefs.setLockType(app, 1);
        hub = launchLocked();
        turnOff(hub);
        check = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(DisableLockPinActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(5, check.requestCode);
        controller.pause();
        // RESULT_CANCELED leaves the lock on, and the toggle is checked again.
        shadowOf(hub).receiveResult(check.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertTrue(toggle(hub).isChecked());
        assertTrue(lockOn());
    }

    private void chooseWallpaper(MlockerMainSettingActivity hub, int item) {
        tile(hub, R.id.setting_wallpaper).performClick();
        // Wallpaper dialog items as this test uses them: 0 opens the bundled chooser, 1 takes the
        // launcher wallpaper, 2 opens the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** The background the lock window shows now. */
    private Drawable lockBackground() {
        // A real LockWindowController is shown with a do-nothing callback so its background can be
        // read. The background view is the second-to-last window in the list, and hide() removes
        // the window again before returning.
        LockWindowController lock = new LockWindowController(app, new LockCallback() {
            public void onShown() { }
            public void onDismissed() { }
            public void onCancelled() { }
        });
        lock.show(new FrameLayout(app), 800);
        List<View> windows = windows();
        Drawable background = windows.get(windows.size() - 2).getBackground();
        lock.hide();
        return background;
    }

    /** Bundled: the chooser's pick is the lock's background. Launcher: the home wallpaper. Gallery: cropped to temp.png. */
    @Test
    public void wallpaperChoicesSetTheLockBackground() {
        MlockerMainSettingActivity hub = launchLocked();
        chooseWallpaper(hub, 0);
        IntentForResult chooser = shadowOf(hub).getNextStartedActivityForResult();
        // Request code 3 marks the bundled chooser. The test builds that chooser from the same
        // intent, clicks grid position 1 and passes the chooser's result code back to the hub.
        assertEquals(3, chooser.requestCode);
        WallpaperChooser bundled = Robolectric.buildActivity(WallpaperChooser.class, chooser.intent).setup().get();
        ((GridView) bundled.findViewById(R.id.wallpaper_grid)).performItemClick(null, 1, 1);
        shadowOf(hub).receiveResult(chooser.intent, shadowOf(bundled).getResultCode(), null);
        // The pixel check shows that the picked bundled image, rather than the home wallpaper,
        // became the lock background.
        assertEquals(0xFF5C6BC0, ((BitmapDrawable) lockBackground()).getBitmap().getPixel(0, 0));

        chooseWallpaper(hub, 1);
        // assertSame requires the very drawable held by HostWallpaperManager, not an equal one.
        assertSame(HostWallpaperManager.wallpaper, lockBackground());

        chooseWallpaper(hub, 2);
        IntentForResult gallery = shadowOf(hub).getNextStartedActivityForResult();
        // A gallery result carrying an image URI must lead to a crop request whose output is
        // temp.png in the storage dir. The choice is recorded as action 2 in the "wallpaper_perfs"
        // file.
        shadowOf(hub).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(new File(StorageUtils.getStorageDir(), "temp.png")),
                crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(2, app.getSharedPreferences("wallpaper_perfs", 0).getInt("key_wallpaper_action", 0));
    }

    /** The rate dialog: Rate opens the store; Feedback a mail with the system info, and closes it. */
    @Test
    public void rateDialogRatesOrSendsFeedback() {
        MlockerMainSettingActivity hub = launchLocked();
        // The rate tile opens a dialog. Its rate button opens the store page and leaves the dialog
        // up; its feecback button starts a SENDTO mail whose text holds a system info block, and
        // then closes the dialog.
        tile(hub, R.id.setting_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.mm.mmlocker", shadowOf(hub).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.feecback).performClick();
        Intent mail = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("--- System Info ---"));
        assertFalse(dialog.isShowing());
    }
}
