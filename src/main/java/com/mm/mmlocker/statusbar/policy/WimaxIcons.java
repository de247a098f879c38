/*
 * Static WiMAX icon ids built from the phone signal art.
 */
package com.mm.mmlocker.statusbar.policy;

import com.mm.mmlocker.R;

/**
 * WiMAX (4G) icons, which share the phone's signal bars: a column per level 0..3.
 */
final class WimaxIcons {
    private WimaxIcons() {
    }

    private static final int[] SIGNAL = {
            R.drawable.stat_sys_signal_0, R.drawable.stat_sys_signal_1, R.drawable.stat_sys_signal_2,
            R.drawable.stat_sys_signal_3};

    /**
     * Four levels, 0 to 3, in both rows; full bars are kept separately in connectedIcon.
     */
    static final int[][] signalIcons = {SIGNAL, SIGNAL};
    /** Connected and idle. */
    static final int connectedIcon = R.drawable.stat_sys_signal_4;
    static final int noNetworkIcon = R.drawable.stat_sys_signal_null;
}
