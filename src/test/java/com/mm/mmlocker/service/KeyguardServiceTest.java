/*
 * Runs KeyguardService the way the system starts it, then drives it with broadcasts, call states,
 * usage events and preference changes and inspects the windows Robolectric's window manager holds.
 * The lock counts as shown when DashNotifier's window view is among those windows. Time moves only
 * through idle(), which advances the main looper in 100ms steps so delayed posts fire in order.
 * Each test enables the lock and creates the service in setUp. tearDown destroys the service and
 * clears the weather.server property.
 */
package com.mm.mmlocker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.mmlocker.DashNotifier;
import com.mm.mmlocker.R;
import com.mm.mmlocker.listener.NotificationsListener;
import com.mm.mmlocker.statusbar.phone.PhoneStatusBar;
import com.mm.mmlocker.statusbar.phone.StatusBarWindowView;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.weather.WarnView;
import com.mm.mmlocker.weather.WidgetWeatherView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import weather.WeatherServer;

/** The lock service started as the system starts it, told of the screen, the calls and the apps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KeyguardServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<KeyguardService> controller;
    private KeyguardService service;

    @Before
    public void start() {
        // The lock is enabled before the service is created, so the first screen-off can lock.
        KeyguardService.enableLock(app);
        controller = Robolectric.buildService(KeyguardService.class).create();
        service = controller.get();
        // A home package in front gives the usage stats a foreground app from the start. Tests
        // later add a newer one to simulate a switch.
        front("com.example.home");
        idle(100);
    }

    @After
    public void stop() {
        controller.destroy();
        // System properties are global to the JVM, so this one is cleared whatever the test set it
        // to.
        System.clearProperty("weather.server");
    }

    private void idle(long ms) {
        // Steps in 100ms so delayed messages run one by one at their due times. A value of 0 takes
        // no step, any value from 1 to 100 takes one, and 250 takes three.
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so 500ms of idling lets the receiver and
        // whatever it posts complete.
        idle(500);
    }

    private void front(String pkg) {
        shadowOf(app.getSystemService(UsageStatsManager.class))
                .addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    private void call(int state) {
        // Idles after the change so the service's reaction to the new call state has run.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state);
        idle(500);
    }

    private List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private View lockView() {
        // The lock screen's root view comes from the DashNotifier instance; tests reuse it across
        // calls.
        return DashNotifier.getInstance(app).getWindowView();
    }

    private boolean locked() {
        // Locked here means the view is attached as a window. keyguardShowing can stay true
        // without it, as the call steps show.
        return windows().contains(lockView());
    }

    private List<String> rows() {
        ViewGroup stack = lockView().findViewById(R.id.notification_stack_scroller);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < stack.getChildCount(); i++) {
            // Children without a title view are skipped, so only titled rows are listed.
            TextView title = stack.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void locksAtScreenOffAndKeepsTheLockThroughCallsAppsAndTheAlarm() {
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(locked());
        // Locking sets PhoneStatusBar's static keyguardHost to this service.
        assertSame(service, PhoneStatusBar.keyguardHost);

        // A ringing call removes the window while keyguardShowing stays true, so the lock comes
        // back when the call ends.
        call(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(locked());
        assertTrue(KeyguardService.keyguardShowing);
        // Off-hook keeps the window away, and going back to idle restores it.
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(locked());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(locked());

        // The power menu with no PIN or pattern takes the window away; another app in front brings it back.
        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
        assertFalse(locked());
        idle(3000);
        front("com.example.game");
        idle(3000);
        // A newer foreground app, noticed within the idle that follows, brings the window back.
        assertTrue(locked());

        // Setting alarmTime to the current formatted time makes the next time tick match it, and
        // the lock steps aside.
        service.alarmTime = KeyguardService.formatTime(app);
        send(new Intent(Intent.ACTION_TIME_TICK));
        assertFalse(locked());

        // Shows the lock and then unlocks it as a user would. After 2 seconds the window is gone
        // and keyguardShowing is false.
        KeyguardService.showKeyguard(app);
        ((StatusBarWindowView) lockView()).phoneStatusBar.onUnlocked();
        idle(2000);
        assertFalse(locked());
        assertFalse(KeyguardService.keyguardShowing);
        // Once unlocked, the end of a call does not bring the lock back, unlike the earlier call.
        call(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(locked());
    }

    /** Each lock shows the to-do note as Personalization stored it last, and none once it is cleared. */
    @Test
    public void eachLockShowsTheToDoNoteAsStored() {
        // The note view is fetched once and reused, which works because lockView returns the same
        // root every time.
        TextView note = lockView().findViewById(R.id.todo_note);
        for (String text : new String[] {"Call the plumber at 5", "Buy milk", ""}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pre_todo_note", text).commit();
            send(new Intent(Intent.ACTION_SCREEN_OFF));
            assertTrue(locked());
            assertEquals(text, note.getText().toString());
            // Empty text hides the note with GONE and any other text shows it; the "" round checks
            // that clearing removes the earlier note.
            assertEquals(text.isEmpty() ? View.GONE : View.VISIBLE, note.getVisibility());
            ((StatusBarWindowView) lockView()).phoneStatusBar.onUnlocked();
            idle(2000);
            assertFalse(locked());
        }
    }

    /** Lock type 1 is the PIN: the screen coming on empties the PIN view. */
    @Test
    public void theScreenComingOnResetsTheUnlockViewOfTheLockType() {
        LockPrefs.setLockType(app, 1);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        ((StatusBarWindowView) lockView()).phoneStatusBar.startIntent(new Intent("com.example.OPEN"));
        idle(500);
        lockView().findViewById(R.id.num1).performClick();
        TextView pin = lockView().findViewById(R.id.pin_password);
        assertEquals("1", pin.getText().toString());
        // Screen-on empties the half-typed PIN.
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals("", pin.getText().toString());
    }

    @Test
    public void aPostedNotificationShowsAsARowUntilItIsRemoved() {
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // The listener is a separate service, and its posts are expected to reach the lock view's
        // notification stack.
        NotificationsListener listener = Robolectric.setupService(NotificationsListener.class);
        Notification notification = new Notification.Builder(app).setSmallIcon(android.R.drawable.star_on)
                .setContentTitle("Ann").setContentText("See you at six").build();
        StatusBarNotification sbn = new StatusBarNotification("com.example.chat", "com.example.chat", 7, null,
                10001, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis());
        listener.onNotificationPosted(sbn);
        idle(1000);
        // The posted notification should show as exactly one row, titled with its content title.
        assertEquals(Collections.singletonList("Ann"), rows());
        listener.onNotificationRemoved(sbn);
        idle(1000);
        assertEquals(Collections.emptyList(), rows());
    }

    @Test
    public void theForegroundNotificationsTapOpensTheAppDetailsWithTheTip() throws Exception {
        // The foreground notification's tap intent is sent directly, as a user tap would send it.
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        idle(500);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.mm.mmlocker", details.getDataString());
        // The tip is its own window, added first; its first child is the TextView holding
        // app_info_tip.
        TextView tip = (TextView) ((ViewGroup) windows().get(0)).getChildAt(0);
        assertEquals(app.getString(R.string.app_info_tip), tip.getText().toString());
    }

    @Test
    public void theWatchdogStartsTheLockServiceWhenItStopped() {
        // The watchdog is driven through the running-services list the ActivityManager shadow
        // reports.
        Robolectric.setupService(ObserveService.class);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, KeyguardService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // Started services are cleared first, so any start seen later came from the watchdog.
        shadowOf(app).clearStartedServices();
        idle(10000);
        // While KeyguardService is listed as running, ten seconds pass with no start.
        assertEquals(null, shadowOf(app).getNextStartedService());
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
        idle(10000);
        // Once the list is empty, the watchdog starts KeyguardService again within ten seconds.
        assertEquals(KeyguardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The weather widget in its window: a failed update brings the warning, whose tap updates again. */
    @Test
    public void theWidgetWarnsWhenTheWeatherFailsAndClosesWithBack() throws Exception {
        // Starts a local server on a free port (0) that serves the files under WeatherServer.DATA.
        // The service URL first points at port 1, where no server is expected, so the first update
        // fails.
        WeatherServer server = WeatherServer.start(0, new File(WeatherServer.DATA));
        System.setProperty("weather.server", "http://127.0.0.1:1");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weather_location", "Paris").commit();
        service.openWidget();
        WidgetWeatherView widget = (WidgetWeatherView) windows().get(0);
        // Waits up to 300 rounds for the second window, the warning. The sleep gives the network
        // attempt real time, and idle runs the main looper.
        for (int i = 0; i < 300 && windows().size() < 2; i++) {
            Thread.sleep(10);
            idle(100);
        }
        WarnView warn = (WarnView) windows().get(1);
        // The URL points at the live server before the tap, so the update the tap starts can
        // succeed.
        System.setProperty("weather.server", server.address());
        warn.performClick();
        // The tap removes the warning window at once.
        assertEquals(1, windows().size());
        TextView temperature = widget.findViewById(R.id.weather_label_temperature);
        // Polls until the label reads 18°C, the temperature expected for Paris from the served
        // data.
        for (int i = 0; i < 300 && !"18°C".contentEquals(temperature.getText()); i++) {
            Thread.sleep(10);
            idle(100);
        }
        // Back goes to the widget itself, which must close its window.
        widget.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, windows().size());
        // The fetched temperature is also stored in the default preferences under
        // weather_temperature.
        assertEquals("18°C", PreferenceManager.getDefaultSharedPreferences(app).getString("weather_temperature", null));
        server.stop();
    }
}
