/*
 * updateTime is the only place the text is built. It caches the text with the local minute it
 * belongs to and rebuilds it only when that minute changes or the cache was cleared. setShowDate
 * and the content observer, which watches the 12/24-hour and date-format settings between attach
 * and detach, lead back into it. Nothing in this view schedules the next minute, so the clock
 * moves on only when updateTime is called.
 */
package com.mm.mmlocker.statusbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the time (in the user's 12/24-hour choice) or, with setShowDate, the date. The text is
 * built once a minute; while attached, a change of the time or date format rebuilds it at once
 * (DateFormatObserver).
 */
public class DateTimeView extends TextView {
    /**
     * null forces the next updateTime to rebuild the text.
     */
    CharSequence cachedText;
    private long cachedMinute;
    private boolean showDate;
    /**
     * A handler on the main looper delivers the settings changes on the UI thread.
     */
    private final DateFormatObserver observer = new DateFormatObserver(this, new Handler(Looper.getMainLooper()));

    public DateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
        // Clearing the cache forces a rebuild even within the same minute.
        cachedText = null;
        updateTime();
    }

    public void updateTime() {
        long now = System.currentTimeMillis();
        // The local minute, so a change of time zone also rebuilds the text.
        long minute = (now + TimeZone.getDefault().getOffset(now)) / DateUtils.MINUTE_IN_MILLIS;
        if (cachedText == null || minute != cachedMinute) {
            Date date = new Date(now);
            if (showDate) {
                // The locale's best pattern orders weekday, month name and day as that locale
                // does.
                String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEMMMMd");
                cachedText = DateFormat.format(pattern, date);
            } else {
                // Uses the device's 12/24-hour format.
                cachedText = DateFormat.getTimeFormat(getContext()).format(date);
            }
            cachedMinute = minute;
        }
        setText(cachedText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.TIME_12_24), false, observer);
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.DATE_FORMAT), false, observer);
        // Catches up on any time that passed while the view was detached.
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(observer);
    }
}
