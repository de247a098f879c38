/*
 * Accessibility string tables; position n describes level n of the matching icon table.
 */
package com.mm.mmlocker.statusbar.policy;

import com.mm.mmlocker.R;

/**
 * What each signal level reads as, indexed like the icon tables' levels.
 */
final class SignalStrings {
    private SignalStrings() {
    }

    /**
     * Five levels, 0 to 4, like the phone signal bars in IconTables.
     */
    static final int[] signalLevelStrings = {
            R.string.accessibility_no_phone, R.string.accessibility_phone_one_bar,
            R.string.accessibility_phone_two_bars, R.string.accessibility_phone_three_bars,
            R.string.accessibility_phone_signal_full};
    static final int[] wifiLevelStrings = {
            R.string.accessibility_no_wifi, R.string.accessibility_wifi_one_bar,
            R.string.accessibility_wifi_two_bars, R.string.accessibility_wifi_three_bars,
            R.string.accessibility_wifi_signal_full};
    /**
     * Four entries, 0 to 3, matching the four levels of WimaxIcons.signalIcons.
     */
    static final int[] wimaxLevelStrings = {
            R.string.accessibility_no_wimax, R.string.accessibility_wimax_one_bar,
            R.string.accessibility_wimax_two_bars, R.string.accessibility_wimax_signal_full};
}
