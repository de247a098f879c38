/*
 * Receives the quick-settings view of mobile, airplane, Bluetooth and ringer state.
 */
package com.mm.mmlocker.statusbar.policy;

/**
 * Told by NetworkControllerImpl what the quick-settings icons show, on every refresh.
 */
public interface IconCallback {
    /**
     * Every mobile value arrives in one call, so an implementation can redraw the mobile tile once
     * per refresh.
     */
    void setMobileIcons(boolean enabled, int signalIcon, String signalContentDescription, int dataTypeIcon,
            boolean activityIn, boolean activityOut, String dataContentDescription, String carrierLabel,
            boolean dataActivityEnabled);

    void setAirplaneMode(boolean airplaneMode);

    void setBluetoothEnabled(boolean enabled);

    void setRingerSilent(boolean silent);
}
