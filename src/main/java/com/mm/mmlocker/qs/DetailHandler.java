/*
 * Runs QSDetailItems updates on the main thread. The message's what code picks the call: 1 passes
 * a DetailItem[] to createItemViews, 2 passes a DetailItemListener to setCallback, and 3 sets item
 * visibility from arg1.
 */
package com.mm.mmlocker.qs;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
class DetailHandler extends Handler {
    final QSDetailItems items;

    public DetailHandler(QSDetailItems items) {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.items = items;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored. obj must hold the type matching its code, or the cast
        // throws.
        if (msg.what == 1){
            items.createItemViews((DetailItem[]) msg.obj);
        }else if (msg.what == 2){
            items.setCallback((DetailItemListener)msg.obj);
        }else if (msg.what == 3){
            // Any nonzero arg1 means visible, so 0 hides the items and 1 shows them.
            items.setItemsVisible(msg.arg1 != 0);
        }
    }
}
