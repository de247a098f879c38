/*
 * Builds a quick settings panel with six toggle tiles (Wi-Fi, mobile data, auto-rotate, Bluetooth,
 * flashlight and ringer) and a brightness control, all inflated from one layout. Each tile is a
 * TextView label with its icon on top, paired with an ImageView background that takes the touches.
 * A tap goes through PanelClickListener to handleClick, which flips the device setting through
 * DeviceUtils, logs an analytics event and repaints that tile. Icons are loaded in
 * onAttachedToWindow and dropped in onDetachedFromWindow. Between those two calls a keyguard
 * callback repaints every tile through refreshTiles, so the tile-drawing methods need the panel to
 * be attached.
 */
package com.mm.mmlocker.qs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.graphics.DrawableLoader;
import com.mm.mmlocker.keyguard.KeyguardUpdateCallback;
import com.mm.mmlocker.keyguard.KeyguardUpdateMonitor;
import com.mm.mmlocker.statusbar.policy.BrightnessController;
import com.mm.mmlocker.settings.ToggleSlider;
import com.mm.mmlocker.util.DeviceUtils;

public class QSPanel extends FrameLayout  {
    /**
     * Inflating with attachToRoot true returns the root, so this field is the panel itself and
     * findViewById on this finds the tile views.
     */
    private final View mDetail;
    private boolean mListening;

    private BrightnessController mBrightnessController;

    private int mColumnCount;
    private boolean mExpanded;
    private Drawable wifiDrawable,dataDrawable,autoRotateDrawable,bluetoothDrawable,ringerDrawable,flashlightDrawable;
    /**
     * Pressed-state highlight, read by PanelTouchListener; it is null outside the attached period.
     */
    Drawable backgroundOnDrawable;

    /**
     * The torch state is tracked here rather than read from the device. camera holds the open
     * Camera for as long as the torch is lit.
     */
    private boolean flashlightOn;
    private Camera camera;

    private TextView wifiBtn,autoRotateBtn,bluetoothBtn,dataBtn,ringerBtn,flashlightBtn;

    /**
     * Touch targets for the tiles, package-visible so PanelTouchListener can compare and highlight
     * them.
     */
    ImageView wifiBg,autoRotateBg,bluetoothBg,dataBg,ringerBg,flashlightBg;

    /**
     * Field initializers run before the constructor body, so both listeners exist when the
     * constructor installs them.
     */
    private View.OnTouchListener touchListener = new PanelTouchListener(this);

    private final Context context;

    private View.OnClickListener clickListener = new PanelClickListener(this);

    /**
     * flag holds the setting's state before the tap, and the tile is drawn with !flag, the new
     * state. For example, with Wi-Fi connected flag is true, Wi-Fi is switched off and the icon
     * turns gray.
     */
    void handleClick(View v) {
        boolean flag = false;

        // If a step throws, the analytics event is skipped and the guard overlay is shown. The
        // icon is still repainted from whatever flag held before the throw.
        if(v == dataBg){
            try{
                boolean isConnected = DeviceUtils.isNetworkConnected(this.getContext());
                flag = isConnected;
                if(isConnected) {
                    DeviceUtils.setMobileDataEnabled(this.getContext(), false);
                }else{
                    DeviceUtils.setMobileDataEnabled(this.getContext(), true);
                }
                AnalyticsTracker.onEvent(context, "click_quick_panel_data");
            }catch (Exception e){
                DeviceUtils.showGuardOverlay();
            }
        }
        else if(v == autoRotateBg){
            boolean isEnabled = DeviceUtils.isAutoRotationEnabled(this.getContext());
            flag = isEnabled;
            // DeviceUtils gets 1 to enable auto-rotation and 0 to disable it. There is no try
            // here, so an exception leaves the click handler.
            if(isEnabled) {
                DeviceUtils.setAutoRotation(this.getContext(), 0);
            }else{
                DeviceUtils.setAutoRotation(this.getContext(), 1);
            }
            AnalyticsTracker.onEvent(context, "click_quick_panel_auto_rotate");
        }
        else if(v == wifiBg){
            try{
                boolean isConnected = DeviceUtils.isWifiConnected(this.getContext());
                flag = isConnected;
                // The new Wi-Fi state is the opposite of the connection state, not of whether the
                // radio is on.
                DeviceUtils.setWifiEnabled(this.getContext(), !isConnected);
                AnalyticsTracker.onEvent(context, "click_quick_panel_wifi");
            }catch (Exception e){
                DeviceUtils.showGuardOverlay();
            }
        }else if(v == bluetoothBg){
            try{
                boolean isEnabled = DeviceUtils.isBluetoothEnabled(this.getContext());
                flag = isEnabled;
                DeviceUtils.setBluetoothEnabled(this.getContext(), !isEnabled);
                AnalyticsTracker.onEvent(context, "click_quick_panel_bluetooth");
            }catch (Exception e){
                DeviceUtils.showGuardOverlay();
            }
        }
        else if(v == flashlightBg){
            boolean hasFlashFacility = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (hasFlashFacility) {
                try{
                    // Turning off stops the preview and releases the camera, so the next tap opens
                    // a new one.
                    if (flashlightOn) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        flashlightOn = false;
                        AnalyticsTracker.onEvent(context, "click_quick_panel_flashlight_fail");
                    } else {
                        // Torch mode is set in the parameters before startPreview, so the preview
                        // starts with the light on.
                        if (camera == null) {
                            camera = Camera.open();
                            Camera.Parameters parameters = camera.getParameters();
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(parameters);
                            camera.startPreview();

                            flashlightOn = true;
                            AnalyticsTracker.onEvent(context, "click_quick_panel_flashlight");
                        }
                    }
                }catch (Exception e){
                    // A camera that opened but would not light is let go, so the next tap opens it
                    // again.
                    if (camera != null && !flashlightOn) {
                        camera.release();
                        camera = null;
                    }
                    DeviceUtils.showGuardOverlay();
                }

            }else{
                // With no flash hardware, no camera is opened and the tile is drawn lit.
                flashlightOn = true;
            }
            // flag is the inverse of the new state, so applyTileIcon(view, !flag) draws the tile
            // lit exactly when flashlightOn is true.
            flag = !flashlightOn;
        }
        else if(v == ringerBg){
            int cur = DeviceUtils.getRingerMode(this.getContext());
            // Cycle the ringer mode: normal -> vibrate -> silent -> normal
            switch (cur) {
                case AudioManager.RINGER_MODE_SILENT:
                    DeviceUtils.setRingerMode(getContext(),AudioManager.RINGER_MODE_NORMAL);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    DeviceUtils.setRingerMode(getContext(),AudioManager.RINGER_MODE_SILENT);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    DeviceUtils.setRingerMode(getContext(),AudioManager.RINGER_MODE_VIBRATE);
                    break;
                // Any unrecognised mode resets to normal.
                default:
                    DeviceUtils.setRingerMode(getContext(),AudioManager.RINGER_MODE_NORMAL);
                    break;
            }
            // The ringer icon comes from DeviceUtils.getRingerIcon, not from a gray filter. The
            // early return skips the shared applyTileIcon step, which has no drawable for this
            // tile.
            applyRingerIcon(ringerBtn);
            AnalyticsTracker.onEvent(context, "click_quick_panel_ringer");
            return;
        }
        // tileFor maps the tapped background to its label. Only the five toggle backgrounds reach
        // this step.
        TextView view = tileFor(v);
        applyTileIcon(view, !flag);
    }

    public QSPanel(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout, sets the column count, builds the brightness controller from the
     * layout's icon and slider, then gives all six backgrounds the shared touch and click
     * listeners. Drawables are not loaded until the panel is attached.
     */
    public QSPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        mDetail = LayoutInflater.from(context).inflate(R.layout.qs_detail, this, true);

        updateColumns();

        mBrightnessController = new BrightnessController(getContext(),
                (ImageView) mDetail.findViewById(R.id.brightness_icon),
                (ToggleSlider) mDetail.findViewById(R.id.brightness_slider));

        wifiBtn = (TextView)findViewById(R.id.wifi_btn);
        autoRotateBtn = (TextView)findViewById(R.id.auto_rotate_btn);
        bluetoothBtn = (TextView)findViewById(R.id.bluetooth_btn);
        dataBtn = (TextView)findViewById(R.id.data_btn);
        ringerBtn = (TextView)findViewById(R.id.ringer_btn);
        flashlightBtn = (TextView)findViewById(R.id.flashlight_btn);

        wifiBg = (ImageView)findViewById(R.id.wifi_bg);
        autoRotateBg = (ImageView)findViewById(R.id.auto_rotate_bg);
        bluetoothBg = (ImageView)findViewById(R.id.bluetooth_bg);
        dataBg = (ImageView)findViewById(R.id.data_bg);
        ringerBg = (ImageView)findViewById(R.id.ringer_bg);
        flashlightBg = (ImageView)findViewById(R.id.flashlight_bg);

        makeClickable(wifiBg);
        makeClickable(autoRotateBg);
        makeClickable(bluetoothBg);
        makeClickable(dataBg);
        makeClickable(ringerBg);
        makeClickable(flashlightBg);

        wifiBg.setOnTouchListener(touchListener);
        autoRotateBg.setOnTouchListener(touchListener);
        bluetoothBg.setOnTouchListener(touchListener);
        dataBg.setOnTouchListener(touchListener);
        ringerBg.setOnTouchListener(touchListener);
        flashlightBg.setOnTouchListener(touchListener);

        wifiBg.setOnClickListener(clickListener);
        autoRotateBg.setOnClickListener(clickListener);
        bluetoothBg.setOnClickListener(clickListener);
        dataBg.setOnClickListener(clickListener);
        ringerBg.setOnClickListener(clickListener);
        flashlightBg.setOnClickListener(clickListener);
    }

    public static void makeClickable(View v){
        v.setClickable(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Wi-Fi and flashlight icons are loaded through DrawableLoader and the rest through
        // Resources. The ringer icon is fetched on each repaint by applyRingerIcon.
        wifiDrawable = DrawableLoader.loadDrawable(getResources(),R.drawable.ic_qs_wifi_full_4);
        dataDrawable = getResources().getDrawable(R.drawable.ic_data_mode);
        autoRotateDrawable = getResources().getDrawable(R.drawable.ic_auto_rotate);
        bluetoothDrawable = getResources().getDrawable(R.drawable.ic_bt_btn);
        backgroundOnDrawable = getResources().getDrawable(R.drawable.icon_background_on);
        flashlightDrawable = DrawableLoader.loadDrawable(getResources(),R.drawable.ic_qs_flashlight_on);

        // The callback is registered only after the drawables exist, because its refreshTiles uses
        // them. The refreshTiles call below then draws the initial state.
        KeyguardUpdateMonitor.getInstance(getContext()).registerCallback(keyguardCallback);

        refreshTiles();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Icons are removed from the labels and the callback is unregistered, so no keyguard
        // update repaints with the nulled drawables.
        wifiBtn.setCompoundDrawables(null, null, null, null);
        dataBtn.setCompoundDrawables(null, null, null, null);
        autoRotateBtn.setCompoundDrawables(null, null, null, null);
        bluetoothBtn.setCompoundDrawables(null, null, null, null);
        flashlightBtn.setCompoundDrawables(null, null, null, null);
        ringerBtn.setCompoundDrawables(null, null, null, null);

        wifiDrawable = null;
        dataDrawable = null;
        autoRotateDrawable = null;
        bluetoothDrawable = null;
        flashlightDrawable = null;
        ringerDrawable = null;
        backgroundOnDrawable = null;

        KeyguardUpdateMonitor.getInstance(getContext()).unregisterCallback(keyguardCallback);
    }

    private KeyguardUpdateCallback keyguardCallback = new PanelKeyguardCallback(this);

    /**
     * Reads each setting from DeviceUtils and repaints all six tiles. The flashlight tile uses the
     * tracked flashlightOn instead of a device query.
     */
    final void refreshTiles(){
        boolean isNetworkConnected = DeviceUtils.isNetworkConnected(this.getContext());
        boolean isBluetoothEnabled = DeviceUtils.isBluetoothEnabled(this.getContext());
        boolean isWifiConnected = DeviceUtils.isWifiConnected(this.getContext());
        boolean isRotationEnabled = DeviceUtils.isAutoRotationEnabled(this.getContext());
        boolean isFlashOn = flashlightOn;

        applyTileIcon(dataBtn, isNetworkConnected);
        applyTileIcon(autoRotateBtn, isRotationEnabled);
        applyTileIcon(bluetoothBtn, isBluetoothEnabled);
        applyTileIcon(wifiBtn, isWifiConnected);
        applyTileIcon(flashlightBtn, isFlashOn);
        applyRingerIcon(ringerBtn);
    }

    /**
     * Draws the icon in its own colors when enabled, or tinted gray with SRC_IN when disabled.
     * draw stays null for labels not listed here, including ringerBtn, so callers pass only the
     * five toggle labels.
     */
    private void applyTileIcon(TextView view, boolean isEnabled){
        Drawable draw = null;
        if(view == wifiBtn)
            draw = wifiDrawable;
        else if(view == dataBtn)
            draw = dataDrawable;
        else if(view == autoRotateBtn)
            draw = autoRotateDrawable;
        else if(view == bluetoothBtn)
            draw = bluetoothDrawable;
        else if(view == flashlightBtn)
            draw = flashlightDrawable;

        // Compound drawables need explicit bounds, and the drawable's minimum size is used for
        // them.
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());

        if(isEnabled){
            draw.clearColorFilter();
        }else{
            draw.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }

        // Putting the icon in the second slot places it above the label text.
        view.setCompoundDrawables(null, draw, null, null);
    }

    private void applyRingerIcon(TextView view){
        Drawable draw = DeviceUtils.getRingerIcon(getContext());
        // The icon is kept in ringerDrawable so onDetachedFromWindow can drop it with the others.
        ringerDrawable = draw;
        ringerDrawable.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        view.setCompoundDrawables(null, ringerDrawable, null, null);
    }

    private TextView tileFor(View view){
        TextView target = null;
        if(view == wifiBg)
            target = wifiBtn;
        else if(view == autoRotateBg)
            target = autoRotateBtn;
        else if(view == bluetoothBg)
            target = bluetoothBtn;
        else if(view == dataBg)
            target = dataBtn;
        else if(view == ringerBg)
            target = ringerBtn;
        else if(view == flashlightBg)
            target = flashlightBtn;
        // Returns null for any view that is not one of the six backgrounds.
        return target;
    }


    /**
     * Reads the column count from resources, clamped to at least 1 (a resource value of 0 gives
     * 1). It invalidates only on a change, and because mColumnCount starts at 0 the first call
     * always invalidates.
     */
    public void updateColumns() {
        final int numColumns = Math.max(1, context.getResources().getInteger(
                R.integer.quick_settings_num_columns));
        if (mColumnCount != numColumns) {
            mColumnCount = numColumns;
            postInvalidate();
        }
    }

    public void setExpanded(boolean expanded) {
        // A repeated value is ignored, and only a change to collapsed calls hideDetail.
        if (mExpanded == expanded) return;
        mExpanded = expanded;
        if (!mExpanded) {
            hideDetail();
        }
    }

    public void setListening(boolean listening) {
        // Only real changes reach the brightness controller, so its start and stop calls always
        // alternate.
        if (mListening != listening) {
            mListening = listening;
            if (listening) {
                mBrightnessController.startListening();
            } else {
                mBrightnessController.stopListening();
            }
        }
    }

    public void hideDetail() {
    }
}
