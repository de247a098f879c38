/*
 * Checks NotificationList's ordering of entries built on the app's own StatusBarNotification type,
 * using a Keyed source whose key sorts first. It also checks that removing one entry and adding
 * another under an existing key keep that order.
 */
package com.mm.mmlocker.notification;

import static org.junit.Assert.assertEquals;

import com.mm.mmlocker.statusbar.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    /**
     * The keySource's key first, then priority 2 and up, then dismissed entries, then the higher
     * score (priority x 10), then the newer.
     */
    @Test
    public void ordersByTheComparatorsRules() {
        // The stub always names "music:5", so the music entry sorts first despite its priority of
        // -1 and the oldest time.
        NotificationList list = new NotificationList(new Keyed() {
            @Override
            public String getKey() {
                return "music:5";
            }
        });
        list.add(entry("old", 0, 100L));
        list.add(entry("new", 0, 200L));
        list.add(entry("high", 1, 50L));
        list.add(entry("max", 2, 10L));
        list.add(entry("music", -1, 1L));
        NotificationEntry dismissed = entry("dismissed", 0, 20L);
        dismissed.markDismissed();
        list.add(dismissed);
        // Trace: music leads by key, max has priority 2, dismissed comes next, high's score of 10
        // beats 0, then new at 200 comes before old at 100.
        assertEquals(Arrays.asList("music:5", "max:5", "dismissed:5", "high:5", "new:5", "old:5"), keys(list));

        list.remove("max:5");
        // Adding "new" again with time 300 leaves a single "new:5", so an entry under the same key
        // replaces the old one rather than adding a second.
        list.add(entry("new", 0, 300L));
        assertEquals(Arrays.asList("music:5", "dismissed:5", "high:5", "new:5", "old:5"), keys(list));
    }

    private static NotificationEntry entry(String pkg, int priority, long when) {
        Notification n = new NotificationBuilder(RuntimeEnvironment.getApplication()).setTitle(pkg).build();
        n.priority = priority;
        n.when = when;
        // Entries are keyed by package and id, which gives the "name:5" form the expected lists
        // use.
        return new NotificationEntry(new StatusBarNotification(pkg, 5, null, 0, 0, n, when), null);
    }

    private static ArrayList<String> keys(NotificationList list) {
        ArrayList<String> keys = new ArrayList<String>();
        for (NotificationEntry entry : list.getActiveNotifications()) {
            keys.add(entry.key);
        }
        return keys;
    }
}
