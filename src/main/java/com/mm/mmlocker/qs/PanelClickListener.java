/*
 * Sends every click on a QSPanel tile background to handleClick, which picks the action by
 * comparing the view.
 */
package com.mm.mmlocker.qs;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final QSPanel panel;

    PanelClickListener(QSPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.handleClick(v);
    }
}
