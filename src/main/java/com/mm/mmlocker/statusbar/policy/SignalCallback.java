/*
 * Receives status-bar icon state for each kind of indicator, with resource ids ready to show.
 */
package com.mm.mmlocker.statusbar.policy;

/**
 * Told by NetworkControllerImpl what the status icons show. An icon id of 0 means no icon.
 */
public interface SignalCallback {
    void setWifiIndicators(boolean visible, int strengthIcon, String contentDescription);

    /**
     * The strength and type icons come in one call, so both can change together.
     */
    void setMobileIndicators(boolean visible, int strengthIcon, int typeIcon, String contentDescription,
            String typeContentDescription, boolean roaming, boolean connected);

    void setBluetoothIndicators(boolean enabled, int icon);

    void setRingerIndicators(boolean silent, int icon);

    void setAirplaneIndicators(boolean airplaneMode, int icon);
}
