/*
 * Each telephony callback stores its raw value directly into the controller's fields, calls the
 * update methods that derive icons from those fields, and ends with refreshViews so the views see
 * a consistent state.
 */
package com.mm.mmlocker.statusbar.policy;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

/**
 * Feeds the phone's signal strength, service state, data connection, data activity and call state
 * into NetworkControllerImpl, which then refreshes its views and callbacks.
 */
class PhoneSignalListener extends PhoneStateListener {
    final NetworkControllerImpl controller;

    PhoneSignalListener(NetworkControllerImpl controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // Only the signal level depends on strength, so the data type and activity are not
        // recomputed.
        controller.mSignalStrength = signalStrength;
        controller.updateMobileSignal();
        controller.refreshViews();
    }

    @Override
    public void onServiceStateChanged(ServiceState state) {
        // Service state affects signal, data type and activity, so all three are recomputed before
        // the refresh.
        controller.serviceState = state;
        controller.updateMobileSignal();
        controller.updateDataType();
        controller.updateDataActivity();
        controller.refreshViews();
    }

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) {
        // Both values are stored before updateDataType reads them.
        controller.mDataState = state;
        controller.mDataNetworkType = networkType;
        controller.updateDataType();
        controller.updateDataActivity();
        controller.refreshViews();
    }

    @Override
    public void onDataActivity(int direction) {
        controller.mDataActivity = direction;
        controller.updateDataActivity();
        controller.refreshViews();
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // The call state is always stored; non-CDMA phones skip the recompute and the refresh.
        controller.mCallState = state;
        // A CDMA phone's signal reading changes with a call.
        if (controller.isCdma()) {
            controller.updateMobileSignal();
            controller.refreshViews();
        }
    }
}
