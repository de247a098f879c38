/*
 * Gives the six quick-settings tile backgrounds a pressed look. While a finger is down on one, its
 * ImageView shows the panel's highlight drawable, and release or cancel clears the image. The
 * touched view is matched by identity against the panel's package-visible fields.
 */
package com.mm.mmlocker.qs;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
    final QSPanel panel;

    PanelTouchListener(QSPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Views other than the six backgrounds are left as they are.
                if(v == panel.wifiBg)
                    panel.wifiBg.setImageDrawable(panel.backgroundOnDrawable);
                else if(v == panel.dataBg)
                    panel.dataBg.setImageDrawable(panel.backgroundOnDrawable);
                else if(v == panel.autoRotateBg)
                    panel.autoRotateBg.setImageDrawable(panel.backgroundOnDrawable);
                else if(v == panel.bluetoothBg)
                    panel.bluetoothBg.setImageDrawable(panel.backgroundOnDrawable);
                else if(v == panel.flashlightBg)
                    panel.flashlightBg.setImageDrawable(panel.backgroundOnDrawable);
                else if(v == panel.ringerBg)
                    panel.ringerBg.setImageDrawable(panel.backgroundOnDrawable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up, so a touch taken over by a parent view still removes
                // the highlight.
                if(v == panel.wifiBg)
                    panel.wifiBg.setImageDrawable(null);
                else if(v == panel.dataBg)
                    panel.dataBg.setImageDrawable(null);
                else if(v == panel.autoRotateBg)
                    panel.autoRotateBg.setImageDrawable(null);
                else if(v == panel.bluetoothBg)
                    panel.bluetoothBg.setImageDrawable(null);
                else if(v == panel.ringerBg)
                    panel.ringerBg.setImageDrawable(null);
                else if(v == panel.flashlightBg)
                    panel.flashlightBg.setImageDrawable(null);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and PanelClickListener gets the tap.
        return false;
    }
}
