/*
 * Drives the app picker in alarm mode (extra value 1). It registers one launcher activity with the
 * shadow package manager, starts the picker, taps the clock row and the done button, then checks
 * which package was saved in the "sp_m_locker" preferences and that the activity finishes. The
 * list is not ready right after setup, so the test polls the activity's isReady flag before it
 * reads the adapter.
 */
package com.mm.mmlocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChoseAppActivityTest {

    /** Picks the alarm app (mode 1): the chosen launcher app is saved for the lock screen. */
    @Test
    public void savesTheChosenAlarmApp() throws Exception {
        ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.Main");
        // The MAIN action plus LAUNCHER category is what lets the clock match a launcher intent;
        // an activity added with no filter would match nothing.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(clock);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(clock, filter);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoseAppActivity.class)
                .putExtra("chose_app_for_what", 1);
        ChoseAppActivity activity = Robolectric.buildActivity(ChoseAppActivity.class, intent).setup().get();
        // Polls at most 50 rounds of 20ms, about one second, and idles the main looper each round
        // so posted results reach the activity. If isReady never turns true, the count assertion
        // below fails instead of the test hanging.
        for (int i = 0; i < 50 && !activity.isReady; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ListView list = activity.findViewById(R.id.appList);
        // The clock and this app (its settings hub is a launcher activity), by name.
        assertEquals(2, list.getAdapter().getCount());
        // A measure and layout pass is needed before getChildAt can return row views; the adapter
        // was filled after setup had already laid out the list.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        // Clicks the second row, which in the by-name order is expected to be the clock.
        list.performItemClick(list.getChildAt(1), 1, 1);
        activity.findViewById(R.id.done).performClick();

        assertEquals("com.example.clock", activity.getSharedPreferences("sp_m_locker", 0)
                .getString("key_app_package_name", null));
        assertEquals(true, activity.isFinishing());
    }
}
