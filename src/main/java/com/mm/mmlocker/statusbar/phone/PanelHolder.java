/*
 * Lets a panel reach the lock screen's slid view through its holder.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.View;

/**
 * Holds the view that the lock screen's slide moves (PanelShowRunnable slides it back).
 */
public interface PanelHolder {
    View getContentView();
}
