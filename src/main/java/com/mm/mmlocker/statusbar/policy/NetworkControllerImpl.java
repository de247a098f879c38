/*
 * Tracks phone signal, data type, Wi-Fi, WiMAX/4G, Bluetooth, ringer and airplane state, and turns
 * it into drawable ids, accessibility strings and labels for status-bar and quick-settings icons.
 * Broadcasts reach onReceive, which updates the matching state and its cached icon fields and then
 * calls refreshViews; telephony events go to a PhoneSignalListener built with this controller.
 * refreshViews reads only the cached fields, so the update and handle methods must run before it.
 * It picks one combined icon and the label texts, pushes state to every IconCallback on each call,
 * and pushes to SignalCallbacks only when a value differs from its last* snapshot.
 * registerReceiverFilter and unregisterReceiverFilter start and end the broadcast subscription.
 */
package com.mm.mmlocker.statusbar.policy;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.statusbar.phone.StatusBarHeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class NetworkControllerImpl extends BroadcastReceiver implements NetworkController {

	/**
	 * Assigned by registerPhoneListener, which the constructor calls, so isPhoneAvailable can rely
	 * on it once construction finishes.
	 */
	private TelephonyManager telephonyManager;
	private IntentFilter receiverFilter;
	
    Context mContext;
    String mNetworkNameSeparator;
    
    private boolean mobileEnabled;
    ServiceState serviceState;
    SignalStrength mSignalStrength;
    boolean mDataConnected;
    int mobileSignalIcon;
    int signalIconRes;
    int signalType;
    int mCallState = TelephonyManager.CALL_STATE_IDLE;
    int mDataNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
    int mDataState = TelephonyManager.DATA_DISCONNECTED;
    int mDataActivity = TelephonyManager.DATA_ACTIVITY_NONE;
    /**
     * Activity icon set for the current data type. updateDataType replaces it, and
     * updateDataActivity indexes it 0 to 3 for none, in, out and in-out traffic.
     */
    int[] iconSet = IconTables.gprsIcons[INET_TYPE_2G];
    int dataTypeIcon;
    int qsSignalIcon;
    int dataTypeIconQs;
    
    boolean wifiEnabled;
    boolean mWifiConnected;
    /**
     * Bucket from WifiManager.calculateSignalLevel, 0 to WifiIcons.levelCount - 1; used as the
     * column in WifiIcons tables and as the index into SignalStrings.wifiLevelStrings.
     */
    int wifiLevel;
    int mWifiRssi;
    String wifiSsid;
    int wifiIconRes = 0;
    int wifiActivityRes = 0;
    String wifiDescription;
    
    public boolean bluetoothEnabled = false;
    /**
     * Starts true while bluetoothEnabled starts false. Several other snapshots (-1 icons, true
     * flags, the locale) also start unlike their live values, so the first refreshViews detects a
     * change and notifies signal callbacks.
     */
    private boolean lastBluetoothEnabled = true;
    
    private int bluetoothIconRes = 0;
    private int lastBluetoothIconRes = -1;
    
    private int ringerIconRes = 0;
    private int lastRingerIconRes = -1;
    
    String wimaxLabel;
    private boolean ringerSilent = false;
    private boolean lastRingerSilent = true;
    private boolean ignoredFlag = false;
    private boolean fourGEnabled = false;
    private boolean wimaxConnected = false;
    private boolean mWimaxIdle = false;
    private int wimaxIconRes = 0;
    
    private int wimaxSignalLevel = 0;
    private int wimaxState = 0;
    private int wimaxStateDetail = 0;
    
    int airplaneIcon;
    private boolean dataAllowed = false;
    private int mWifiLevelState = -1;
    private int lastWifiLevelState = -1;
    boolean dataActivityEnabled;
    private int simSlot = SIM_SLOT_MAIN;
    private int lastSimSlot = SIM_SLOT_MAIN;
    private boolean airplaneMode = false;
    private boolean lastAirplaneMode = true;
    /**
     * Stays null until updateLocale runs. lastLocale is set in the constructor and compared by
     * reference, so the first refresh counts the locale as changed.
     */
    private Locale currentLocale = null;
    private Locale lastLocale = null;

    /**
     * Targets written by refreshViews. ArrayList keeps duplicates, so a view or callback added
     * twice is updated twice.
     */
    ArrayList<TextView> mobileLabelViews = new ArrayList<TextView>();
    ArrayList<TextView> wifiLabelViews = new ArrayList<TextView>();
    ArrayList<TextView> detailLabelViews = new ArrayList<TextView>();
    ArrayList<StatusBarHeaderView> headerViews = new ArrayList<StatusBarHeaderView>();
    ArrayList<SignalCallback> signalCallbacks = new ArrayList<SignalCallback>();
    ArrayList<IconCallback> iconCallbacks = new ArrayList<IconCallback>();

    /**
     * Snapshots from the previous refreshViews, compared against live fields to decide whether
     * signal callbacks need a push.
     */
    int lastMobileIcon = -1;
    int lastSignalType = -1;
    int lastWifiIcon = -1;
    int lastWimaxIcon = -1;
    int lastLabelState = -1;
    int lastDataIcon = -1;
    /**
     * An empty initial value means mobile label views are first written only when a non-empty
     * label appears.
     */
    String lastLabel = "";
    
	String contentDescription;
	
    /**
     * Read from resources in the constructor; when true, updateCallback sends mobileSignalIcon
     * instead of signalIconRes.
     */
    boolean showPhoneRssi = false;
    /**
     * When true, pre-3G network types fall through the switch in updateDataType to the 3G icons.
     */
    boolean showMin3G = false;
    boolean useAltSignal = false;

	private static final int SIM_SLOT_MAIN = 0;
	
	private static final int NETWORK_WIFI = 1;
	
	/**
	 * Arguments to getTypeIndex; that method ignores them and returns 1.
	 */
	private static final int INET_TYPE_2G = 0;
	private static final int INET_TYPE_4G = 6;
	
	private int ringerMode;
	/**
	 * When true, updateCallback sends nothing and refreshViews replaces the quick-settings icons
	 * with the override* values.
	 */
	private boolean signalOverride;
	private int overrideTypeIndex;
	private int overrideWifiLevel;
	private int overrideDataType;
	private int overrideSignalLevel;
	
    final WifiManager mWifiManager;
    final BluetoothAdapter mBluetoothAdapter;
    final AudioManager mAudioManager;

	private int ringerLevel = -1;

    /**
     * Fills every cached icon with values for the default state (nothing connected, Bluetooth off)
     * so callbacks added before any broadcast get valid ids.
     */
    public NetworkControllerImpl(Context context) {
        mContext = context;
        
        final Resources res = context.getResources();
        
        mobileEnabled = true; 
        showPhoneRssi = res.getBoolean(R.bool.config_showPhoneRSSIForData);
        showMin3G = res.getBoolean(R.bool.config_showMin3G);
         
        // Runs before mWifiManager is assigned; updateWifiIcons touches only mContext and cached
        // fields, so the order is fine.
        updateWifiIcons();
        updateWimaxIcons();
        
        updateBluetoothIcon();
        // ringerLevel is -1 here, which matches no case in setRingerIcon, so ringerIconRes stays
        // 0.
        setRingerIcon(ringerLevel);
        
        // phoneStateListener is a field initializer, so it already exists when the constructor
        // body registers it.
        registerPhoneListener(context);
        
        // Read after listener registration; updateDataType consults it only for HSPA-family
        // network types.
        hspaDistinguishable = mContext.getResources().getBoolean(R.bool.config_hspa_data_distinguishable);
        mNetworkNameSeparator = mContext.getString(R.string.status_bar_network_name_separator);
        carrierDefault = mContext.getString(R.string.lockscreen_carrier_default);
        carrierLabel = carrierDefault;        

        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        
        // Seeds airplaneMode from the global setting so the first refresh reflects it without
        // waiting for a broadcast.
        updateAirplaneMode();
        lastLocale = mContext.getResources().getConfiguration().locale;
    }
    
    public void registerPhoneListener(Context context) {
		
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // One listener receives signal strength, service state, data connection, data activity and
        // call state events, combined with bitwise OR.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS |
						                			PhoneStateListener.LISTEN_SERVICE_STATE  |                
						                            PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | 
						                            PhoneStateListener.LISTEN_DATA_ACTIVITY | 
						                            PhoneStateListener.LISTEN_CALL_STATE);	
  	}
   
    public boolean isMobileEnabled() {
        return mobileEnabled;
    }

    /**
     * Any phone type other than PHONE_TYPE_NONE counts as available, GSM and CDMA alike.
     */
    public boolean isPhoneAvailable() {
        final int phoneType = telephonyManager.getPhoneType();
        return phoneType != TelephonyManager.PHONE_TYPE_NONE;
    }
    
    /**
     * Always false, so the emergency branch in notifyIconCallback never runs and header views
     * always get false.
     */
    public boolean isEmergencyOnly() {
        return false;
    }

    public void addMobileLabel(TextView v) {
        mobileLabelViews.add(v);
    }
    
    public void addWifiLabel(TextView v) {
        wifiLabelViews.add(v);
    }
    
    public void addHeaderView(StatusBarHeaderView header) {
        headerViews.add(header);
    }

    /**
     * Pushes the current state at once, so a new callback does not wait for the next change.
     */
    public void addSignalCallback(SignalCallback callback) {
        signalCallbacks.add(callback);
        updateCallback(callback);
    }
    
    /**
     * Only the LTE, 1x, 3G and 4G data icons count; E, G, H, roaming and 0 return false. For
     * example, HSPA with hspaDistinguishable gives the H icon and reports not connected.
     */
    private boolean isDataIconConnected(int iconId) {
        if (R.drawable.stat_sys_data_fully_connected_lte == iconId
                || R.drawable.stat_sys_data_fully_connected_1x == iconId
                || R.drawable.stat_sys_data_fully_connected_3g == iconId
                || R.drawable.stat_sys_data_fully_connected_4g == iconId) {
            return true;
        }
        return false;
    }

    /**
     * Builds a SignalCallback update from cached fields only; it computes nothing new.
     */
    public void updateCallback(SignalCallback callback) {
    	
        if (!signalOverride) {
            // Wi-Fi shows when enabled and either connected or mobile is off; e.g. Wi-Fi on but
            // unconnected with mobile enabled sends false.
            callback.setWifiIndicators(
                    wifiEnabled && (mWifiConnected || !mobileEnabled), // Show wifi only if mobile is off.
                    wifiIconRes,
                    wifiDescription);
            
            // Connected WiMAX with 4G on replaces the phone-signal row; its icon is wimaxIconRes
            // unless useAltSignal selects mobileSignalIcon, and the last flag is false.
            if (fourGEnabled == true && wimaxConnected == true) {
                callback.setMobileIndicators(
                        true, // 4G is enabled and wimax is connected
                        useAltSignal ? mobileSignalIcon : wimaxIconRes,
                        dataTypeIcon,
                        wimaxLabel,
                        dataContentDescription,
                        dataTypeIcon == R.drawable.stat_sys_data_fully_connected_roam, // isDataRoam
                        false);
             }
            else {
            		// Roaming is reported when updateDataType or refreshViews left the roaming
            		// data icon in dataTypeIcon.
            		callback.setMobileIndicators(
	                    mobileEnabled,
	                    showPhoneRssi ? mobileSignalIcon: signalIconRes,
	                    dataTypeIcon,
	                    signalDescription,
	                    dataContentDescription,
	                    dataTypeIcon == R.drawable.stat_sys_data_fully_connected_roam,
	                    isDataIconConnected(dataTypeIcon)
	                    );
            }     
            
            callback.setBluetoothIndicators(bluetoothEnabled, bluetoothIconRes);
            callback.setRingerIndicators(ringerSilent, ringerIconRes);
            callback.setAirplaneIndicators(airplaneMode, airplaneIcon);
        }
        
	}

    
    /**
     * Derives traffic direction from mDataConnected and mDataActivity: INOUT sets both dataIn and
     * dataOut, IN or OUT sets one, and no connection clears both.
     */
    void notifyIconCallback(IconCallback cb) {
        final boolean wifiCd = wifiEnabled && (mWifiConnected || !mobileEnabled);
        final String wifiDesc = wifiCd ? wifiSsid : null;
        
        final boolean dataIn = mDataConnected &&
                (mDataActivity == TelephonyManager.DATA_ACTIVITY_INOUT
                || mDataActivity == TelephonyManager.DATA_ACTIVITY_IN);
        final boolean dataOut = mDataConnected
                && (mDataActivity == TelephonyManager.DATA_ACTIVITY_INOUT
                        || mDataActivity == TelephonyManager.DATA_ACTIVITY_OUT);
        
        if (isEmergencyOnly()) {
            cb.setMobileIcons(false, qsSignalIcon, signalDescription, dataTypeIconQs,
                    dataIn, dataOut, dataContentDescription, null, dataActivityEnabled);
        } else if (fourGEnabled == true && wimaxConnected == true) {
        	    // The 4G branch forces visible to true; otherwise visibility follows
        	    // mobileEnabled. Both pass the same quick-settings icons.
        	    cb.setMobileIcons(true, qsSignalIcon, signalDescription, dataTypeIconQs,
                    dataIn, dataOut, dataContentDescription, carrierLabel, dataActivityEnabled);
        }
        else {
        		cb.setMobileIcons(mobileEnabled, qsSignalIcon, signalDescription, dataTypeIconQs,
                    dataIn, dataOut, dataContentDescription, carrierLabel, dataActivityEnabled);
        }
        
        // Sent after the mobile icons, with the same flags that the signal callbacks receive.
        cb.setAirplaneMode(airplaneMode);
        cb.setBluetoothEnabled(bluetoothEnabled);
        cb.setRingerSilent(ringerSilent);
    }
    
    /**
     * Wi-Fi and Bluetooth tests are independent ifs, while ringer through WiMAX form one else-if
     * chain; every matched branch ends with refreshViews so the views reflect the new state.
     */
    @Override
	public void onReceive(Context context, Intent intent) {
    	
    	  final String action = intent.getAction(); 
    	  
    	  // All three Wi-Fi actions go to one handler, which tells them apart again by action.
    	  if  ( (action.equals(WifiManager.RSSI_CHANGED_ACTION)) || 
                    (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) ||
                    (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) )
              {
        		handleWifiIntent(intent);
        		refreshViews();
              }
    	  
    	  if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
              handleBluetoothIntent(intent);
              refreshViews();
          }
          
          if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
              handleRingerIntent(intent);
              refreshViews();
          }
          else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
              // A configuration change only records the locale; refreshViews then treats a new
              // Locale object as a change.
              updateLocale();
              refreshViews();
          }

          else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
              // The locale is re-read here too, so an airplane toggle also picks up a pending
              // locale change.
              updateLocale();
              updateAirplaneMode();
              refreshViews();
          } 
          else if (action.equals("android.net.fourG.NET_4G_STATE_CHANGED")
          || action.equals("android.net.wimax.SIGNAL_LEVEL_CHANGED")
          || action.equals("android.net.fourG.wimax.WIMAX_NETWORK_STATE_CHANGED")) {
              // The three WiMAX/4G actions share one handler, which updates data type and WiMAX
              // icons before the refresh.
              handleWimaxIntent(intent);
              refreshViews();
          } 
	}
    
    //Phone
    
    final boolean isCdma() {
        // A null signal strength counts as not CDMA, so isRoaming falls back to serviceState.
        return (mSignalStrength != null) && !mSignalStrength.isGsm();
     }
    
    private boolean isNotAirplane() {
          return (airplaneMode == false);
    } 
    
    private void updateAirplaneMode() {
        // A missing setting reads as 0, which means airplane mode off; only 1 counts as on.
        airplaneMode = Settings.Global.getInt(mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }
    
    private void updateLocale() {
        currentLocale = mContext.getResources().getConfiguration().locale;
    }
    
    int signalLevel;
    String signalDescription;
    /**
     * Created with this controller so telephony events can reach the update methods.
     */
    PhoneStateListener phoneStateListener = new PhoneSignalListener(this);
    String carrierDefault;
    String carrierLabel;
    /**
     * Turns mSignalStrength into a 0 to 4 level and picks status-bar, quick-settings and alternate
     * signal icons plus a spoken description for it.
     */
    final void updateMobileSignal() {
    
    	// Airplane mode clears all three signal icons and uses the level-0 description before the
    	// signal is read.
    	if (!isNotAirplane()) {
            mobileSignalIcon = R.drawable.stat_sys_signal_null;
            qsSignalIcon = R.drawable.ic_qs_signal_no_signal;
            signalIconRes = R.drawable.stat_sys_signal_null;
            signalDescription = mContext.getString(SignalStrings.signalLevelStrings[0]);
            return;
        }
    	
        // With no strength reported yet, the no-signal icons are shown the same way.
        if (mSignalStrength == null) {
        	   mobileSignalIcon = R.drawable.stat_sys_signal_null;
            qsSignalIcon = R.drawable.ic_qs_signal_no_signal;
            signalIconRes = R.drawable.stat_sys_signal_null;
            signalDescription = mContext.getString(
                        SignalStrings.signalLevelStrings[0]);
            return;
        } 
        
        
        // An empty operator name keeps the level at 0 below even with a good reading.
        final TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String netProviderName = phoneMgr.getNetworkOperatorName();
        
        // Gsm-dbm ranges from -113 to -51 dbm but asu ranges from 0 to 31   
    	int asuLevel = mSignalStrength.getGsmSignalStrength();
   		int dbmLevel = -1;
    	
    	// Converts GSM ASU to dBm as -113 + 2 * asu, e.g. asu 15 gives -83 dBm; an ASU of 0 uses
    	// the CDMA dBm reading instead.
    	if (asuLevel != 0)
    		dbmLevel = -113 + 2 * asuLevel;
    	else 
    		dbmLevel = mSignalStrength.getCdmaDbm();
   
        int level = 0;
        // Buckets: above -84 is 4, -84 to -92 is 3, -93 to -101 is 2, -102 and below is 1. For
        // example -83 gives 4 and -93 gives 2.
        if (dbmLevel != 0 && netProviderName != null && netProviderName.length() != 0) {
	    	if (dbmLevel > -84) 
	    		level = 4;
	    	else if (dbmLevel <= -84 && dbmLevel > -93)
	    		level = 3;
	    	else if (dbmLevel <= -93 && dbmLevel > -102)
	    		level = 2;
	    	else if (dbmLevel <= -102)
	    		level = 1;
	    }
     
        signalLevel = level;
        
        // Rows are picked by simSlot and columns by level, so each table needs five entries per
        // slot; roaming swaps in the roaming table.
        mobileSignalIcon = (isRoaming()? IconTables.roamingSignalIcons[simSlot] : IconTables.signalIcons[simSlot])[level];
        qsSignalIcon = IconTables.qsSignalIcons[simSlot][level];
        signalDescription = mContext.getString(SignalStrings.signalLevelStrings[level]);
        signalIconRes =  IconTables.signalIconResIcons[simSlot][level];
    }
    
    /**
     * Returns 1 for any argument, so every lookup that uses it reads row 1 of its table.
     */
    private int getTypeIndex(int typeIndex) {
        return 1;
    }
    
    String dataContentDescription;
    boolean hspaDistinguishable;
    /**
     * Picks the data-type icon set, status-bar icon, quick-settings icon and accessibility string
     * from mDataNetworkType, with connected WiMAX under 4G taking priority.
     */
    final void updateDataType() {
    	
    	int connected = 0;
        // Cleared first so a branch that sets nothing, such as unknown type without showMin3G,
        // leaves no stale icon.
        dataTypeIconQs = 0;
        dataTypeIcon = 0;
               
        // Connected WiMAX with 4G enabled shows the 4G icons whatever mDataNetworkType says.
        if ( fourGEnabled == true && wimaxConnected == true) {
        	   	int typeIndex = getTypeIndex(INET_TYPE_4G);
        	   	iconSet = IconTables.fourGIcons[typeIndex];  
        	   	dataTypeIcon = R.drawable.stat_sys_data_fully_connected_4g;
        	   	dataTypeIconQs = IconTables.fourGQsIcons[typeIndex];  
            	    dataContentDescription = mContext.getString(R.string.accessibility_data_connection_4g); 
        }
      
        else 
        {

	 		int typeIndex = getTypeIndex(INET_TYPE_2G);
	        // getTypeIndex returns 1, so connected is 1 and every branch below sets its non-zero
	        // data icon.
	        connected = typeIndex > 0 ? 1 : 0;
        	
        	// Cases with a showMin3G test fall through when it is true: unknown and EDGE reach the
        	// UMTS 3G branch, CDMA and 1xRTT reach the EVDO 3G branch.
        	switch (mDataNetworkType) {
	            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		              // Unknown type without showMin3G gets the GPRS activity set, an empty
		              // description and no data icon.
		              if (!showMin3G) {
		            	  iconSet = IconTables.gprsIcons[typeIndex];
		            	  dataContentDescription = "";
		            	  break;
		              }
		              // else fall through
	            case TelephonyManager.NETWORK_TYPE_EDGE:
		              // EDGE without showMin3G shows E; with it, control falls through into the
		              // UMTS case.
		              if (!showMin3G) {
		            	     iconSet = IconTables.edgeIcons[typeIndex];
		                  dataTypeIcon = connected == 1 ? 
		                          R.drawable.stat_sys_data_fully_connected_e : 0;
		                  dataTypeIconQs = IconTables.edgeQsIcons[typeIndex];
		                  dataContentDescription = mContext.getString(R.string.accessibility_data_connection_edge);
		            	      break;
		              }
		              // else fall through
	            case TelephonyManager.NETWORK_TYPE_UMTS:
	            	  // UMTS is also where unknown and EDGE land when showMin3G is true.
	            	  iconSet = IconTables.threeGIcons[typeIndex];
	                  dataTypeIcon = connected == 1 ? 
	                          R.drawable.stat_sys_data_fully_connected_3g : 0;
	                  dataTypeIconQs = IconTables.threeGQsIcons[typeIndex];
	                  dataContentDescription = mContext.getString(R.string.accessibility_data_connection_3g);
		              break;
	            // CDMA and 1xRTT share the 1x icons; with showMin3G both fall through to the EVDO
	            // 3G icons.
	            case TelephonyManager.NETWORK_TYPE_CDMA:
		              if (!showMin3G) {
		            	  iconSet = IconTables.cdmaIcons[typeIndex];
		            	  dataTypeIcon = connected == 1 ? 
		            			  R.drawable.stat_sys_data_fully_connected_1x : 0;
		            	  dataTypeIconQs = IconTables.cdmaQsIcons[typeIndex];
		            	  dataContentDescription = mContext.getString(R.string.accessibility_data_connection_cdma);
		            	  break;
		              }
		              // else fall through
	            case TelephonyManager.NETWORK_TYPE_1xRTT:
		              if (!showMin3G) {
		            	  iconSet = IconTables.cdmaIcons[typeIndex];
		                  dataTypeIcon = connected == 1 ? 
		                          R.drawable.stat_sys_data_fully_connected_1x : 0;
		                  dataTypeIconQs = IconTables.cdmaQsIcons[typeIndex];
		                  dataContentDescription = mContext.getString(R.string.accessibility_data_connection_cdma);
		                  break;
		              }
		              // else fall through
	            case TelephonyManager.NETWORK_TYPE_EVDO_0:
	            // EVDO revisions and eHRPD all show as 3G, and so do CDMA and 1xRTT when showMin3G
	            // is true.
	            case TelephonyManager.NETWORK_TYPE_EVDO_A:
	            case TelephonyManager.NETWORK_TYPE_EVDO_B:
	            case TelephonyManager.NETWORK_TYPE_EHRPD:
	            	     iconSet = IconTables.threeGIcons[typeIndex];
	                     dataTypeIcon = connected == 1 ? 
	                             R.drawable.stat_sys_data_fully_connected_3g : 0;
	                     dataTypeIconQs = IconTables.threeGQsIcons[typeIndex];
	                     dataContentDescription = mContext.getString(R.string.accessibility_data_connection_3g);
	              break;
	            // The HSPA family shows H only when the hspaDistinguishable resource is true;
	            // otherwise it shows 3G.
	            case TelephonyManager.NETWORK_TYPE_HSDPA:
	            case TelephonyManager.NETWORK_TYPE_HSUPA:
	            case TelephonyManager.NETWORK_TYPE_HSPA:
	            case TelephonyManager.NETWORK_TYPE_HSPAP:
		              if (hspaDistinguishable) {
		            	  	  	  iconSet = IconTables.threeFiveGIcons[typeIndex];
		                  dataTypeIcon = connected == 1 ? 
		                          R.drawable.stat_sys_data_fully_connected_h : 0;
		                  dataTypeIconQs = IconTables.threeFiveGQsIcons[typeIndex];
		                  dataContentDescription = mContext.getString(R.string.accessibility_data_connection_3_5g);
		              } else {
		            	  		  iconSet = IconTables.threeGIcons[typeIndex];
		                  dataTypeIcon = connected == 1 ? 
		                          R.drawable.stat_sys_data_fully_connected_3g : 0;
		                  dataTypeIconQs = IconTables.threeGQsIcons[typeIndex];
		                  dataContentDescription = mContext.getString(R.string.accessibility_data_connection_3g);
		              }
		              break;	   
	            case TelephonyManager.NETWORK_TYPE_LTE:
	              // The config_show4GForLTE resource picks 4G icons over LTE icons for the same
	              // network type.
	              if (mContext.getResources().getBoolean(R.bool.config_show4GForLTE)) {
	            	   	iconSet = IconTables.fourGIcons[typeIndex];
	                    dataTypeIcon = connected == 1 ? 
	                            R.drawable.stat_sys_data_fully_connected_4g : 0;
	                    dataTypeIconQs = IconTables.fourGQsIcons[typeIndex];
	                    dataContentDescription = mContext.getString(R.string.accessibility_data_connection_4g);
	              } else {
	            	     iconSet = IconTables.lteIcons[typeIndex];
	            	     dataTypeIcon = connected == 1 ? 
	            	    		 R.drawable.stat_sys_data_fully_connected_lte : 0;
	            	     dataTypeIconQs = IconTables.lteQsIcons[typeIndex];
	            	     dataContentDescription = mContext.getString(R.string.accessibility_data_connection_lte);
	              }
	              break;
	            default:
	            	    // Any other type, for example GPRS, shows G unless showMin3G raises it to
	            	    // 3G.
	            	    if (!showMin3G) {
	            	    	  iconSet = IconTables.gprsIcons[typeIndex];
	                  dataTypeIcon = connected == 1 ? 
	                          R.drawable.stat_sys_data_fully_connected_g : 0;
	                  dataTypeIconQs = IconTables.gprsQsIcons[typeIndex];
	                  dataContentDescription = mContext.getString(R.string.accessibility_data_connection_gprs);
	              } else {
	            	  		  iconSet = IconTables.threeGIcons[typeIndex];
	                  dataTypeIcon = connected == 1 ? 
	                          R.drawable.stat_sys_data_fully_connected_3g : 0;
	                  dataTypeIconQs = IconTables.threeGQsIcons[typeIndex];
	                  dataContentDescription = mContext.getString(R.string.accessibility_data_connection_3g);
	              }
	              break;
	      }
    }
        
    // Roaming replaces whatever data icon the switch chose, in both the WiMAX and phone branches.
    if (isRoaming()) {
        dataTypeIcon = R.drawable.stat_sys_data_fully_connected_roam;
        dataTypeIconQs = IconTables.roamingQsIcons[simSlot];
    }
       
  }// updateDataType 
    
    /**
     * Always false, so a CDMA signal never reports roaming.
     */
    boolean isCdmaRoaming() {
        return false;
     }

    /**
     * For GSM, or with no signal yet, roaming comes from the last ServiceState; a null state means
     * not roaming.
     */
    private boolean isRoaming() {
        if (isCdma()) {
            return isCdmaRoaming();
        } else {
        		return serviceState != null && serviceState.getRoaming();
        }
    }
    
    /**
     * Sets mDataConnected: a CDMA signal counts only when airplane mode is off and mDataState is
     * DATA_CONNECTED, while a GSM or missing signal always counts as connected.
     */
    final void updateDataActivity() {
        boolean connected = true;
        if (isCdma()) {
            if (isNotAirplane() && mDataState == TelephonyManager.DATA_CONNECTED) {
                switch (mDataActivity) {
                    case TelephonyManager.DATA_ACTIVITY_IN:
                        int iconINId = iconSet[1];
                        break;
                    case TelephonyManager.DATA_ACTIVITY_OUT:
                        int iconOUTId = iconSet[2];
                        break;
                    case TelephonyManager.DATA_ACTIVITY_INOUT:
                        int iconINOUTId = iconSet[3];
                        break;
                    default:
                        int iconId = iconSet[0];
                        break;
                }
            } else {
                connected = false;
            }
        }
        // notifyIconCallback and refreshViews read this flag to choose labels and traffic arrows.
        mDataConnected = connected;
    }

   //Wifi   
    private void handleWifiIntent(Intent intent) {
        // Each Wi-Fi action updates only its own fields; the icons are rebuilt from all of them at
        // the end.
        String action = intent.getAction();
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            wifiEnabled = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 
            		WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED;
        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // A missing NetworkInfo counts as disconnected, which also clears the SSID.
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(
            		WifiManager.EXTRA_NETWORK_INFO);
            mWifiConnected = networkInfo != null && networkInfo.isConnected();
            if (mWifiConnected) {
                WifiInfo info = (WifiInfo) intent.getParcelableExtra(
                        WifiManager.EXTRA_WIFI_INFO);
                // Without a WifiInfo extra, the manager's current connection info is used instead.
                if (info == null) {
                    info = mWifiManager.getConnectionInfo();
                }
                if (info != null) {
                    wifiSsid = getWifiSsid(info);
                } else  {
                    wifiSsid = null;
                }
            } else if (!mWifiConnected) {
                wifiSsid = null;
            }
        } else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
            // A missing RSSI extra reads as -200, which calculateSignalLevel places in the lowest
            // bucket.
            mWifiRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -200);            
            wifiLevel = WifiManager.calculateSignalLevel(mWifiRssi, WifiIcons.levelCount);     
        }
        
        // Runs for every Wi-Fi action so icon and description always match the latest fields.
        updateWifiIcons();
    }

  //Bluetooth
    private void handleBluetoothIntent(Intent intent) {
        // The enabled flag comes from the adapter itself, not from the intent's state extra.
        String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            if(mBluetoothAdapter.isEnabled()) 
                bluetoothEnabled = true;
            else
                bluetoothEnabled = false;
        }
        updateBluetoothIcon();
    }

    //Audio
    private void handleRingerIntent(Intent intent) {
        String action = intent.getAction();
        if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
        	
        	// The mode is read from AudioManager rather than the intent extra.
        	ringerMode = mAudioManager.getRingerMode();
            switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                ringerSilent = true;
                // Silent maps to VIBRATE_SETTING_OFF, vibrate to VIBRATE_SETTING_ON and normal to
                // VIBRATE_SETTING_ONLY_SILENT; silent and vibrate both set ringerSilent. Unknown
                // modes leave every field as it was.
                ringerLevel = AudioManager.VIBRATE_SETTING_OFF;
                setRingerIcon(ringerLevel);
				break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ringerSilent = true;
                ringerLevel = AudioManager.VIBRATE_SETTING_ON;
                setRingerIcon(ringerLevel);
				break;
            case AudioManager.RINGER_MODE_NORMAL:
                ringerSilent = false;
                ringerLevel = AudioManager.VIBRATE_SETTING_ONLY_SILENT;
                setRingerIcon(ringerLevel);
				break;
            default:
            	break;
            }
           
        }
    }
    
    /**
     * VIBRATE_SETTING_ONLY_SILENT, used for normal mode, clears the icon; any other value such as
     * -1 keeps the previous ringerIconRes.
     */
    private void setRingerIcon(int ringerLevel) {
        switch (ringerLevel) {
        case AudioManager.VIBRATE_SETTING_OFF:
            ringerIconRes = R.drawable.ic_ringer_off_vibrate_off;
            break;
        case AudioManager.VIBRATE_SETTING_ON:
            ringerIconRes = R.drawable.ic_ringer_off_vibrate_on;
            break;
        case AudioManager.VIBRATE_SETTING_ONLY_SILENT:
            ringerIconRes = 0;
            break;
        default:
            break;
        }
    }

    /**
     * Only derives the icon from bluetoothEnabled; callers set the flag first.
     */
    public void updateBluetoothIcon() {
        if(bluetoothEnabled) 
            bluetoothIconRes = R.drawable.stat_sys_data_bluetooth;
        else
            bluetoothIconRes = 0;
    }

    /**
     * Connected Wi-Fi uses row 1 and the wifiLevel column of WifiIcons; otherwise wifiHidden
     * blanks both icons, else the no-network icons show only while Wi-Fi is enabled.
     */
    private void updateWifiIcons() {
        int typeIndex = getTypeIndex(NETWORK_WIFI);
        if (mWifiConnected) {
            wifiIconRes = WifiIcons.signalIcons[typeIndex][wifiLevel];  
            wifiActivityRes = WifiIcons.qsIcons[typeIndex][wifiLevel];
            wifiDescription = mContext.getString(SignalStrings.wifiLevelStrings[wifiLevel]);
        } else {
            if (wifiHidden) {
                wifiIconRes = 0;
                wifiActivityRes = 0;
            } else {
                wifiIconRes = wifiEnabled ? R.drawable.stat_sys_wifi_signal_null : 0;
                wifiActivityRes = wifiEnabled ? R.drawable.ic_qs_wifi_no_network : 0;
            }           
            // The no-Wi-Fi description is used whenever disconnected, even when the icons are
            // blank.
            wifiDescription = mContext.getString(R.string.accessibility_no_wifi);
        }
    }

    /**
     * Prefers the SSID from WifiInfo and falls back to the configured network with the same
     * network id; returns null if neither yields one.
     */
    private String getWifiSsid(WifiInfo wifiInfo) {
        String ssid = wifiInfo.getSSID();
        if (ssid != null) {
            return ssid;
        }
        // Not in the connection info; look it up among the configured networks
        List<WifiConfiguration> networks = mWifiManager.getConfiguredNetworks();
        // The first configured network with a matching id wins.
        for (WifiConfiguration net : networks) {
            if (net.networkId == wifiInfo.getNetworkId()) {
                return net.SSID;
            }
        }
        return null;
    }

    /**
     * When true, updateWifiIcons shows nothing for a disconnected radio instead of the no-network
     * icons.
     */
    boolean wifiHidden = false;
    
    //Wimax
    private final void handleWimaxIntent(Intent intent) {  
        final String action = intent.getAction();
        
        if (action.equals("android.net.fourG.NET_4G_STATE_CHANGED")) {
            // 4G counts as enabled only when the state extra equals 3; a missing extra reads as 4,
            // so it counts as off.
            fourGEnabled = intent.getIntExtra("4g_state", 4) == 3;
        } else if (action.equals("android.net.wimax.SIGNAL_LEVEL_CHANGED")) {
            wimaxSignalLevel = intent.getIntExtra("newSignalLevel", 0);          
        } else if (action.equals("android.net.fourG.wimax.WIMAX_NETWORK_STATE_CHANGED")) {
            wimaxState = intent.getIntExtra("WimaxState", 4);
            wimaxStateDetail = intent.getIntExtra("WimaxStateDetail", 4);
            // Connected means state 7 and idle means detail 6; missing extras read as 4, which
            // sets neither.
            wimaxConnected = wimaxState == 7;
            mWimaxIdle = wimaxStateDetail == 6;
        }
        // Data type runs first because connected WiMAX under 4G changes the data icons too.
        updateDataType();
        updateWimaxIcons();
    }
    
    /**
     * With 4G on, connected WiMAX shows the idle icon or a level icon from row 1, and otherwise
     * the no-network icon; with 4G off the icon is 0.
     */
    private void updateWimaxIcons() {
    		if (fourGEnabled) {
    			// fourG enabled indicator
    			if (wimaxConnected) {
    				int typeIndex = getTypeIndex(INET_TYPE_4G);
    				if (mWimaxIdle) // wimax idle
    					wimaxIconRes = WimaxIcons.connectedIcon;
    				else
    					wimaxIconRes = WimaxIcons.signalIcons[typeIndex][wimaxSignalLevel];
    				// wimaxSignalLevel indexes both the icon table and the string table, so it
    				// must stay within their length.
    				wimaxLabel = mContext.getString(SignalStrings.wimaxLevelStrings[wimaxSignalLevel]);
    			} else {
    				wimaxIconRes = WimaxIcons.noNetworkIcon;
    				wimaxLabel = mContext.getString(R.string.accessibility_no_wimax);
    			}
    		} else {
    			// wimaxLabel keeps its previous text here; updateCallback reads it only when WiMAX
    			// is connected under 4G.
    			wimaxIconRes = 0;
    		}
    }
    
    /**
     * Combines the cached fields into one combined icon and three label texts, notifies callbacks,
     * then writes the registered views.
     */
    public void refreshViews() { 
        Context context = mContext;
        String label = "";
        String sslabel;
        String detailLabel;
        int combinedIcon;
        int N;
        
        final boolean emergencyOnly = isEmergencyOnly();
        
        
        // Mobile disabled clears the mobile icons and gives an empty mobile label.
        if (!mobileEnabled) {
            mobileSignalIcon = 0;
            signalIconRes = 0;
            qsSignalIcon = 0;
            sslabel = "";
            combinedIcon = 0;
        } else {
            // Label precedence: connected data gives the carrier label, then dataAllowed false
            // gives the disconnected text, then airplane gives empty, else the carrier label.
            if (mDataConnected) {
            		sslabel = carrierLabel;
            
            } else if (dataAllowed == false && !emergencyOnly) {
                sslabel = context.getString(R.string.status_bar_settings_signal_meter_disconnected);
            } else if ((isNotAirplane() == false) && (!emergencyOnly)) {
                sslabel ="";
            } else {
            	   sslabel = carrierLabel;
            }

            // Only connected data makes the phone signal the combined icon and label.
            if (mDataConnected) {
                combinedIcon = signalIconRes;
                contentDescription = dataContentDescription;
                label = sslabel;
            } else {
                combinedIcon = 0;
            }
        }

        // Connected Wi-Fi overrides the mobile choice; a null SSID shows the no-SSID string.
        if (mWifiConnected) {
            if (wifiSsid == null) {
                detailLabel = context.getString(R.string.status_bar_settings_signal_meter_wifi_nossid);
            } else {
                detailLabel = wifiSsid;
            }
            combinedIcon = wifiIconRes;
            contentDescription = wifiDescription;
            label = detailLabel;
        } else {
            if (mobileEnabled) {
                detailLabel = "";
            } else {
                detailLabel = context.getString(R.string.status_bar_settings_signal_meter_disconnected);
            }
        }

        // Later sources win: Bluetooth replaces Wi-Fi or mobile, and a silent ringer replaces
        // Bluetooth.
        if (bluetoothEnabled) {
            combinedIcon = bluetoothIconRes;
        }
        
        if (ringerSilent) {
            combinedIcon = ringerIconRes;
        }
        
        // isNotAirplane() is just !airplaneMode, so this branch runs whenever airplaneMode is
        // true, whatever serviceState holds.
        if (airplaneMode && ((serviceState == null) || (isNotAirplane() == false))) {
            signalDescription = mContext.getString(R.string.accessibility_airplane_mode) ;
            airplaneIcon = R.drawable.stat_sys_airplane_mode;
                    dataTypeIconQs = 0;
                    dataTypeIcon = 0;
                    signalIconRes = 0; 
                    mobileSignalIcon = 0;
                    qsSignalIcon = 0;
                    // With Wi-Fi connected, only the mobile label is cleared and the Wi-Fi icon
                    // and label stay.
                    if (mWifiConnected) {
                        sslabel = "";
                    } else {
                        if (mobileEnabled) {
                            detailLabel = "";
                        } else {
                          detailLabel = context.getString(R.string.status_bar_settings_signal_meter_disconnected);
                          label = detailLabel;
                        }
                        contentDescription = signalDescription;
                        // signalIconRes was just set to 0, so without Wi-Fi the combined icon
                        // becomes 0 even if Bluetooth or the ringer set it above.
                        combinedIcon = signalIconRes;
                    }
             
       } else if(!mDataConnected && !mWifiConnected && !bluetoothEnabled && !wimaxConnected){
                        // Reached outside airplane mode when no data, Wi-Fi, Bluetooth or WiMAX is
                        // connected; it overrides a silent-ringer icon with the mobile or Wi-Fi
                        // icon.
                        label = context.getString(R.string.status_bar_settings_signal_meter_disconnected);
                        combinedIcon = mobileEnabled ? signalIconRes : wifiIconRes; 
                        contentDescription = mobileEnabled ? dataContentDescription : wifiDescription; 
                        dataTypeIcon = 0;
                        dataTypeIconQs = 0;

                        if (isRoaming()) {
                            dataTypeIcon = R.drawable.stat_sys_data_fully_connected_roam;
                            dataTypeIconQs = IconTables.roamingQsIcons[simSlot];
                        }
        }
     
   	  // Overrides only the quick-settings icons; a negative override level selects the no-network
   	  // or no-signal icon.
   	  if (signalOverride) {
          wifiActivityRes = overrideWifiLevel < 0 ?
                  R.drawable.ic_qs_wifi_no_network :
                      WifiIcons.qsIcons[this.overrideTypeIndex][overrideWifiLevel];
          
          qsSignalIcon = overrideSignalLevel < 0 ?
                  R.drawable.ic_qs_signal_no_signal:
                      IconTables.qsSignalIcons[this.overrideTypeIndex][overrideSignalLevel];
          
          dataTypeIconQs = overrideDataType; 
   	   }
   	  
      // Icon callbacks are notified on every refresh, unlike signal callbacks below.
      for (IconCallback callback : iconCallbacks) {
          notifyIconCallback(callback);
      }
       // lastSignalType and lastLabelState are updated below but are not part of this test.
       if (lastMobileIcon != mobileSignalIcon
              || lastWifiIcon != wifiIconRes
              || lastBluetoothIconRes != bluetoothIconRes
              || lastRingerIconRes != ringerIconRes
              || lastSimSlot != simSlot
              || lastWimaxIcon != wimaxIconRes
              || lastDataIcon != dataTypeIcon
              || lastAirplaneMode != airplaneMode
              || lastBluetoothEnabled != bluetoothEnabled
              || lastRingerSilent != ringerSilent
              || lastLocale != currentLocale
              || lastWifiLevelState != mWifiLevelState ) {
              // changed something - time to update
              for (SignalCallback callback : signalCallbacks) {
                  updateCallback(callback);
              }
          }
      // Snapshots are refreshed after notifying, so the next call compares against what callbacks
      // last received.
      if (lastAirplaneMode != airplaneMode) {
    	      lastAirplaneMode = airplaneMode;
      }
      if (lastBluetoothEnabled != bluetoothEnabled) {
	      lastBluetoothEnabled = bluetoothEnabled;
      }
      if (lastRingerSilent != ringerSilent) {
	      lastRingerSilent = ringerSilent;
      }
      if (lastLocale != currentLocale) {
          lastLocale = currentLocale;
      }
      if (lastMobileIcon != mobileSignalIcon)
	      lastMobileIcon = mobileSignalIcon;
          if (lastSignalType != signalType)
              lastSignalType = signalType;
      if (lastWifiIcon != wifiIconRes)
	      lastWifiIcon = wifiIconRes;
      if (lastBluetoothIconRes != bluetoothIconRes)
    	      lastBluetoothIconRes = bluetoothIconRes;
      if (lastRingerIconRes != ringerIconRes)
    	      lastRingerIconRes = ringerIconRes;
      if (lastSimSlot != simSlot)
	      lastSimSlot = simSlot;
      if (lastWifiLevelState != mWifiLevelState)
	      lastWifiLevelState = mWifiLevelState;
      if (lastWimaxIcon != wimaxIconRes)
	      lastWimaxIcon = wimaxIconRes;
      if (lastLabelState != combinedIcon)
	      lastLabelState = combinedIcon;
      if (lastDataIcon != dataTypeIcon)
	      lastDataIcon = dataTypeIcon;
      
      // Mobile label views are written only when the label text changed.
      if (!lastLabel.equals(label)) {
	      lastLabel = label;
	      N = mobileLabelViews.size();
	      for (int i=0; i<N; i++) {
	            TextView v = mobileLabelViews.get(i);
	            v.setText(label);
	      }
	  }
	
	  // Detail views are rewritten every time and hidden when the text is empty.
	  N = detailLabelViews.size();
	  for (int i=0; i<N; i++) {
	        TextView v = detailLabelViews.get(i);
	        v.setText(detailLabel);
	        if ("".equals(detailLabel)) { 
	            v.setVisibility(View.GONE);
	        } else {
	            v.setVisibility(View.VISIBLE);
	        }
	  }

	  // Views added through addWifiLabel receive sslabel, the mobile-side text, and are hidden
	  // when it is empty.
	  N = wifiLabelViews.size();
      for (int i=0; i<N; i++) {
            TextView v = wifiLabelViews.get(i);
            v.setText(sslabel);
            if ("".equals(sslabel)) { 
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
      }
      
      // Header views are told about emergency-only state on every refresh.
      N = headerViews.size();
      for (int i=0; i<N; i++) {
          headerViews.get(i).setEmergencyOnly(emergencyOnly);
      }
   }
    
    /**
     * Subscribes to seven actions: three Wi-Fi, configuration, airplane mode, Bluetooth state and
     * ringer mode. A null context skips registration.
     */
    public void registerReceiverFilter() {
	    if (mContext != null) {
	        receiverFilter = new IntentFilter();
	        receiverFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
	        receiverFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
	        receiverFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
	        receiverFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
	        receiverFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
	        receiverFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	        receiverFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
	        mContext.registerReceiver(this, receiverFilter);
	    }
    }

	public void unregisterReceiverFilter() {
        if (mContext != null) {
            // Context.unregisterReceiver throws IllegalArgumentException if this receiver is not
            // registered, so call it only after registerReceiverFilter.
            mContext.unregisterReceiver(this);
        }
	}

}
