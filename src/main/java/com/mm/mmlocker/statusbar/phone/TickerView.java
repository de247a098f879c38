/*
 * Abstract base for a ticker that shows queued notification text one line at a time in a
 * TextSwitcher, with the icon in an ImageSwitcher. The queue holds TickerMessage entries and its
 * head is the one on display. TickerRunnable, posted 3 seconds after each line, shows the next
 * segment and drops finished messages. reset cancels the pending step and empties the queue, and
 * subclasses learn of a finished or cleared ticker through the two abstract callbacks.
 */
package com.mm.mmlocker.statusbar.phone;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.statusbar.StatusBarNotification;

import java.util.ArrayList;

public abstract class TickerView {
    private Handler handler = new Handler();
    private Context context;
    private View tickerView;
    ImageSwitcher iconSwitcher;
    TextSwitcher textSwitcher;
    TextPaint textPaint;
    private float iconScale;

    ArrayList pendingNotifications = new ArrayList();
    private Runnable tickerRunnable = new TickerRunnable(this);

    public TickerView(Context context, View view) {
        this.context = context;
        Resources resources = context.getResources();
        float f = resources
                .getDimensionPixelSize(R.dimen.status_bar_icon_size);
        // Ratio of drawing size to slot size, for example 18 px over 24 px gives 0.75; f is a
        // float, so the division is not truncated.
        this.iconScale = (resources
                .getDimensionPixelSize(R.dimen.status_bar_icon_drawing_size) / f);

        this.tickerView = view.findViewById(R.id.ticker);
        this.iconSwitcher = ((ImageSwitcher) view
                .findViewById(R.id.tickerIcon));
        this.iconSwitcher.setInAnimation(AnimationUtils.loadAnimation(
                context, R.anim.push_up_in));
        this.iconSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
                context, R.anim.push_up_out));
        this.iconSwitcher.setScaleX(this.iconScale);
        this.iconSwitcher.setScaleY(this.iconScale);

        this.textSwitcher = ((TextSwitcher) view
                .findViewById(R.id.tickerText));
        this.textSwitcher.setInAnimation(AnimationUtils.loadAnimation(
                context, R.anim.push_up_in));
        this.textSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
                context, R.anim.push_up_out));

        // Lines are measured with the paint of the switcher's first TextView, so the switcher must
        // already hold its TextView children.
        this.textPaint = ((TextView) this.textSwitcher.getChildAt(0))
                .getPaint();
    }

    /**
     * False for control, format, unassigned, line, paragraph and space-separator characters, so '
     * ' and '\n' are separators while letters, digits and punctuation count as word characters.
     */
    public static boolean isWordCharacter(char c) {
        int i = Character.getType(c);
        return i != Character.CONTROL && i != Character.FORMAT && i != Character.UNASSIGNED
                && i != Character.LINE_SEPARATOR && i != Character.PARAGRAPH_SEPARATOR
                && i != Character.SPACE_SEPARATOR;
    }

    public void removeNotification(StatusBarNotification notification) {
        // Walks backwards so removals don't shift entries still to be checked; every entry with
        // the same id and package is removed, including the head.
        for (int i = -1 + pendingNotifications.size(); i >= 0; --i) {
            TickerMessage message = (TickerMessage) pendingNotifications
                    .get(i);
            if ((notification.getId() == message.notification.getId())
                    && (notification.getPackageName().equals(message.notification.getPackageName()))) {
                pendingNotifications.remove(i);
            }
        }
    }

    public void reset() {
        handler.removeCallbacks(this.tickerRunnable);
        this.pendingNotifications.clear();
        onTickerCleared();
    }

    public abstract void onTickerFinished();

    public abstract void onTickerCleared();

    /**
     * setCurrentText swaps the text without the switcher's animation.
     */
    public void showCurrentText() {
        if (pendingNotifications.size() > 0) {
            textSwitcher
                    .setCurrentText(((TickerMessage) pendingNotifications
                            .get(0)).nextLine());
        }
    }

    final void scheduleNext() {
        // The Handler belongs to the thread that built this view, so each step runs there after
        // 3000 ms.
        handler.postDelayed(tickerRunnable, 3000L);
    }
}
