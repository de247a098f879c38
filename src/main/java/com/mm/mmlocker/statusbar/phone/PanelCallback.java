/*
 * Receives panel expansion progress as height, fraction and direction, plus a notice once the
 * panel has collapsed.
 */
package com.mm.mmlocker.statusbar.phone;

public interface PanelCallback {
    void onPanelExpansion(float expandedHeight, float fraction, int direction);

    void onPanelCollapsed();
}
