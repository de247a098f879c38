/*
 * Advances the ticker one step: the head message's icon is shown if flagged, then its next segment
 * is displayed and another step is scheduled. Messages with no text left are dropped and the next
 * is tried in the same run; an emptied queue calls onTickerFinished.
 */
package com.mm.mmlocker.statusbar.phone;

// 通知提示类运行
class TickerRunnable implements Runnable {

    final TickerView ticker;

    TickerRunnable(TickerView ticker) {
        this.ticker = ticker;
    }

    @Override
    public void run() {
        while (ticker.pendingNotifications.size() > 0) {
            TickerMessage message = (TickerMessage) ticker.pendingNotifications
                    .get(0);
            if (message.showIcon) {
                ticker.iconSwitcher.setImageDrawable(message.icon);
            }
            CharSequence segment = message.nextSegment();
            if (segment != null) {
                ticker.textSwitcher.setText(segment);
                ticker.scheduleNext();
                break;
            }
            ticker.pendingNotifications.remove(0);
        }
        if (ticker.pendingNotifications.size() == 0) {
            ticker.onTickerFinished();
        }
    }
}
