/*
 * Passes a click to the deselect callback of the QSDetailItems listener, always for the one
 * DetailItem given at construction.
 */
package com.mm.mmlocker.qs;

import android.view.View;

class ItemDeselectClickListener implements View.OnClickListener {
    private final DetailItem mDetailItem;
    final QSDetailItems items;

    ItemDeselectClickListener(QSDetailItems items, DetailItem item) {
        this.items = items;
        mDetailItem = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set later is used, and a click with no
        // listener is dropped.
        if (items.listener != null){
            items.listener.onItemDeselected(mDetailItem);
        }
    }
}
