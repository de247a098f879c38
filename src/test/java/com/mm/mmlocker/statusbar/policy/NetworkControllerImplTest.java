/*
 * Joins NetworkControllerImpl to a real inflated StatusBarHeaderView inside a Robolectric
 * activity, then drives it with shadowed telephony signal strength and system broadcasts. Each
 * check reads back which drawable resource a header icon shows, or 0 when it is hidden. setUp
 * registers the receivers, adds the header and then its signal callback; every helper drains the
 * main looper after a change, so listener and receiver calls have reached the header before any
 * assertion.
 */
package com.mm.mmlocker.statusbar.policy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.statusbar.phone.StatusBarHeaderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

/** The controller joined to the lock panel's header the way the status bar core joins them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkControllerImplTest {
    private Activity host;
    private TelephonyManager phone;
    private StatusBarHeaderView header;
    private NetworkControllerImpl controller;

    @Before
    public void joinHeader() {
        host = Robolectric.setupActivity(Activity.class);
        phone = (TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE);
        // Set before the controller is built; it comes back as the header's carrier text.
        shadowOf(phone).setNetworkOperatorName("Carrier X");
        header = (StatusBarHeaderView) View.inflate(host, R.layout.status_bar_expanded_header, null);
        host.setContentView(header);
        // Built on the application context, while the header lives in the activity.
        controller = new NetworkControllerImpl(host.getApplicationContext());
        controller.registerReceiverFilter();
        controller.addHeaderView(header);
        controller.addSignalCallback(header);
    }

    private void signal(int rssi) {
        // A single GSM cell strength carrying the given RSSI; draining the looper delivers the
        // listener call.
        shadowOf(phone).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
        ShadowLooper.idleMainLooper();
    }

    private void send(Intent intent) {
        host.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private void wifiConnected() {
        // The enabled state and then a connected NetworkInfo are sent, so later RSSI broadcasts
        // find wifi connected.
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
    }

    /** The icon the header shows, 0 for none. */
    private int icon(int id) {
        ImageView view = header.findViewById(id);
        // getCreatedFromResId gives the drawable's resource; a hidden view reads as 0, so a check
        // can tell the icon is gone.
        return view.getVisibility() == View.VISIBLE ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void headerShowsTheStatusIconsAndCarrierText() {
        // -73 lies above -84, so four bars.
        signal(-73);
        assertEquals(R.drawable.stat_sys_signal_4, icon(R.id.header_signal));
        assertEquals("Carrier X", ((TextView) header.findViewById(R.id.header_carrier)).getText().toString());

        wifiConnected();
        send(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -50));
        assertEquals(R.drawable.stat_sys_wifi_signal_4, icon(R.id.header_wifi));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        assertEquals(R.drawable.stat_sys_data_bluetooth, icon(R.id.header_bluetooth));

        ((AudioManager) host.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        send(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertEquals(R.drawable.ic_ringer_off_vibrate_on, icon(R.id.header_ringer));

        Settings.Global.putInt(host.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        // Airplane mode on shows its icon and hides the signal icon.
        send(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        assertEquals(R.drawable.stat_sys_airplane_mode, icon(R.id.header_airplane));
        assertEquals(0, icon(R.id.header_signal));
    }

    /** dBm above -84 gives 4 bars, down to -93 three, down to -102 two, below that one. */
    @Test
    public void signalLevelFollowsStrength() {
        // E.g. -89 lies between -84 and -93 and gives three bars, -95 gives two, and -107, below
        // -102, gives one.
        int[][] rssiToIcon = {{-73, R.drawable.stat_sys_signal_4}, {-89, R.drawable.stat_sys_signal_3},
                {-95, R.drawable.stat_sys_signal_2}, {-107, R.drawable.stat_sys_signal_1}};
        for (int[] pair : rssiToIcon) {
            signal(pair[0]);
            assertEquals(pair[1], icon(R.id.header_signal));
        }
    }

    /**
     * The platform maps the RSSI to a level out of WifiIcons.levelCount (under Robolectric, from the
     * share it is set to); the level picks the icon and what it reads as. It ends at the default 1.
     */
    @Test
    public void wifiLevelPicksIconAndDescription() {
        wifiConnected();
        // Each share picks one level; e.g. 0.5 gives the two-bar icon and description, 1 the full
        // ones.
        float[] shares = {0f, 0.5f, 0.75f, 1f};
        int[] icons = {R.drawable.stat_sys_wifi_signal_0, R.drawable.stat_sys_wifi_signal_2,
                R.drawable.stat_sys_wifi_signal_3, R.drawable.stat_sys_wifi_signal_4};
        int[] texts = {R.string.accessibility_no_wifi, R.string.accessibility_wifi_two_bars,
                R.string.accessibility_wifi_three_bars, R.string.accessibility_wifi_signal_full};
        for (int i = 0; i < shares.length; i++) {
            ShadowWifiManager.setSignalLevelInPercent(shares[i]);
            // The RSSI stays -60 every time, so only the share set above changes the level.
            send(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -60));
            assertEquals(icons[i], icon(R.id.header_wifi));
            assertEquals(host.getString(texts[i]), header.findViewById(R.id.header_wifi).getContentDescription());
        }
    }
}
