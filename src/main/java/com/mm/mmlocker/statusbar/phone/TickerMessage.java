/*
 * Holds one notification's ticker text and cuts it into lines that fit the ticker's text switcher,
 * laying the remaining text out with StaticLayout at the switcher's inner width. nextSegment
 * advances from nextOffset, skipping separators and lines that trim to nothing, and records the
 * returned line's start in currentOffset. nextLine returns the first line from currentOffset. Both
 * move nextOffset, so consecutive nextSegment calls walk the text line by line.
 */
package com.mm.mmlocker.statusbar.phone;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;

import com.mm.mmlocker.statusbar.StatusBarNotification;

final class TickerMessage {
    StatusBarNotification notification;
    TickerView ticker;
    CharSequence text;
    int nextOffset;
    int currentOffset;
    boolean showIcon;
    Drawable icon;

    /**
     * Inner width of the switcher; for example, 300 wide with 10 px padding on each side gives
     * 280.
     */
    StaticLayout buildLayout(CharSequence segment) {
        int i = this.ticker.textSwitcher.getWidth()
                - this.ticker.textSwitcher.getPaddingLeft()
                - this.ticker.textSwitcher.getPaddingRight();
        return new StaticLayout(segment, this.ticker.textPaint, i,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    }

    /**
     * Drops trailing non-word characters from [start, end) and returns null when nothing is left;
     * for example, "Hi, " from 0 to 4 gives "Hi,", since a comma counts as a word character.
     */
    CharSequence trimLine(CharSequence s, int start, int end) {
        while (end > start
                && !TickerView.isWordCharacter(s.charAt(end - 1))) {
            end--;
        }

        if (end > start) {

            return s.subSequence(start, end);
        }

        return null;
    }

    CharSequence nextLine() {
        if (this.currentOffset > this.text.length()) {
            return null;
        }

        CharSequence rest = this.text.subSequence(
                this.currentOffset, this.text.length());
        StaticLayout layout = buildLayout(rest);
        int i = layout.getLineCount();
        if (i <= 0) {
            throw new RuntimeException("lineCount=" + i + " current="
                    + this.currentOffset + " text=" + this.text);
        }

        int j = layout.getLineStart(0);
        int k = layout.getLineEnd(0);
        this.nextOffset = (k + this.currentOffset);

        return trimLine(rest, j, k);
    }

    CharSequence nextSegment() {
        this.showIcon = false;
        int start = this.nextOffset;
        int length = this.text.length();
        // Skip leading separators and control characters.
        while (start < length
                && !TickerView.isWordCharacter(this.text.charAt(start))) {
            start++;
        }

        if (start < length) {
            CharSequence rest = this.text.subSequence(
                    start, this.text.length());
            StaticLayout layout = buildLayout(rest);
            int i = layout.getLineCount();
            for (int j = 0; j < i; ++j) {
                int k = layout.getLineStart(j);
                int l = layout.getLineEnd(j);
                // The last line sends nextOffset to the end of the text, so the following call
                // finds nothing; other lines point it at the next line's absolute start.
                if (j == i - 1) {
                    this.nextOffset = length;
                } else {
                    this.nextOffset = layout
                            .getLineStart(j + 1) + start;
                }
                CharSequence line = trimLine(rest, k,
                        l);
                if (line != null) {
                    this.currentOffset = start + k;
                    return line;
                }
            }
            this.currentOffset = length;
            return null;
        }
        return null;
    }
}
