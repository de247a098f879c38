/*
 * Keyguard update callback that repaints every QSPanel tile icon on each onUpdate. The panel
 * registers it on attach and removes it on detach.
 */
package com.mm.mmlocker.qs;

import com.mm.mmlocker.keyguard.KeyguardUpdateCallback;

class PanelKeyguardCallback extends KeyguardUpdateCallback {
    final QSPanel panel;

    PanelKeyguardCallback(QSPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onUpdate() {
        panel.refreshTiles();
    }
}
