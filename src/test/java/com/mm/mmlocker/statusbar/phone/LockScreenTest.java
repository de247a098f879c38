/*
 * Drives the lock screen end to end under Robolectric: each test fills the notification provider
 * the way the capture does, starts DashNotifier and shows its window view through
 * LockWindowController, then sends broadcasts, taps, drags and Back presses into that view. It
 * then checks the rows shown, the store, the broadcasts sent and the dismissals recorded. A shared
 * event clock, advanced by idle and drag, stamps every MotionEvent so gestures carry increasing
 * times. Rows stored before showLockScreen appear when it loads; rows stored after it need the
 * data-change broadcast, and setUp's recorder plus tearDown's cleanup keep each test separate.
 */
package com.mm.mmlocker.statusbar.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.mmlocker.DashNotifier;
import com.mm.mmlocker.R;
import com.mm.mmlocker.callback.LockCallback;
import com.mm.mmlocker.media.MediaControllerBrocastReceiver;
import com.mm.mmlocker.provider.NotificationProvider;
import com.mm.mmlocker.provider.NotificationStore;
import com.mm.mmlocker.statusbar.ExpandableNotificationRow;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.MediaInfo;
import com.mm.mmlocker.util.NotificationHelper;
import com.mm.mmlocker.util.PinHasher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The lock screen as the lock service runs it: DashNotifier listening, its view in the lock
 * window, the store filled as the notification capture fills it, and real touches and keys.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenTest {
    /**
     * Action of the notifier's data-change broadcast: sent bare it adds the newest row, and with
     * the delete-key extra it removes the row of that key instead.
     */
    private static final String DATA_CHANGE = "com.mm.mmlockeraction_notifier_data_change";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by the KeyguardHost recorder from setUp, so tests can assert it is empty before
     * an unlock and holds exactly one "dismiss" after.
     */
    private final List<String> dismissals = new ArrayList<String>();
    /**
     * Assigned only in showLockScreen, and tearDown calls destroy on it, so every test must show
     * the lock screen or tearDown fails with a NullPointerException.
     */
    private DashNotifier notifier;
    private View window;
    /**
     * Event clock starting at the uptime when the test object is built; idle adds the idled
     * milliseconds and drag adds 20 per move, so event times always increase without reading the
     * real clock again.
     */
    private long time = SystemClock.uptimeMillis();

    @Before
    public void setUp() {
        // A device that has been through its setup.
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        // The lock screen asks this static hook to dismiss the lock; a recorder here lets tests
        // count unlocks instead of leaving the lock.
        PhoneStatusBar.keyguardHost = new KeyguardHost() {
            @Override
            public void dismiss() {
                dismissals.add("dismiss");
            }
        };
    }

    @After
    public void tearDown() {
        notifier.destroy();
        // Clears the static hook so the recorder of this test is not seen by later tests.
        PhoneStatusBar.keyguardHost = null;
    }

    /** Starts the notifier and shows its view in the lock window, as the lock service does. */
    private void showLockScreen() {
        notifier = DashNotifier.getInstance(app);
        notifier.startListening();
        // Runs whatever startListening queued on the main looper before the window view is taken.
        ShadowLooper.idleMainLooper();
        window = notifier.getWindowView();
        // The callbacks are empty because these tests observe unlocks through the KeyguardHost
        // recorder instead.
        new LockWindowController(app, new LockCallback() {
            public void onShown() { }
            public void onDismissed() { }
            public void onCancelled() { }
        }).show(window, 1280);
        // Lets the window show and lay out, so rows have positions before tests read them with
        // getLocationInWindow.
        idle(1000);
    }

    /** A row as the capture stores it; returns its _id. */
    private int store(String pkg, int nid, String title, String text, long time) {
        // Only the columns the rows display are filled; notif_count is always 1 here.
        ContentValues values = new ContentValues();
        values.put("package_name", pkg);
        values.put("notif_id", nid);
        values.put("notif_title", title);
        values.put("notif_text", text);
        values.put("notif_count", 1);
        values.put("notif_icon_id", 17301651);
        // One icon file per package under the files directory, so two rows of the same package
        // share and overwrite one file.
        String icon = app.getFilesDir() + "/" + pkg + ".png";
        NotificationHelper.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), icon);
        values.put("notif_large_icon_file_name", icon);
        // The time is stored as text of epoch milliseconds, not as a number.
        values.put("notif_time", String.valueOf(time));
        Uri uri = app.getContentResolver().insert(NotificationProvider.CONTENT_URI, values);
        // The provider returns a URI ending in the new _id; callers pass it on, e.g. as
        // key_notification_nid.
        return Integer.parseInt(uri.getLastPathSegment());
    }

    /** Row 100 names the package that posted last, as the capture keeps it. */
    private void storeNewest(String pkg) {
        ContentValues values = new ContentValues();
        // Row 100 is a marker holding only a package name; updating first and inserting only when
        // nothing matched keeps a single marker however often this runs.
        values.put("_id", "100");
        values.put("package_name", pkg);
        if (app.getContentResolver().update(NotificationProvider.CONTENT_URI, values, "_id = ? ", new String[]{"100"}) == 0) {
            app.getContentResolver().insert(NotificationProvider.CONTENT_URI, values);
        }
    }

    private int storedRows() {
        // Leaves out the marker row 100, so the count is only the notification rows.
        Cursor cursor = app.getContentResolver().query(NotificationProvider.CONTENT_URI, NotificationStore.PROJECTION,
                "_id != ? ", new String[]{"100"}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private ViewGroup stack() {
        // The scroller may hold children that are not rows; rows() skips them.
        return (ViewGroup) window.findViewById(R.id.notification_stack_scroller);
    }

    /**
     * Reads the TextView with the given id from each row child in child order, so the list follows
     * the order on screen.
     */
    private List<String> rows(int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < stack().getChildCount(); i++) {
            View row = stack().getChildAt(i);
            if (row instanceof ExpandableNotificationRow) {
                texts.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    private String text(int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private void idle(long ms) {
        // Steps in 100 ms slices so timed callbacks and animation frames fire in order; e.g.
        // idle(250) runs three slices, 300 ms of looper time, while adding only 250 to time, so
        // the clocks agree only for multiples of 100, which every call here uses.
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        time += ms;
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both the current clock value, with no meta state.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /** Down at from, moves to to in steps, lifts, and lets the animations run. */
    private void drag(float fromX, float fromY, float toX, float toY) {
        // Eight moves 20 ms apart make a 160 ms gesture; e.g. drag(360, 1000, 360, 300) moves y by
        // -87.5 each step: 912.5, 825, ... down to 300.
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= 8; i++) {
            time += 20;
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 8, fromY + (toY - fromY) * i / 8);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        // Lets the settle or fling animation after the lift finish before any assertion.
        idle(1000);
    }

    /** One press of Back: its down, then its up. */
    private void back() {
        // A full press, so handling on either the down or the up sees it.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Hits 40 px in from the view's top-left corner in window coordinates; down and up share
        // one timestamp, so the press never lasts long enough to count as a long press.
        touch(MotionEvent.ACTION_DOWN, at[0] + 40, at[1] + 40);
        touch(MotionEvent.ACTION_UP, at[0] + 40, at[1] + 40);
        // Lets click handling and any bouncer animation run.
        idle(500);
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<Intent>();
        // Robolectric keeps every broadcast the app sent in this test; only those with the given
        // action are returned.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /** The store's rows show newest first with their titles and texts, and the strip counts them. */
    @Test
    public void showsTheStoredNotificationsNewestFirst() {
        // An app since removed, whose icon file is gone too: its row still shows, and so do the rest.
        store("com.example.gone", 3, "Old", "From a removed app", 1400000000000L);
        // Deletes the icon file store just wrote, leaving that row with a path to a missing file.
        new java.io.File(app.getFilesDir(), "com.example.gone.png").delete();
        store("com.example.mail", 1, "Anna", "Lunch at noon?", 1500000000000L);
        store("com.example.chat", 2, "Ben", "The train is late", 1500000600000L);
        // Marks the chat package as the one that posted last.
        storeNewest("com.example.chat");
        showLockScreen();

        assertEquals(Arrays.asList("Ben", "Anna", "Old"), rows(R.id.title));
        assertEquals(Arrays.asList("The train is late", "Lunch at noon?", "From a removed app"), rows(R.id.text));
        // Three rows give "3 notifications"; the marker row is not counted.
        assertEquals("3 notifications", text(R.id.notification_count));
        assertEquals("Swipe up to unlock", text(R.id.keyguard_indication));
    }

    /**
     * The data-change broadcast adds the last stored row of the package row 100 names; its delete
     * form removes the row of the key it carries ("package:id").
     */
    @Test
    public void dataChangeAddsTheNewestAndItsDeleteFormRemoves() {
        store("com.example.mail", 1, "Anna", "Lunch at noon?", 1500000000000L);
        // Only the mail row is loaded at start; the chat rows stored next stay hidden until the
        // broadcast.
        showLockScreen();
        store("com.example.chat", 2, "Ben", "first", 1500000600000L);
        store("com.example.chat", 3, "Ben", "second", 1500000700000L);
        storeNewest("com.example.chat");
        // One broadcast adds one row, the last stored row of the marked package, so "first" never
        // shows although it is in the store.
        app.sendBroadcast(new Intent(DATA_CHANGE).setPackage(app.getPackageName()));
        idle(500);
        assertEquals(Arrays.asList("second", "Lunch at noon?"), rows(R.id.text));

        // The key joins the package and notif_id with a colon, here the mail row's id 1.
        app.sendBroadcast(new Intent(DATA_CHANGE).putExtra("com.mm.mmlockeraction_notifier_delete_key", "com.example.mail:1"));
        idle(500);
        assertEquals(Collections.singletonList("second"), rows(R.id.text));
    }

    /**
     * With a PIN lock, a tap on a row brings up the PIN view; the right PIN dismisses the lock and
     * sends the notification's PendingIntent, which the capture handed to the cache.
     */
    @Test
    public void tapThenUnlockOpensTheNotificationsIntent() throws Exception {
        // Lock type 1 is the PIN lock.
        LockPrefs.setLockType(app, 1);
        // The stored PIN is PinHasher's hash of 2580, the digits entered below, never the digits
        // themselves.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(LockPrefs.KEY_PIN, PinHasher.hash("2580")).commit();
        showLockScreen();
        // Stored after the lock screen is up, so the data-change broadcast below is what adds it.
        int id = store("com.example.mail", 1, "Anna", "Lunch at noon?", 1500000000000L);
        storeNewest("com.example.mail");
        Intent open = new Intent("com.example.mail.OPEN").setPackage("com.example.mail");
        // Hands the cache the notification's PendingIntent under the row's _id as returned by
        // store.
        app.sendBroadcast(new Intent("com.mm.mmlockeraction_handle_notification_data").setPackage(app.getPackageName())
                .putExtra("key_notification_nid", id)
                .putExtra("key_notification_pendingintent", PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE)));
        app.sendBroadcast(new Intent(DATA_CHANGE).setPackage(app.getPackageName()));
        idle(500);

        // The only row is the first child of the stack.
        tap(stack().getChildAt(0));
        View bouncer = window.findViewById(R.id.keyguard_bouncer);
        assertEquals(View.VISIBLE, bouncer.getVisibility());
        // The tap only raised the bouncer; nothing has been dismissed yet.
        assertEquals(Collections.emptyList(), dismissals);
        // Enters 2, 5, 8, 0 on the bouncer's keys, matching the stored PIN.
        for (int key : new int[]{R.id.num2, R.id.num5, R.id.num8, R.id.num0}) {
            bouncer.findViewById(key).performClick();
        }
        idle(1000);
        Intent started = null;
        // Up to 50 rounds of a 20 ms real sleep plus a drain of the looper, stopping at the first
        // started activity, since the PendingIntent's launch is not recorded at once.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.example.mail.OPEN", started.getAction());
        assertEquals(Collections.singletonList("dismiss"), dismissals);
        assertEquals(View.GONE, bouncer.getVisibility());
    }

    /** With no lock, a slide up far enough dismisses the lock; a short one does not. */
    @Test
    public void slideUpUnlocks() {
        // Lock type 0 is no lock.
        LockPrefs.setLockType(app, 0);
        showLockScreen();
        // A 100 px slide up is too short: no dismissal, and the panel springs back to y 0 within
        // half a pixel.
        drag(360, 1000, 360, 900);
        assertEquals(Collections.emptyList(), dismissals);
        assertEquals(0.0F, window.findViewById(R.id.notification_panel).getY(), 0.5F);
        // A 700 px slide up dismisses the lock.
        drag(360, 1000, 360, 300);
        assertEquals(Collections.singletonList("dismiss"), dismissals);
    }

    /**
     * Clear all slides the rows out, then empties the list and the store and asks the capture to
     * cancel the apps' notifications.
     */
    @Test
    public void clearAllEmptiesTheListAndTheStore() {
        store("com.example.mail", 1, "Anna", "Lunch at noon?", 1500000000000L);
        store("com.example.chat", 2, "Ben", "The train is late", 1500000600000L);
        showLockScreen();
        window.findViewById(R.id.clear_all_button).performClick();
        // Two seconds let the rows slide out before anything is checked.
        idle(2000);

        assertEquals(Collections.emptyList(), rows(R.id.title));
        assertEquals(0, storedRows());
        // One remove-all broadcast covers every app, not one broadcast per row.
        assertEquals(1, broadcasts("key_remove_all_notification").size());
        assertEquals(View.GONE, window.findViewById(R.id.clear_all_button).getVisibility());
        // With no rows left the count text is empty.
        assertEquals("", text(R.id.notification_count));
    }

    /** A row swiped away leaves the list and the store, and the app's notification is cancelled. */
    @Test
    public void swipeRemovesOne() {
        store("com.example.mail", 1, "Anna", "Lunch at noon?", 1500000000000L);
        store("com.example.chat", 2, "Ben", "The train is late", 1500000600000L);
        showLockScreen();
        int[] at = new int[2];
        // The first child is the newest row, the chat one with notif_id 2.
        stack().getChildAt(0).getLocationInWindow(at);
        // A horizontal drag of 520 px to the right, 40 px into the row.
        drag(at[0] + 40, at[1] + 40, at[0] + 560, at[1] + 40);

        assertEquals(Collections.singletonList("Anna"), rows(R.id.title));
        assertEquals(1, storedRows());
        // The cancel names the swiped row's package and notif_id.
        Intent cancel = broadcasts("key_remove_specify_notification").get(0);
        assertEquals("com.example.chat", cancel.getStringExtra("key_extra_pkg_name"));
        assertEquals(2, cancel.getIntExtra("key_extra_notify_id", 0));
    }

    /**
     * Back follows LockPrefs.getBackMode: with a PIN it closes the PIN view back to the lock
     * screen and drops the waiting launch; with no lock it leaves the waiting launch.
     */
    @Test
    public void backFollowsTheBackMode() {
        store("com.example.mail", 1, "Anna", "Lunch at noon?", 1500000000000L);
        // A PIN lock with no PIN stored; only the bouncer's showing and hiding is checked.
        LockPrefs.setLockType(app, 1);
        showLockScreen();
        View bouncer = window.findViewById(R.id.keyguard_bouncer);
        tap(stack().getChildAt(0));
        assertEquals(View.VISIBLE, bouncer.getVisibility());
        back();
        idle(500);
        assertEquals(View.GONE, bouncer.getVisibility());
        assertEquals("Swipe up to unlock", text(R.id.keyguard_indication));

        // The lock type is read again on the next tap, so switching to no lock here changes what
        // that tap does.
        LockPrefs.setLockType(app, 0);
        tap(stack().getChildAt(0));
        // With no lock the tap raises no bouncer; it leaves a waiting launch and changes the hint.
        assertEquals("Swipe up to open it", text(R.id.keyguard_indication));
        back();
        idle(500);
        // Back keeps the waiting launch and its hint, and the lock stays up.
        assertEquals("Swipe up to open it", text(R.id.keyguard_indication));
        assertEquals(Collections.emptyList(), dismissals);
    }

    /**
     * The music status broadcast shows the playing track in the music card; its clean button
     * hides it and has the media receiver pause that player.
     */
    @Test
    public void musicCardAndItsCleanButton() {
        String player = "com.example.player";
        // Sets up through shadows the device state used to find the playing app: audio reports
        // music active, the process list holds the player's package, and ACTION_MEDIA_BUTTON
        // resolves to a receiver in that package.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(player, 1, null);
        process.pkgList = new String[]{player};
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = player;
        receiver.activityInfo.name = player + ".MediaButtonReceiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), receiver);
        // The card reads track and artist from MediaInfo's static fields when the status broadcast
        // arrives.
        MediaInfo.setTrack("Blue in Green");
        MediaInfo.setArtist("Miles Davis");
        showLockScreen();
        app.sendBroadcast(new Intent("action_media_controller_status"));
        idle(500);
        View card = window.findViewById(R.id.media_controller);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Blue in Green", text(R.id.media_track));
        assertEquals("Miles Davis", text(R.id.media_artist));

        window.findViewById(R.id.media_clean).performClick();
        idle(1000);
        assertEquals(View.GONE, card.getVisibility());
        Intent command = null;
        // Keeps the last broadcast sent explicitly to MediaControllerBrocastReceiver; if none was
        // sent, command stays null and the next line fails.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MediaControllerBrocastReceiver.class.getName())) {
                command = intent;
            }
        }
        // The clean button's command extra must be 1 and name the player found above.
        assertEquals(1, command.getIntExtra(MediaControllerBrocastReceiver.EXTRA_COMMAND, 0));
        assertEquals(player, command.getStringExtra(MediaControllerBrocastReceiver.EXTRA_PACKAGE));
        // The system delivers the explicit broadcast to the manifest receiver.
        new MediaControllerBrocastReceiver().onReceive(app, command);
        // The receiver sends ACTION_MEDIA_BUTTON to the player's package carrying a pause
        // KeyEvent, and clears MediaInfo's track.
        Intent pause = broadcasts(Intent.ACTION_MEDIA_BUTTON).get(0);
        assertEquals(player, pause.getPackage());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, ((KeyEvent) pause.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        assertEquals(null, MediaInfo.getTrack());
    }

    /**
     * The remove broadcast takes a key "package:id" with exactly one colon: it removes that row
     * and deletes the stored rows of that id; other forms are ignored.
     */
    @Test
    public void removeBroadcastKeyFormat() {
        store("com.example.mail", 1, "Anna", "Lunch at noon?", 1500000000000L);
        store("com.example.chat", 2, "Ben", "The train is late", 1500000600000L);
        showLockScreen();
        // Three parts split by two colons: ignored.
        app.sendBroadcast(new Intent("action_remove_notification").putExtra("key_remove_notification", "com.example.chat:2:x"));
        // No colon at all: ignored.
        app.sendBroadcast(new Intent("action_remove_notification").putExtra("key_remove_notification", "com.example.chat"));
        idle(500);
        // Both rows remain after the two malformed keys.
        assertEquals(Arrays.asList("Ben", "Anna"), rows(R.id.title));

        // Exactly one colon: the chat row with id 2 is removed.
        app.sendBroadcast(new Intent("action_remove_notification").putExtra("key_remove_notification", "com.example.chat:2"));
        idle(500);
        assertEquals(Collections.singletonList("Anna"), rows(R.id.title));
        // The store keeps only the mail row.
        assertEquals(1, storedRows());
        assertEquals(2, broadcasts("key_remove_specify_notification").get(0).getIntExtra("key_extra_notify_id", 0));
    }

    /** A drag down from the header pulls the quick settings out over the rows; Back puts them away. */
    @Test
    public void pullDownShowsTheQuickSettingsAndBackClosesThem() {
        showLockScreen();
        View qs = window.findViewById(R.id.qs_container);
        // Starts at y 100 in the header and pulls 800 px down.
        drag(360, 100, 360, 900);
        assertEquals(View.VISIBLE, qs.getVisibility());
        // A translation of 0 means the quick settings are fully out.
        assertEquals(0.0F, qs.getTranslationY(), 0.5F);
        back();
        idle(1000);
        // Back hides them as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, qs.getVisibility());
    }

    /** A long press on a row shows its guts; their app-settings button opens the app's details. */
    @Test
    public void longPressShowsTheAppSettingsButton() {
        store("com.example.mail", 1, "Anna", "Lunch at noon?", 1500000000000L);
        showLockScreen();
        View row = stack().getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Holding the down for 1000 ms of looper time passes the platform long-press timeout,
        // unlike tap, which lifts at once.
        touch(MotionEvent.ACTION_DOWN, at[0] + 40, at[1] + 40);
        idle(1000);
        touch(MotionEvent.ACTION_UP, at[0] + 40, at[1] + 40);
        idle(500);
        View guts = row.findViewById(R.id.notification_guts);
        assertEquals(View.VISIBLE, guts.getVisibility());
        guts.findViewById(R.id.guts_settings).performClick();
        // The app-settings button starts the details screen with a package: URI for the row's
        // package.
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.example.mail", details.getDataString());
    }
}
