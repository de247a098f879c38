/*
 * Watches a content source and, on any change, drops the date view's cached text and has it
 * refresh its time.
 */
package com.mm.mmlocker.statusbar;

import android.database.ContentObserver;
import android.os.Handler;

class DateFormatObserver
        extends ContentObserver
{
    final DateTimeView view;

    DateFormatObserver(DateTimeView view, Handler handler)
    {
        super(handler);
        this.view = view;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        // The cache is cleared before updateTime is called, so any text cached under the old
        // settings is dropped first.
        this.view.cachedText = null;
        this.view.updateTime();
    }
}
