/*
 * Runs the main settings screen: a two-page pager of menu rows, an on/off toggle for the screen
 * lock, and entry points for rating, wallpaper cropping and in-app billing. onCreate picks a
 * layout by navigation mode, builds the pages, wires every row to onClick, starts the lock if it
 * was stored as on, and begins billing setup. onResume then matches the lock service to the toggle
 * and sets lockEnabled, which every row in onClick checks before opening anything. Results from
 * child screens come back through onActivityResult, which updates wallpaper and toggle state and
 * then hands every result to the shared static billing helper. State lives in default
 * SharedPreferences, a separate multi-process "wallpaper_perfs" file, and a PreferenceResolver
 * store for the premium flag.
 */
package com.mm.mmlocker.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.ChoosePatternActivity;
import com.mm.mmlocker.R;
import com.mm.mmlocker.billing.BillingHelper;
import com.mm.mmlocker.billing.BillingListener;
import com.mm.mmlocker.billing.OnIabPurchaseFinishedListener;
import com.mm.mmlocker.billing.PreferenceDatabase;
import com.mm.mmlocker.billing.PreferenceResolver;
import com.mm.mmlocker.billing.Purchase;
import com.mm.mmlocker.dialog.MaterialDialogBuilder;
import com.mm.mmlocker.service.KeyguardService;
import com.mm.mmlocker.theme.ThemeSettingActivity;
import com.mm.mmlocker.util.DeviceUtils;
import com.mm.mmlocker.util.StorageUtils;
import com.mm.mmlocker.util.UnlockPatternActivity;
import com.mm.mmlocker.util.UnlockPinActivity;
import com.mm.mmlocker.wallpaper.WallpaperDecoder;
import com.mm.mmlocker.weather.WallpaperBlur;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MlockerMainSettingActivity extends Activity implements View.OnClickListener {

    /**
     * 初始化的实例
     */
    private static MlockerMainSettingActivity instance;
    private Button disableButton;
    private Button cancelButton;
    /**
     * Set by showLockOverlay, which adds lockOverlayView to windowManager as a window of its own.
     */
    WindowManager windowManager;
    View lockOverlayView;
    ImageView pagerDotOne;
    ImageView pagerDotTwo;
    ToggleButton enableToggle;
    /**
     * Mirrors the toggle as of the last onResume. While it is false, onClick opens nothing and
     * only shows the enable-locker toast; with no toggle in the layout it stays false.
     */
    boolean lockEnabled;

    /**
     * 用户壁纸的选择方案
     */
    static int wallpaperChoice = 1;

    /**
     * Static and starting at 0 whenever the process starts, so it counts onCreate calls within one
     * process. onCreate stores the value before incrementing it: on the eleventh creation 10 is
     * stored, checkRatePrompt shows the prompt, and the counter goes from 11 back to 0.
     */
    static int laterCounts = 0;

    /**
     * The first six rows are found on page one and the last three on page two; backgroundLayout
     * only carries the blurred wallpaper and gets no click listener.
     */
    private LinearLayout backgroundLayout;
    private LinearLayout securityLayout;
    private LinearLayout notificationLayout;
    private LinearLayout intruderLayout;
    private LinearLayout themeLayout;
    private LinearLayout wallpaperLayout;
    private LinearLayout weatherLayout;
    private LinearLayout personalizationLayout;
    private LinearLayout rateLayout;
    private LinearLayout aboutLayout;

    ViewPager settingPager;

    /**
     * Holds page one, then page two, in the order initViews adds them.
     */
    List<View> pageViews = new ArrayList<View>();

    /**
     * Rebuilt on every showLockOverlay call.
     */
    private WindowManager.LayoutParams overlayParams;

    private final int optionOne = 0x001;
    private final int optionTwo = 0x002;
    MaterialDialogBuilder dialogBuilder;
    private AccountManager accountManager;
    /**
     * Name of the first account of type com.google, or an empty string when there is none; also
     * stored under mail_name.
     */
    String accountEmail;

    private boolean pendingFlag = true;

    /**
     * 应用内支付
     */
    static BillingHelper billingHelper;

    /**
     * Both billing listeners are created with this activity, so each instance has its own pair
     * while the helper they serve is static.
     */
    BillingListener billingListener = new MainInventoryListener(this);
    OnIabPurchaseFinishedListener billingCallback = new BillingPurchaseListener(this);

    /**
     * Returns the instance last set in onCreate, or null before any has been created.
     */
    public static MlockerMainSettingActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before the content view is set; the framework throws if a window feature is
        // requested after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // With automatic capture off, page start and end are reported by hand in onResume and
        // onPause.
        AnalyticsTracker.setAutoCapture(false);
        instance = this;
        // Runs ScheduleRefreshRunnable on a new background thread so onCreate does not wait for
        // it; nothing here joins or stops that thread.
        new Thread(new ScheduleRefreshRunnable(this)).start();

        // 第一次进入应用提示MIUI用户开启权限
        if (Build.DISPLAY.toUpperCase(Locale.getDefault()).contains("MIUI")
                || Build.MANUFACTURER.toUpperCase(Locale.getDefault()).contains("XIAOMI")) {
            // The flag defaults to true and is set to false right after show, not in the button
            // handler. The dialog therefore appears only once until app data is cleared, even if
            // the user just dismisses it.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key_of_miui_permission", true)) {
                dialogBuilder = new MaterialDialogBuilder(this);
                dialogBuilder.setTitle(getResources().getString(R.string.intro_warning_miui_title));
                dialogBuilder.setMessage(getResources().getString(R.string.intro_warning_miui));
                dialogBuilder.setCancelable(true);
                dialogBuilder.setPositiveButton(getResources().getString(R.string.intro_warning_miui_btn), new AppSettingsClickListener(this));
                dialogBuilder.show();
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("key_of_miui_permission", false).commit();
            }
        }

        // Picks the layout variant for devices that have a navigation bar instead of hardware
        // keys.
        if (isSoftNavigationMode(this)) {
            setContentView(R.layout.mlocker_setting_navigation_layout);
        } else {
            setContentView(R.layout.mlocker_setting_layout);
        }
        // The count is saved before it is incremented, so checkRatePrompt sees how many creations
        // came earlier in this process, not counting this one.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("key_later_counts", laterCounts).commit();
        laterCounts++;
        checkRatePrompt();
        /**
         * 首次初始化Views,然后绑定相应的事件
         */
        initViews();
        // Must follow initViews, which looks up the rows wired here.
        bindClickListeners();
        // Starts the lock service at once when the stored choice is on. onResume repeats the
        // start, or stops the service, based on the toggle.
        restoreScreenLock();
        // Reads the premium flag and writes it back. savePremiumStatus writes only when the value
        // is true, so a false reading leaves the store as it was.
        savePremiumStatus(this, isPremiumUser(this));
        // Assigns the static billingHelper unconditionally, replacing whatever an earlier instance
        // left there with one bound to this activity.
        initBilling();
        accountManager = (AccountManager) this.getSystemService(Context.ACCOUNT_SERVICE);
        // Only the first account of this type is used.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account = null;
        if (accounts.length > 0) {
            account = accounts[0];
        }
        accountEmail = account == null ? "" : account.name;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("mail_name", accountEmail).commit();
        // When the status-bar setting is on (default true) the status bar is made translucent over
        // the content; otherwise FLAG_FULLSCREEN hides it.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(DeviceUtils.sysStatusBarKey, true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * Writes the string "true" into the PreferenceResolver row keyed key_premium_user. A false
     * value is never written here, so this method cannot clear a stored flag.
     */
    private void savePremiumStatus(Context context, boolean premiumUser) {
        if (premiumUser) {
            PreferenceResolver.updatePreference(getApplicationContext(), PreferenceResolver.buildPreferenceValues(
                    "key_premium_user", String.valueOf(premiumUser)), "preferences_key = ? ",
                    new String[]{"key_premium_user"});
        }

    }

    /**
     * Reads enable_screen_lock (default false) and starts the keyguard only when it is true; it
     * never stops the keyguard.
     */
    private void restoreScreenLock() {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_screen_lock",
                false)) {
            KeyguardService.startKeyguard(this.getApplicationContext());
        }
    }

    /**
     * Every row shares this activity as its listener, and onClick tells rows apart by view id. A
     * null check skips any row whose id is missing from its page layout.
     */
    private void bindClickListeners() {
        if (securityLayout != null)
            securityLayout.setOnClickListener(this);
        if (notificationLayout != null)
            notificationLayout.setOnClickListener(this);
        if (intruderLayout != null)
            intruderLayout.setOnClickListener(this);
        if (themeLayout != null)
            themeLayout.setOnClickListener(this);
        if (wallpaperLayout != null)
            wallpaperLayout.setOnClickListener(this);
        if (weatherLayout != null)
            weatherLayout.setOnClickListener(this);
        if (personalizationLayout != null)
            personalizationLayout.setOnClickListener(this);
        if (rateLayout != null)
            rateLayout.setOnClickListener(this);
        if (aboutLayout != null)
            aboutLayout.setOnClickListener(this);
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        // The background is looked up in the activity layout. The menu rows are looked up in the
        // two inflated pages, which are not part of the activity layout and are inflated with no
        // parent.
        backgroundLayout = (LinearLayout) findViewById(R.id.setting_bg);
        if (backgroundLayout != null) {
            WallpaperBlur.applyWallpaperBackground(getApplicationContext(), backgroundLayout, false);
        }
        settingPager = (ViewPager) findViewById(R.id.setting_view_pager);
        pagerDotOne = (ImageView) findViewById(R.id.is_pager_one);
        pagerDotTwo = (ImageView) findViewById(R.id.is_pager_two);
        // Pages are inflated detached, with no parent; they reach the screen only through the
        // pager.
        View settingsOne = LayoutInflater.from(this).inflate(R.layout.setting_one, null);
        View settingsTwo = LayoutInflater.from(this).inflate(R.layout.setting_two, null);
        securityLayout = (LinearLayout) settingsOne.findViewById(R.id.setting_security);
        notificationLayout = (LinearLayout) settingsOne.findViewById(R.id.setting_notification);
        intruderLayout = (LinearLayout) settingsOne.findViewById(R.id.setting_intruder);
        themeLayout = (LinearLayout) settingsOne.findViewById(R.id.setting_theme);
        wallpaperLayout = (LinearLayout) settingsOne.findViewById(R.id.setting_wallpaper);
        weatherLayout = (LinearLayout) settingsOne.findViewById(R.id.setting_weather);
        personalizationLayout = (LinearLayout) settingsTwo.findViewById(R.id.setting_personalization);
        rateLayout = (LinearLayout) settingsTwo.findViewById(R.id.setting_rate);
        aboutLayout = (LinearLayout) settingsTwo.findViewById(R.id.setting_about);
        enableToggle = (ToggleButton) findViewById(R.id.enable_mlocker_button);
        if (enableToggle != null) {
            // The toggle shows the stored choice. It is set before its listener, so this turns
            // nothing on or off; onResume then starts or stops the lock to match.
            enableToggle.setChecked(PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("enable_screen_lock", false));
            enableToggle.setOnCheckedChangeListener(new ScreenLockCheckedListener(this));
        }
        // Page order in pageViews follows the add order: page one holds security through weather,
        // page two personalization through about.
        if (settingsOne != null) {
            pageViews.add(settingsOne);
        }
        if (settingsTwo != null) {
            pageViews.add(settingsTwo);
        }
        if (settingPager != null) {
            // Set only after pageViews has been filled.
            settingPager.setAdapter(new SettingsPagerAdapter(this));
            settingPager.setOnPageChangeListener(new PagerPageChangeListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Every row follows one rule: when lockEnabled is false, only the enable_locker_toast
        // appears. Otherwise the matching screen or dialog opens, in most cases with the same
        // enter animation and an analytics event.
        switch (v.getId()) {
            case R.id.setting_security:
                if (lockEnabled) {
                    // The lock-type flags are tested in a fixed order (pattern one, pattern two,
                    // PIN, pattern five), and the first true one wins. With none set, the user is
                    // sent to choose a pattern. Three of the four branches open the same pattern
                    // screen.
                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isLock_pattern_one", false)) {
                        Intent patternOneIntent = new Intent(this, UnlockPatternActivity.class);
                        startActivity(patternOneIntent);
                    } else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isLock_pattern_two", false)) {
                        Intent patternTwoIntent = new Intent(this, UnlockPatternActivity.class);
                        startActivity(patternTwoIntent);
                    } else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isLock_pin", false)) {
                        Intent pinIntent = new Intent(this, UnlockPinActivity.class);
                        startActivity(pinIntent);
                    } else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isLock_pattern_five", false)) {
                        Intent patternFiveIntent = new Intent(this, UnlockPatternActivity.class);
                        startActivity(patternFiveIntent);
                    } else {
                        Intent intent = new Intent(this, ChoosePatternActivity.class);
                        startActivity(intent);
                    }
                    // Applies to whichever of the five intents was started above.
                    overridePendingTransition(R.anim.activity_launch_anim, android.R.anim.slide_in_left);
                    AnalyticsTracker.onEvent(this, "click_security");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_locker_toast), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.setting_notification:
                if (lockEnabled) {
                    startActivity(new Intent(this, NotificationSettingActivity.class));
                    overridePendingTransition(R.anim.activity_launch_anim, android.R.anim.slide_in_left);
                    AnalyticsTracker.onEvent(this, "click_notification");
                    // The broadcast goes out right after the settings screen is started, with the
                    // action string key_notification_preferences_listener and no extras.
                    sendBroadcast(new Intent("key_notification_preferences_listener"));
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_locker_toast), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.setting_intruder:
                if (lockEnabled) {
                    startActivity(new Intent(this, IntruderSettingActivity.class));
                    overridePendingTransition(R.anim.activity_launch_anim, android.R.anim.slide_in_left);
                    AnalyticsTracker.onEvent(this, "click_intruder");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_locker_toast), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.setting_theme:
                if (lockEnabled) {
                    startActivity(new Intent(this, ThemeSettingActivity.class));
                    overridePendingTransition(R.anim.activity_launch_anim, android.R.anim.slide_in_left);
                    AnalyticsTracker.onEvent(this, "click_theme");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_locker_toast), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.setting_wallpaper:
                if (lockEnabled) {
                    // The items are Android, launcher and gallery, in that order. The checked item
                    // is wallpaperChoice, so 0 marks the Android entry and 2 the gallery entry;
                    // onActivityResult sets these values after a pick.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(R.drawable.mlocker_logo_56);
                    builder.setTitle(getResources().getString(R.string.key_wallpaper));
                    final String[] wallpaperItems = new String[]{getResources().getString(R.string.wallpaper_of_android),
                            getResources().getString(R.string.wallpaper_of_launcher),
                            getResources().getString(R.string.wallpaper_of_gallery)};
                    builder.setSingleChoiceItems(wallpaperItems, wallpaperChoice, new WallpaperOptionsClickListener(this));
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogDismissListener(this));
                    builder.create().show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_locker_toast), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.setting_weather:
                if (lockEnabled) {
                    startActivity(new Intent(this, WeatherSettingActivity.class));
                    overridePendingTransition(R.anim.activity_launch_anim, android.R.anim.slide_in_left);
                    AnalyticsTracker.onEvent(this, "click_weather");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_locker_toast), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.setting_personalization:
                if (lockEnabled) {
                    startActivity(new Intent(this, PersonalizationSettingActivity.class));
                    overridePendingTransition(R.anim.activity_launch_anim, android.R.anim.slide_in_left);
                    AnalyticsTracker.onEvent(this, "click_personalization");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_locker_toast), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.setting_rate:
                if (lockEnabled) {
                    showRateDialog(this);
                    AnalyticsTracker.onEvent(this, "click_rate");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_locker_toast), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.setting_about:
                if (lockEnabled) {
                    startActivity(new Intent(this, AboutHelpSettingsActivity.class));
                    overridePendingTransition(R.anim.activity_launch_anim, android.R.anim.slide_in_left);
                    AnalyticsTracker.onEvent(this, "click_about_help");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_locker_toast), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Builds a custom rate dialog whose star and hand animation is driven by AnimationTickRunnable
     * on a Handler bound to the calling thread. The runnable is posted just before the dialog is
     * shown, and the same handler and runnable go to the dismiss listener. The context must be an
     * Activity because its layout inflater is used.
     */
    private void showRateDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.HoloLightAlertDialog);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        View view = inflater.inflate(R.layout.rate_dialog_layout, null);

        final LinearLayout starLayout = (LinearLayout) view.findViewById(R.id.rate_star_layout);
        final ImageView starsView = (ImageView) view.findViewById(R.id.rate_star);
        final ImageView handView = (ImageView) view.findViewById(R.id.rate_hand);

        // Number of children in the star row, read once and handed to the runnable.
        final int childrenCount = starLayout.getChildCount();

        final Animation mDown_change_short = AnimationUtils.loadAnimation(this, R.anim.rate_down_change_small);
        final Animation mDown_change_long = AnimationUtils.loadAnimation(this, R.anim.rate_down_change_big);
        // Fill-after keeps the two long animations at their final frame when they end, instead of
        // letting the views snap back.
        mDown_change_long.setFillEnabled(true);
        mDown_change_long.setFillAfter(true);
        final Animation mDown_change_long_no_delay = AnimationUtils.loadAnimation(this, R.anim.rate_down_change_big_nodelay);
        mDown_change_long_no_delay.setFillEnabled(true);
        mDown_change_long_no_delay.setFillAfter(true);

        final Handler mHandler = new Handler();

        AnimationTickRunnable tickRunnable = new AnimationTickRunnable(this, childrenCount,
                starLayout, handView, mDown_change_short, starsView, mDown_change_long,
                mDown_change_long_no_delay, mHandler);

        builder.setView(view);
        final Dialog ratingDialog = builder.create();
        ratingDialog.setOnDismissListener(new DialogDismissCallbackListener(this, mHandler, tickRunnable));
        // Only the feedback listener is handed the dialog; the rate listener gets just the
        // activity.
        View feecbackView = view.findViewById(R.id.feecback);
        if (feecbackView != null) {
            feecbackView.setOnClickListener(new FeedbackClickListener(this, ratingDialog));
        }
        View rateView = view.findViewById(R.id.rate);
        if (rateView != null) {
            rateView.setOnClickListener(new RateAppClickListener(this));
        }
        mHandler.post(tickRunnable);
        ratingDialog.show();
        // On tablets, the dialog window width is set after show to the rate image's layout width.
        // For example, an image laid out 400 px wide gives a 400 px dialog. If that width is
        // MATCH_PARENT or WRAP_CONTENT, the constant is copied as is.
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            ImageView rateImage = (ImageView) view.findViewById(R.id.rate_image);
            ViewGroup.LayoutParams imageParams = rateImage.getLayoutParams();
            WindowManager.LayoutParams params = ratingDialog.getWindow().getAttributes();
            params.width = imageParams.width;
            ratingDialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Produces five blank lines, then a dashed block of lines such as "App version:...", "Phone
     * Model:...", "Android version:28", "Country:US" and "Language:en". The Android line carries
     * the numeric SDK level, not the release name.
     */
    public static String buildSystemInfo(Context context) {
        StringBuilder text = new StringBuilder("\n\n\n\n\n");
        text.append("--- System Info ---\n");
        text.append("App version:").append(DeviceUtils.getAppVersion(context)).append("\n");
        text.append("Phone Model:").append(Build.MODEL).append("\n");
        text.append("Android version:").append(Build.VERSION.SDK_INT).append("\n");
        text.append("Country:").append(Locale.getDefault().getCountry()).append("\n");
        text.append("Language:").append(Locale.getDefault().getLanguage()).append("\n");
        text.append("---");
        return text.toString();
    }

    public void openPlayStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("market://details?id=" + packageName);
        intent.setData(uri);
        intent.setPackage("com.android.vending");
        if (!startActivitySafely(context, intent)) {
            // Google play app is not installed
            uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            intent.setData(uri);
            intent.setPackage(null);
            boolean result = startActivitySafely(context, intent);
            if (!result) {
                // Google play is not installed
                Toast.makeText(context, context.getString(R.string.no_google_play_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any exception on the first try, not only a missing activity, triggers one retry with
     * FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs. The result is false only when
     * the retry throws ActivityNotFoundException; other exceptions from the retry propagate. The
     * added flag stays on the caller's intent.
     */
    private boolean startActivitySafely(Context context, Intent intent) {
        boolean result = true;
        try {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * 处理各请求返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 hands the picked image to cropWallpaper, 3 completes a wallpaper change, and 4
        // and 5 set the toggle from the result. The crop started with code 2, like any other
        // unlisted code, passes through the switch untouched.
        switch (requestCode) {
            case 1:
                // With no data the method returns here, so neither the billing helper nor super
                // sees this result.
                if (data != null) {
                    cropWallpaper(data.getData());
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("is_enable_setting_wallpaper", true).commit();
                    // Index 2 is the gallery entry in the wallpaper dialog.
                    wallpaperChoice = 2;
                } else {
                    return;
                }
                break;
            case 3:
                // Read with MODE_MULTI_PROCESS so a value written from another process is seen.
                // cropWallpaper writes 2 to this key, and only a value of 1 clears sys_wallpaper
                // here.
                SharedPreferences actionPreference = getSharedPreferences("wallpaper_perfs", Context.MODE_MULTI_PROCESS);
                int action = actionPreference.getInt("key_wallpaper_action", 0);
                if (action == 1) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putBoolean("sys_wallpaper", false).commit();
                }
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("is_enable_setting_wallpaper", true).commit();
                // Index 0 is the Android wallpaper entry in the wallpaper dialog.
                wallpaperChoice = 0;
                break;
            case 4:
                // A cancel puts the toggle back on and OK turns it off. Either change passes
                // through ScreenLockCheckedListener, and onResume, which runs after this method,
                // then starts or stops the lock to match.
                if (resultCode == RESULT_CANCELED) {
                    if (enableToggle != null) {
                        enableToggle.setChecked(true);
                    }
                } else if (resultCode == RESULT_OK) {
                    if (enableToggle != null) {
                        enableToggle.setChecked(false);
                        Toast.makeText(this, "Successfully Disabled", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Handled the same way as request 4.
            case 5:
                if (resultCode == RESULT_CANCELED) {
                    if (enableToggle != null) {
                        enableToggle.setChecked(true);
                    }
                } else if (resultCode == RESULT_OK) {
                    if (enableToggle != null) {
                        enableToggle.setChecked(false);
                        Toast.makeText(this, "Successfully Disabled", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
        // Every result that gets this far is offered to billingHelper, whatever its request code.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks a crop activity for an image exactly the size of the display. On a 1080x1920 display
     * the aspect is 1080:1920 and the output is 1080x1920 pixels. The size is also stored as
     * key_local_point_x and key_local_point_y, and because return-data is false the image goes to
     * temp.png rather than into the result intent.
     */
    public void cropWallpaper(Uri uri) {
        Point realPoint = WallpaperDecoder.getDisplaySize(getWindowManager().getDefaultDisplay());
        int width = realPoint.x;
        int height = realPoint.y;
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putInt("key_local_point_x", width).commit();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putInt("key_local_point_y", height).commit();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        File file = new File(StorageUtils.getStorageDir(), "temp.png");
        // The file and its parent folders are created in advance so the crop has a target. A
        // failure here is only printed, and the crop still starts.
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Cleared before the crop starts, so sys_wallpaper stays false even if the user cancels
        // the crop.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean("sys_wallpaper", false).commit();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("return-data", false);
        // Writes action 2 into the multi-process file whose value the request-3 handler compares
        // with 1.
        SharedPreferences.Editor editor = getSharedPreferences("wallpaper_perfs", Context.MODE_MULTI_PROCESS).edit();
        editor.putInt("key_wallpaper_action", 2);
        editor.commit();
        AnalyticsTracker.onEvent(this, "change_wallpaper_success");
        // The analytics event above is sent before the crop activity starts, so it counts
        // attempts, not finished crops.
        startActivityForResult(intent, 2);
    }

    /**
     * Both button listeners receive the dialog along with the activity.
     */
    private void showRatePrompt() {
        MaterialDialogBuilder dialog = new MaterialDialogBuilder(this);
        dialog.setTitle(R.string.rate_title);
        dialog.setMessage(R.string.rate_msg);
        dialog.setPositiveButton(R.string.rate_btn, new RateNowClickListener(this, dialog));
        dialog.setNegativeButton(R.string.later, new RateLaterClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Reads the count onCreate stored just before this call. The match is exact, so only a stored
     * value of 10 qualifies.
     */
    private void checkRatePrompt() {
        // Once the user went to rate (key_already_rate), the prompt does not come back.
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("key_later_counts", 0) == 10
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key_already_rate", false)) {
            try {
                showRatePrompt();
                // Reached only when the prompt showed without throwing; a thrown exception is
                // ignored and the counter is left as it is.
                laterCounts = 0;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Setup completion is delivered to BillingSetupListener, created with this activity.
     */
    private void initBilling() {
        String key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        billingHelper = new BillingHelper(this, key);
        billingHelper.enableDebugLogging(false);
        billingHelper.startSetup(new BillingSetupListener(this));
    }

    /**
     * Reads the payload but always returns true, whatever the payload holds.
     */
    static boolean finishPurchase(Purchase purchase) {
        purchase.getPayload();
        return true;
    }

    @Override
    public void onDestroy() {
        // The helper is static and shared, so after this it stays null until another instance runs
        // initBilling; errors from dispose are ignored.
        super.onDestroy();
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
                billingHelper = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores "true" or "false" as text, in the form isPremiumUser parses back.
     */
    public static void setPremiumUser(Context context, boolean premiumUser) {
        PreferenceResolver.updatePreference(context, PreferenceResolver.buildPreferenceValues(
                "key_premium_user", String.valueOf(premiumUser)), "preferences_key = ? ",
                new String[]{"key_premium_user"});
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; a missing value (null)
     * or any other text counts as not premium.
     */
    public static boolean isPremiumUser(Context context) {
        String preferencesValue = PreferenceResolver.queryPreference(context, PreferenceDatabase.columns,
                "preferences_key = ? ", new String[]{"key_premium_user"}, null);
        return Boolean.parseBoolean(preferencesValue);
    }

    /**
     * The in-app billing support flag lives in default preferences, unlike the premium flag, and
     * reads as false until set.
     */
    public static void setSupportIab(Context context, boolean support) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_support_iab", support)
                .commit();
    }

    public static boolean isSupportIab(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_support_iab", false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The toggle decides: checked starts the lock, unchecked stops it. The finally block
        // stores the choice and sets lockEnabled even when the service call throws, so the menu
        // always follows the toggle. The enable event is sent on every resume while the toggle is
        // on, not only when it changes.
        if (enableToggle != null) {
            if (enableToggle.isChecked()) {
                try {
                    KeyguardService.startKeyguard(this);
                } catch (Exception e) {
                    Log.i("mlocker", e.getMessage());
                } finally {
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("enable_screen_lock", true).commit();
                    lockEnabled = true;
                    AnalyticsTracker.onEvent(this, "click_enable_mlocker");
                }
            } else {
                try {
                    KeyguardService.stopKeyguard(this);
                } catch (Exception e) {
                    Log.i("mlocker", e.getMessage());
                } finally {
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("enable_screen_lock", false).commit();
                    lockEnabled = false;
                }
            }
        }
        // Both events fire on every resume while the permission or service is enabled.
        if (isNotificationListenerEnabled(this)) {
            AnalyticsTracker.onEvent(this, "enable_notif_4_3_and_above_success");
        }
        if (isAccessibilityServiceEnabled(getApplicationContext())) {
            AnalyticsTracker.onEvent(this, "enable_notif_4_2_success");
        }

        // Paired with onPageEnd and onPause in onPause.
        AnalyticsTracker.onPageStart("MlockerMainSettingActivity");

        AnalyticsTracker.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.onPageEnd("MlockerMainSettingActivity");
        AnalyticsTracker.onPause(this);
    }

    /**
     * 判断是否支持并且开启了通知权限
     */
    static boolean isNotificationListenerEnabled(Context context) {
        // The secure setting holds flattened component names separated by colons, such as
        // "p.q/p.q.S:r.s/r.s.T". If this app's package is r.s, the second entry matches, whatever
        // its service class. An empty or missing setting and unparsable entries give false.
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null && TextUtils.equals(pkgName, cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A missing ACCESSIBILITY_ENABLED setting is treated as 0 and gives false. Otherwise each
     * colon-separated entry is compared, ignoring case, with the full component string of
     * NotificationsListenerAcc. A shortened form with a leading-dot class name does not match.
     */
    static boolean isAccessibilityServiceEnabled(Context context) {
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String services = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (services != null) {
                mStringColonSplitter.setString(services);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase("com.mm.mmlocker/" +
                            "com.mm.mmlocker.listener.NotificationsListenerAcc")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Either hardware key alone makes this false; a device with a back key but no menu key gets
     * the standard layout.
     */
    public static boolean isSoftNavigationMode(Context context) {
        final boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!hasMenuKey && !hasBackKey) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the disable-lock dialog as a separate window through the application's WindowManager,
     * not as an activity dialog. TYPE_PHONE draws above application windows and needs the overlay
     * permission, and FLAG_NOT_TOUCH_MODAL lets touches outside the wrap-content box reach windows
     * behind it. Each call inflates a new view and adds another window.
     */
    final void showLockOverlay() {
        lockOverlayView = View.inflate(this, R.layout.disable_locker_dialog, null);
        disableButton = (Button) lockOverlayView.findViewById(R.id.disable);
        cancelButton = (Button) lockOverlayView.findViewById(R.id.cancel);
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        overlayParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        overlayParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        overlayParams.x = 0;
        overlayParams.y = 0;
        overlayParams.gravity = Gravity.CENTER;
        if (windowManager != null && lockOverlayView != null) {
            windowManager.addView(lockOverlayView, overlayParams);
        }
        if (disableButton != null) {
            disableButton.setOnClickListener(new DisableLockClickListener(this));
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new DismissDialogClickListener(this));
        }
        // FLAG_NOT_FOCUSABLE is not set, so the window can take key focus; making the view
        // focusable lets BackKeyDismissListener receive the back key.
        lockOverlayView.setFocusable(true);
        lockOverlayView.setFocusableInTouchMode(true);
        lockOverlayView.setOnKeyListener(new BackKeyDismissListener(this));
    }

}
