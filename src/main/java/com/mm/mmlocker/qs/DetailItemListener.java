/*
 * Callbacks that receive a DetailItem when it is selected or deselected.
 */
package com.mm.mmlocker.qs;

public interface DetailItemListener {
    void onItemSelected(DetailItem item);
    void onItemDeselected(DetailItem item);
}
