/*
 * Static resource tables, looked up by row and level or by connection state, from which the mobile
 * icons are chosen.
 */
package com.mm.mmlocker.statusbar.policy;

import com.mm.mmlocker.R;

/**
 * The mobile icons NetworkControllerImpl picks from. Signal tables: a row per SIM slot, a column
 * per level 0..4. Data-type tables: row 0 while the connection is not yet fully up, row 1 once it
 * is (both show the same art here); an icon set holds the idle, in, out and in-out icons.
 */
final class IconTables {
    private IconTables() {
    }

    private static final int[] SIGNAL = {
            R.drawable.stat_sys_signal_0, R.drawable.stat_sys_signal_1, R.drawable.stat_sys_signal_2,
            R.drawable.stat_sys_signal_3, R.drawable.stat_sys_signal_4};
    private static final int[] QS_SIGNAL = {
            R.drawable.ic_qs_signal_0, R.drawable.ic_qs_signal_1, R.drawable.ic_qs_signal_2,
            R.drawable.ic_qs_signal_3, R.drawable.ic_qs_signal_4};

    /**
     * Each table has one row, so only SIM slot 0 has icons here.
     */
    static final int[][] signalIcons = {SIGNAL};
    static final int[][] signalIconResIcons = {SIGNAL};
    /** Roaming shows through the data-type icon, so the bars are the same. */
    static final int[][] roamingSignalIcons = {SIGNAL};
    /**
     * Both rows are the same array, so row 0 and row 1 give the same icon for any level.
     */
    static final int[][] qsSignalIcons = {QS_SIGNAL, QS_SIGNAL};
    /**
     * Holds only one roaming icon.
     */
    static final int[] roamingQsIcons = {R.drawable.ic_qs_signal_r};

    /**
     * One icon repeated four times, so idle, in, out and in-out activity all show the same art.
     */
    private static int[] set(int icon) {
        return new int[]{icon, icon, icon, icon};
    }

    /**
     * Both rows are the same array instance, so the table has a single set of contents.
     */
    private static int[][] rows(int icon) {
        int[] row = set(icon);
        return new int[][]{row, row};
    }

    /**
     * A two-entry array that holds the icon twice.
     */
    private static int[] qs(int icon) {
        return new int[]{icon, icon};
    }

    /**
     * For example, gprsIcons[1][3] and gprsIcons[0][0] are both the G icon.
     */
    static final int[][] gprsIcons = rows(R.drawable.stat_sys_data_fully_connected_g);
    static final int[][] edgeIcons = rows(R.drawable.stat_sys_data_fully_connected_e);
    static final int[][] cdmaIcons = rows(R.drawable.stat_sys_data_fully_connected_1x);
    static final int[][] threeGIcons = rows(R.drawable.stat_sys_data_fully_connected_3g);
    static final int[][] threeFiveGIcons = rows(R.drawable.stat_sys_data_fully_connected_h);
    static final int[][] fourGIcons = rows(R.drawable.stat_sys_data_fully_connected_4g);
    static final int[][] lteIcons = rows(R.drawable.stat_sys_data_fully_connected_lte);

    static final int[] gprsQsIcons = qs(R.drawable.ic_qs_signal_g);
    static final int[] edgeQsIcons = qs(R.drawable.ic_qs_signal_e);
    static final int[] cdmaQsIcons = qs(R.drawable.ic_qs_signal_1x);
    static final int[] threeGQsIcons = qs(R.drawable.ic_qs_signal_3g);
    static final int[] threeFiveGQsIcons = qs(R.drawable.ic_qs_signal_h);
    static final int[] fourGQsIcons = qs(R.drawable.ic_qs_signal_4g);
    static final int[] lteQsIcons = qs(R.drawable.ic_qs_signal_lte);
}
