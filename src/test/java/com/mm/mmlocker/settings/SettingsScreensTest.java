/*
 * Opens each screen the hub leads to and checks that its items start the right activities, write
 * the keys other parts of the app read, and gate features behind system access or a purchase.
 * Preference screens are driven with tap and pick, which follow the same paths a user's touch
 * does. Started intents are popped from the activity shadow and often used to build the next
 * screen. Shared state is the default preferences, the "sp_m_locker" file, the static flags on
 * KeyguardService and the window manager's view list, so each test seeds what it needs before
 * building its screen.
 */
package com.mm.mmlocker.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.vending.billing.PlayBillingStore;
import com.android.vending.billing.PlayCheckoutActivity;
import com.mm.mmlocker.ChoosePatternActivity;
import com.mm.mmlocker.ChoseAppActivity;
import com.mm.mmlocker.R;
import com.mm.mmlocker.service.KeyguardService;
import com.mm.mmlocker.util.AlbumBitmapUtils;
import com.mm.mmlocker.util.DeviceUtils;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.UnlockPatternActivity;
import com.mm.mmlocker.util.UnlockPinActivity;
import com.mm.mmlocker.weather.WidgetWeatherView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The screens the hub opens do what their items say. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** A tap on the item, as the list gives it. */
    private static void tap(PreferenceActivity screen, String key) {
        // Passing the root screen runs the item's full click path, as a tap in the list would,
        // including any intent or listener it has.
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
    }

    /** The user picks a list entry: the listener sees it and the list keeps it. */
    private static void pick(ListPreference list, String value) {
        // The value is stored only when the change listener accepts it, as a real pick behaves; a
        // refused value leaves the list as it was.
        if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value)) {
            list.setValue(value);
        }
    }

    private static Intent started(Activity screen) {
        // Each call pops the next started intent, so calls within one test see the starts in the
        // order they happened.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String startedClass(Activity screen) {
        return started(screen).getComponent().getClassName();
    }

    private int windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The count of window-manager views serves as a before-and-after mark for overlays added
        // by a tap.
        return wm.getViews().size();
    }

    @Test
    public void aboutRatesSharesMailsAndShowsTheVersion() {
        AboutHelpSettingsActivity about = Robolectric.setupActivity(AboutHelpSettingsActivity.class);
        tap(about, "pref_rate");
        // Each tap is checked at once, so the popped intent belongs to that tap.
        assertEquals("market://details?id=com.mm.mmlocker", started(about).getDataString());
        tap(about, "pref_share");
        Intent share = started(about);
        // Sharing goes through a chooser, so the SEND intent is wrapped inside the started
        // intent's EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        tap(about, "pref_feedback");
        assertEquals("MM Locker 1.0 feedback", started(about).getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("1.0(1)", about.findPreference("pref_version").getSummary());
    }

    /** Animation and timeout stored as the lock window reads them; the status bar; the alarm app. */
    @Test
    public void personalizationStoresWhatTheLockReads() {
        // Seeds the stored alarm app package so the alarm item's intent can be shown to carry it.
        app.getSharedPreferences("sp_m_locker", 0).edit().putString("key_app_package_name", "com.example.clock").commit();
        PersonalizationSettingActivity screen = Robolectric.setupActivity(PersonalizationSettingActivity.class);
        ListPreference anim = (ListPreference) screen.findPreference("pre_unlock_anim");
        // The picked values are stored as strings under the list keys in the default preferences,
        // and each summary becomes the chosen entry's text.
        pick(anim, "2");
        assertEquals("Rotate", anim.getSummary());
        assertEquals("2", prefs.getString("pre_unlock_anim", null));
        ListPreference timeout = (ListPreference) screen.findPreference("pre_screen_timeout");
        pick(timeout, "4");
        assertEquals("1 minute", timeout.getSummary());
        assertEquals("4", prefs.getString("pre_screen_timeout", null));

        tap(screen, "status_bar_control");
        // Item 1 of the status bar dialog sets kkmStatusBarKey and clears sysStatusBarKey.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(prefs.getBoolean(DeviceUtils.kkmStatusBarKey, false));
        assertFalse(prefs.getBoolean(DeviceUtils.sysStatusBarKey, true));

        tap(screen, "alarm_app_chose");
        Intent chooser = started(screen);
        // The extra 1 names the purpose of the app choice, and the package seeded above comes back
        // under EXTRA_KEY.
        assertEquals(1, chooser.getIntExtra("chose_app_for_what", 0));
        assertEquals("com.example.clock", chooser.getStringExtra(ChoseAppActivity.EXTRA_KEY));
        assertFalse(screen.findPreference("setting_for_miui").isEnabled());
    }

    /** The lock type item checks a pattern or PIN first; with none it opens the choice. */
    @Test
    public void securityOpensTheLockTypeThroughItsCheck() {
        SecuritySettingsActivity screen = Robolectric.setupActivity(SecuritySettingsActivity.class);
        // With no lock type stored, the item opens the choice directly. Type 2 and type 1 make it
        // open the pattern or PIN unlock check first.
        tap(screen, "enable_password_view");
        assertEquals(ChoosePatternActivity.class.getName(), startedClass(screen));
        LockPrefs.setLockType(app, 2);
        tap(screen, "enable_password_view");
        assertEquals(UnlockPatternActivity.class.getName(), startedClass(screen));
        LockPrefs.setLockType(app, 1);
        tap(screen, "enable_password_view");
        assertEquals(UnlockPinActivity.class.getName(), startedClass(screen));
        tap(screen, "alarm_app_chose");
        assertEquals(ChoseAppActivity.class.getName(), startedClass(screen));
    }

    /** The place item opens the lock service's weather widget; weather off is stored and disables the item. */
    @Test
    public void weatherPlaceOpensTheWidgetAndTheSwitchTurnsItOff() {
        // The service is created first because the place item opens its widget through it. The
        // weather.server property is set only for the widget's lifetime, and the widget is closed,
        // the service destroyed and the property cleared before the switch is tested.
        ServiceController<KeyguardService> service = Robolectric.buildService(KeyguardService.class).create();
        System.setProperty("weather.server", "http://127.0.0.1:1");
        WeatherSettingActivity screen = Robolectric.setupActivity(WeatherSettingActivity.class);
        // Weather reads as enabled on a fresh screen.
        assertTrue(prefs.getBoolean("is_enable_weather", false));
        int before = windows();
        tap(screen, "weather_setting");
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The view at the old count is the first window the tap added.
        assertTrue(wm.getViews().get(before) instanceof WidgetWeatherView);
        service.get().closeWidget();
        service.destroy();
        System.clearProperty("weather.server");
        // Tapping the switch stores false and disables the place item, which is kept as
        // weatherSettingPref.
        tap(screen, "enable_weather");
        assertFalse(prefs.getBoolean("is_enable_weather", true));
        assertFalse(screen.weatherSettingPref.isEnabled());
    }

    /** Notifications on without access: the dialog, the access settings with the guide, then the switch as access stands. */
    @Test
    public void notificationSwitchAsksForAccessAndFollowsIt() {
        ActivityController<NotificationSettingActivity> controller =
                Robolectric.buildActivity(NotificationSettingActivity.class).setup();
        NotificationSettingActivity screen = controller.get();
        // After two taps the switch asks to turn on; with no listener access, the second tap shows
        // the access dialog.
        tap(screen, "enable_notification");
        int before = windows();
        tap(screen, "enable_notification");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.material_dialog_positive).performClick();
        // The positive button opens the listener access settings and sets
        // KeyguardService.launchingSettings.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", started(screen).getAction());
        assertTrue(KeyguardService.launchingSettings);
        // After 400 ms the guide has been added as one more window, and the switch still reads off
        // because access is not granted.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(screen.notificationSwitch.isChecked());
        assertEquals(before + 1, windows());

        // Granting access in the secure setting, then pausing and resuming, makes the screen
        // remove the guide and store the switch as on.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.mm.mmlocker/com.mm.mmlocker.listener.NotificationsListener");
        controller.pause().resume();
        assertEquals(before, windows());
        assertTrue(prefs.getBoolean("enable_notification", false));
    }

    /** The apps item: only the ticked apps, saved as the capture reads them. */
    @Test
    public void notificationAppsAreSavedForTheCapture() throws Exception {
        // Two launcher apps are registered with the shadow package manager so the app list has
        // exactly two rows.
        for (String pkg : new String[] {"com.example.chat", "com.example.mail"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        NotificationSettingActivity screen = Robolectric.setupActivity(NotificationSettingActivity.class);
        tap(screen, "notification_apps");
        ChoseNotificationAppsActivity apps = Robolectric.buildActivity(ChoseNotificationAppsActivity.class,
                started(screen)).setup().get();
        // The list loads off the main thread, so the test polls up to 50 times, 20 ms apart,
        // idling the main looper so posted results land, until isReady is true; that is about one
        // second at most.
        for (int i = 0; i < 50 && !apps.isReady; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // choose_all ticks every app, and clicking position 1 then unticks one, leaving only
        // com.example.chat.
        apps.findViewById(R.id.choose_all).performClick();
        ListView list = apps.findViewById(R.id.app_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        apps.findViewById(R.id.done).performClick();

        SharedPreferences chosen = app.getSharedPreferences("sp_m_locker", 0);
        assertFalse(chosen.getBoolean("key_choose_all_app", true));
        // Saved with choose-all off, as a string in which each package is preceded by ';'.
        assertEquals(";com.example.chat", chosen.getString("key_notification_chose_apps", null));
    }

    /**
     * Intruder selfie: without premium the switch stays off behind the premium dialog, also with the screen left
     * while it is open, and the purchase ends unpaid; once the store holds it, it turns on.
     */
    @Test
    public void intruderToggleIsPremium() {
        ActivityController<IntruderSettingActivity> controller = Robolectric.buildActivity(IntruderSettingActivity.class).setup();
        IntruderSettingActivity screen = controller.get();
        // Without premium the tap shows the premium dialog. Stopping the screen while the dialog
        // is open must leave the switch, its stored key and the error count item all off.
        tap(screen, "enable_intruder");
        controller.pause().stop();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.selfiePreference.isChecked());
        assertFalse(prefs.getBoolean("enable_intruder", false));
        assertFalse(screen.errorCountPreference.isEnabled());
        controller.start().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.premium_dialog_button).performClick();
        ShadowActivity.IntentForResult checkout = shadowOf(screen).getNextStartedActivityForResult();
        // The checkout activity is built from the same intent and its result code and intent are
        // passed back; the purchase ends unpaid, so the switch stays off.
        ShadowActivity store = shadowOf(Robolectric.buildActivity(PlayCheckoutActivity.class, checkout.intent).create().get());
        shadowOf(screen).receiveResult(checkout.intent, store.getResultCode(), store.getResultIntent());
        assertFalse(screen.selfiePreference.isChecked());
        assertFalse(prefs.getBoolean("enable_intruder", true));

        // The purchase is recorded and a hub launch follows before the intruder screen is
        // reopened; then the tap turns the selfie on and enables the error count.
        PlayBillingStore.holdPurchaseForTest(app, "kk_locker_android_m_style_prime_features");
        Robolectric.buildActivity(MlockerMainSettingActivity.class).setup();
        screen = Robolectric.setupActivity(IntruderSettingActivity.class);
        tap(screen, "enable_intruder");
        assertTrue(prefs.getBoolean("enable_intruder", false));
        assertTrue(screen.errorCountPreference.isEnabled());
    }

    /** The error count is the int the unlock views read; the album shows the saved photos. */
    @Test
    public void intruderErrorCountAndAlbum() throws Exception {
        IntruderSettingActivity screen = Robolectric.setupActivity(IntruderSettingActivity.class);
        // The default is "3". Picking "5" stores the int 5 under KEY_ERROR_COUNT, while the list
        // itself holds a string.
        assertEquals("3", screen.errorCountPreference.getValue());
        pick(screen.errorCountPreference, "5");
        assertEquals(5, prefs.getInt(LockPrefs.KEY_ERROR_COUNT, 0));

        // A 60 by 80 JPEG named with a number is written to the album dir, so the album grid has
        // exactly one entry.
        File photo = new File(AlbumBitmapUtils.getAlbumDir(), "1500000000000.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(screen, "intruder_album");
        IntruderAlbumActivity album = Robolectric.buildActivity(IntruderAlbumActivity.class, started(screen)).setup().get();
        GridView grid = album.findViewById(R.id.album_grid);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        ShowAlbumActivity shown = Robolectric.buildActivity(ShowAlbumActivity.class, started(album)).setup().get();
        ImageView image = shown.findViewById(R.id.album_bitmap);
        // The shown bitmap keeps the saved photo's height of 80.
        assertEquals(80, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }
}
