/*
 * Static Wi-Fi icon tables, indexed by connection row and signal level.
 */
package com.mm.mmlocker.statusbar.policy;

import com.mm.mmlocker.R;

/**
 * Wi-Fi icons: row 0 while the connection is not yet fully up, row 1 once it is (the same art
 * here), a column per level.
 */
final class WifiIcons {
    private WifiIcons() {
    }

    private static final int[] SIGNAL = {
            R.drawable.stat_sys_wifi_signal_0, R.drawable.stat_sys_wifi_signal_1, R.drawable.stat_sys_wifi_signal_2,
            R.drawable.stat_sys_wifi_signal_3, R.drawable.stat_sys_wifi_signal_4};
    private static final int[] QS = {
            R.drawable.ic_qs_wifi_0, R.drawable.ic_qs_wifi_1, R.drawable.ic_qs_wifi_2,
            R.drawable.ic_qs_wifi_3, R.drawable.ic_qs_wifi_full_4};

    /**
     * Both rows share one array; with five levels, index 4 is the strongest icon and is the same
     * in either row.
     */
    static final int[][] signalIcons = {SIGNAL, SIGNAL};
    /**
     * The quick-settings counterpart, laid out the same way.
     */
    static final int[][] qsIcons = {QS, QS};
    /** The number of levels an RSSI is mapped to. */
    static final int levelCount = SIGNAL.length;
}
