/*
 * Keeps a header's clock, date, carrier text and status icons current from two sources: time
 * broadcasts and indicator callbacks. Child views are looked up once after inflation, so every
 * other method relies on onFinishInflate having run first. A receiver is registered while the view
 * is attached to a window, and each time broadcast calls update. The SignalCallback methods each
 * route a flag and a resource id into one ImageView through showIcon.
 */
package com.mm.mmlocker.statusbar.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.statusbar.DateTimeView;
import com.mm.mmlocker.statusbar.policy.SignalCallback;

/**
 * The lock panel's header (layout status_bar_expanded_header): clock and date, the status icons
 * NetworkControllerImpl gives it as a SignalCallback, and the carrier text, which reads
 * "Emergency calls only" while the controller says so, else the network operator's name.
 */
public class StatusBarHeaderView extends RelativeLayout implements SignalCallback {
    private DateTimeView clock;
    private DateTimeView date;
    private TextView carrier;
    private ImageView wifiIcon, signalIcon, dataTypeIcon, bluetoothIcon, ringerIcon, airplaneIcon;
    /**
     * Starts false, so the operator name shows until setEmergencyOnly(true) arrives.
     */
    private boolean emergencyOnly;
    /**
     * A single instance, so the same object is passed to both registerReceiver and
     * unregisterReceiver.
     */
    private final BroadcastReceiver timeReceiver = new TimeReceiver();

    public StatusBarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        clock = (DateTimeView) findViewById(R.id.header_clock);
        date = (DateTimeView) findViewById(R.id.header_date);
        date.setShowDate(true);
        carrier = (TextView) findViewById(R.id.header_carrier);
        wifiIcon = (ImageView) findViewById(R.id.header_wifi);
        signalIcon = (ImageView) findViewById(R.id.header_signal);
        dataTypeIcon = (ImageView) findViewById(R.id.header_data_type);
        bluetoothIcon = (ImageView) findViewById(R.id.header_bluetooth);
        ringerIcon = (ImageView) findViewById(R.id.header_ringer);
        airplaneIcon = (ImageView) findViewById(R.id.header_airplane);
        // Fills the text at once instead of waiting for the first minute tick.
        update();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(timeReceiver, filter);
        // The time may have changed while detached, when no receiver was listening.
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so each attach leaves exactly one
        // registration.
        getContext().unregisterReceiver(timeReceiver);
    }

    /** The height the header keeps when the panel is collapsed. */
    public int getCollapsedHeight() {
        return getResources().getDimensionPixelSize(R.dimen.status_bar_header_height);
    }

    /**
     * Refreshes only the carrier text; clock and date are untouched.
     */
    public void setEmergencyOnly(boolean emergencyOnly) {
        this.emergencyOnly = emergencyOnly;
        updateCarrier();
    }

    /** Refreshes the clock, the date and the carrier text. */
    public void update() {
        clock.updateTime();
        date.updateTime();
        updateCarrier();
    }

    private void updateCarrier() {
        // Emergency text takes priority over any operator name.
        if (emergencyOnly) {
            carrier.setText(R.string.emergency_calls_only);
            return;
        }
        TelephonyManager phone = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String name = phone != null ? phone.getNetworkOperatorName() : null;
        // A null TelephonyManager or an empty operator name both fall back to the default string.
        carrier.setText(TextUtils.isEmpty(name) ? getContext().getString(R.string.lockscreen_carrier_default) : name);
    }

    private static void showIcon(ImageView view, boolean visible, int icon) {
        // An icon id of 0 hides the view even when visible is true; GONE also frees its layout
        // space.
        if (visible && icon != 0) {
            view.setImageResource(icon);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setWifiIndicators(boolean visible, int strengthIcon, String contentDescription) {
        showIcon(wifiIcon, visible, strengthIcon);
        // The description is set even when the icon is hidden.
        wifiIcon.setContentDescription(contentDescription);
    }

    @Override
    public void setMobileIndicators(boolean visible, int strengthIcon, int typeIcon, String contentDescription,
            String typeContentDescription, boolean roaming, boolean connected) {
        showIcon(signalIcon, visible, strengthIcon);
        signalIcon.setContentDescription(contentDescription);
        // The type icon shares the mobile visible flag, so it hides with the signal icon or when
        // typeIcon is 0.
        showIcon(dataTypeIcon, visible, typeIcon);
        dataTypeIcon.setContentDescription(typeContentDescription);
    }

    @Override
    public void setBluetoothIndicators(boolean enabled, int icon) {
        showIcon(bluetoothIcon, enabled, icon);
    }

    @Override
    public void setRingerIndicators(boolean silent, int icon) {
        // The ringer icon appears only while silent is true.
        showIcon(ringerIcon, silent, icon);
    }

    @Override
    public void setAirplaneIndicators(boolean airplaneMode, int icon) {
        showIcon(airplaneIcon, airplaneMode, icon);
    }

    private class TimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three registered actions triggers the same full refresh.
            update();
        }
    }
}
