/*
 * Builds a full-screen notification list inside a plain coloured frame, fills it with three
 * notifications, and records the keys of rows whose veto button or body is clicked. onCreate hands
 * the list to the view before posting the entries and calls refresh afterwards. The click
 * listeners are hung on each entry's row, which the loop reads only after that refresh has run.
 * The dismissed and opened lists are package-visible so the tests can read them back.
 */
package com.mm.mmlocker.statusbar.stack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mm.mmlocker.R;
import com.mm.mmlocker.notification.Notification;
import com.mm.mmlocker.notification.NotificationBuilder;
import com.mm.mmlocker.notification.NotificationEntry;
import com.mm.mmlocker.notification.NotificationList;
import com.mm.mmlocker.statusbar.StatusBarNotification;

import java.util.ArrayList;

/**
 * A plain host for the list, as the lock screen's status bar will hold it: three notifications
 * whose rows open on a tap, and the keys of the rows opened and swiped away. Start it with
 * AppStart to look at the list.
 */
public class RowsHostActivity extends Activity {
    /**
     * Long enough for Ben's row to be expandable in the pull test.
     */
    static final String LONG_TEXT = "The train is late by twenty minutes, so let us meet at the cafe "
            + "next to the station instead and walk over together after that.";
    /**
     * Built with null; this is the list the view renders and the listener loop walks.
     */
    final NotificationList list = new NotificationList(null);
    /**
     * Keys added by veto-button clicks, in click order.
     */
    final ArrayList<String> dismissed = new ArrayList<String>();
    /**
     * Keys added by clicks on a row's body.
     */
    final ArrayList<String> opened = new ArrayList<String>();
    NotificationStackScrollLayout stack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout host = new FrameLayout(this);
        host.setBackgroundColor(0xFF263238);
        stack = new NotificationStackScrollLayout(this, null);
        // The id lets the tests find the view through findViewById.
        stack.setId(R.id.notification_stack_scroller);
        host.addView(stack, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(host);
        stack.setNotificationList(list);
        // Priority and when decide the order: Alarm (priority 2) comes first, then Ben (later
        // when) before Anna.
        post("com.example.mail", 1, "Anna", "Lunch at noon?", 0, 1500000000000L, 0xFF1E88E5);
        post("com.example.chat", 2, "Ben", LONG_TEXT, 0, 1500000600000L, 0xFF43A047);
        post("com.example.clock", 3, "Alarm", "Wake up", 2, 1500000300000L, 0xFFFB8C00);
        stack.refresh();
        for (final NotificationEntry entry : list.getActiveNotifications()) {
            // Each listener captures its own entry, so the key it records belongs to that row.
            entry.row.findViewById(R.id.veto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissed.add(entry.key);
                }
            });
            entry.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opened.add(entry.key);
                }
            });
        }
    }

    private void post(String pkg, int id, String title, String text, int priority, long when, int color) {
        // Each icon is a 48x48 bitmap filled with one colour, so every row has a drawable to show.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        Notification n = new NotificationBuilder(this).setIcon(icon).setTitle(title).setContent(text).build();
        // Priority and when are set on the built notification. when is also passed to the
        // StatusBarNotification.
        n.priority = priority;
        n.when = when;
        // The tests expect entry keys in the form package:id, such as com.example.chat:2.
        list.add(new NotificationEntry(new StatusBarNotification(pkg, id, null, 0, 0, n, when), null));
    }
}
