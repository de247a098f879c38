/*
 * Rebuilds all its rows from an array of items each time createItemViews runs. Each row is a text
 * view with the item's icon at its start, plus a check box for checked items. Taps go to listener
 * objects given this view and the item. The callback from setCallback is kept in a package field,
 * and handler is created with this view.
 */
package com.mm.mmlocker.qs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The detail list under a tile: one row per DetailItem with its icon, title and summary. A tap on
 * a row selects its item; a checked item has a check whose tap deselects it. DetailHandler applies
 * its messages on the main thread.
 */
public class QSDetailItems extends LinearLayout {
    final DetailHandler handler = new DetailHandler(this);
    DetailItemListener listener;

    public QSDetailItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Replaces the rows with one for each item; null gives none. */
    void createItemViews(DetailItem[] items) {
        // Old rows go first, so a null array leaves the list empty rather than stale.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (DetailItem item : items) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView text = new TextView(getContext());
            // A null summary gives the title alone; otherwise the summary goes on a second line,
            // e.g. "Home" and "Connected" show as two lines.
            text.setText(item.summary == null ? item.title : item.title + "\n" + item.summary);
            text.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            // A width of 0 with weight 1 lets the text take all the width the check box leaves.
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (item.checked) {
                CheckBox check = new CheckBox(getContext());
                // Only checked items get a box, so it always starts checked; taps outside it reach
                // the row's listener.
                check.setChecked(true);
                check.setOnClickListener(new ItemDeselectClickListener(this, item));
                row.addView(check);
            }
            row.setOnClickListener(new ItemSelectClickListener(this, item));
            addView(row);
        }
    }

    void setCallback(DetailItemListener listener) {
        this.listener = listener;
    }

    void setItemsVisible(boolean visible) {
        // GONE, not INVISIBLE, so the hidden list takes no space in the layout.
        setVisibility(visible ? VISIBLE : GONE);
    }
}
