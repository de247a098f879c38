/*
 * Manages the lock screen's overlay windows through WindowManager: show adds a wallpaper
 * background window and the caller's content window with one shared LayoutParams built from
 * SharedPreferences, and hide removes both and drops the params so the next show rebuilds them.
 * Preferences choose the window type, the background (system wallpaper, a custom wallpaper or one
 * of five theme drawables), the unlock animation and a user-activity timeout set by reflection.
 * After show, the setters update a single LockWindowState and refreshLayout recomputes focus
 * flags, orientation and height from it and relayouts the content window. Separate top and bottom
 * windows are added and removed on their own, and the LockCallback hears about showing and
 * dismissal.
 */
package com.mm.mmlocker.statusbar.phone;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mm.mmlocker.R;
import com.mm.mmlocker.callback.LockCallback;
import com.mm.mmlocker.keyguard.KeyguardApplication;
import com.mm.mmlocker.util.DeviceUtils;
import com.mm.mmlocker.util.StorageUtils;
import com.mm.mmlocker.util.WallpaperUtils;
import com.mm.mmlocker.wallpaper.WallpaperDecoder;

import java.lang.reflect.Field;

public class LockWindowController {
    private final static long DEFAULT_TIMEOUT = 1000;

    private final static int MODE_0 = 0;
    private final static int MODE_1 = 1;
    private final static int MODE_2 = 2;
    private final static int MODE_3 = 3;
    private final static int MODE_4 = 4;
    private final static int MODE_5 = 5;

    /**
     * The one state object every setter writes to and passes to refreshLayout; it starts all false
     * and zero, so isActive is false until setEnabled(true) is called.
     */
    private final LockWindowState state = new LockWindowState();

    private final WindowManager windowManager;

    /**
     * False after show and true after hide; while it is true the setters still record state but
     * refreshLayout touches no window.
     */
    private boolean isDismissed = false;

    /**
     * Shared by the background and content windows; show builds it only when null and hide sets it
     * back to null, so a change of window-type preference takes effect on the next show after a
     * hide.
     */
    private WindowManager.LayoutParams layoutParams;
    private FrameLayout backgroundLayout;
    private View contentView;

    private View topView;
    private View bottomView;
    /**
     * Height passed to show, used by applyHeight as the window height when none of the full-height
     * conditions hold.
     */
    private int contentHeight;

    /**
     * In milliseconds; -1 means the preference follows the system and nothing is written into the
     * params.
     */
    private long screenTimeout;
    /**
     * Package-private because WallpaperFrameLayout reads preferences through owner.context.
     */
    Context context;

    /**
     * Set only after both windows are added and cleared in hide; a second show while it is true
     * returns at once, keeping the first view and height.
     */
    private boolean isShowing = false;

    private LockCallback callback;

    public LockWindowController(Context context, LockCallback callback) {
        this.context = context;
        this.callback = callback;

        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 检查自动旋转显示
     */
    private boolean isAutoRotateEnabled() {
        // The constructor stores the given context as is; if it is null, the field is replaced
        // with the application instance, which later methods then use too.
        if (context == null) {
            context = KeyguardApplication.getInstance();
        }
        // Auto-rotate counts as off when the key has never been saved.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(
                        "enable_auto_rotate",
                        false);
    }

    /**
     * 显示内容
     */
    public void show(View view, int height) {
        if (isShowing == true) {
            return;
        }
        // The phone-window preference wins and defaults to true. The system-error type is used
        // only when it is off and the system-error preference is on; with both off the phone
        // window is used. Existing params from an earlier call are reused as they are.
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(DeviceUtils.KEY_PHONE_WINDOW, true)
                || !PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(DeviceUtils.KEY_SYSTEM_ERROR_WINDOW, false)) {
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);

                // Only this branch sets FLAG_FULLSCREEN on the window; the system-error branch
                // below does not, and for that case WallpaperFrameLayout hides the system bars
                // when it is attached.
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                layoutParams.gravity = Gravity.TOP;
                layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

                layoutParams.setTitle("KKM Locker");
                layoutParams.packageName = context.getPackageName();
            }
        } else if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(DeviceUtils.KEY_SYSTEM_ERROR_WINDOW,
                        false)) {
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);

                layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
                layoutParams.gravity = Gravity.TOP;
                layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

                layoutParams.setTitle("KKM Locker");
                layoutParams.packageName = context.getPackageName();
            }
        }
        // Both are stored before the apply steps, because applyHeight later reads contentHeight
        // and refreshLayout relayouts contentView.
        contentView = view;
        contentHeight = height;

        // Must run after the params exist, since it writes the timeout into layoutParams by
        // reflection; a non-numeric timeout preference throws NumberFormatException out of show
        // before any window is added.
        applyScreenTimeout();

        // Uses whatever state the setters left; with no setEnabled(true) yet the window gets
        // SCREEN_ORIENTATION_UNSPECIFIED. The focus and height steps are applied only in
        // refreshLayout, not here.
        applyOrientation(state);

        // Created once and kept across hide and show; hide clears its background, so each show
        // sets a new one below.
        if (backgroundLayout == null) {
            backgroundLayout = new WallpaperFrameLayout(this, context);
        }
        // Background & wallpaper layer.
        if (PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(
                        "use_desk_wallpaper",
                        true)) {
            if (PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .getBoolean(
                            "is_enable_setting_wallpaper",
                            false)) {
                if (backgroundLayout != null) {
                    applyWallpaper(backgroundLayout, context);
                }
            } else {
                final Drawable drawable = WallpaperUtils.getWallpaperDrawable(
                        context, 255);
                if (drawable != null) {
                    if (backgroundLayout != null)
                        backgroundLayout.setBackground(drawable);
                } else {
                    if (backgroundLayout != null)
                        backgroundLayout.setBackgroundColor(0xFF384248);
                }
            }
        } else {
            if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("choose_theme_two", false)) {
                if (PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .getBoolean(
                                "is_enable_setting_wallpaper",
                                false)) {
                    if (backgroundLayout != null) {
                        applyWallpaper(backgroundLayout, context);
                    }
                } else {
                    if (backgroundLayout != null)
                        backgroundLayout
                                .setBackgroundResource(R.drawable.theme_two_bg);
                }
            } else if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("choose_theme_one", false)) {
                if (PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .getBoolean(
                                "is_enable_setting_wallpaper",
                                false)) {
                    if (backgroundLayout != null) {
                        applyWallpaper(backgroundLayout, context);
                    }
                } else {
                    if (backgroundLayout != null)
                        backgroundLayout
                                .setBackgroundResource(R.drawable.theme_one_bg);
                }
            } else if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("choose_theme_three", false)) {
                if (PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .getBoolean(
                                "is_enable_setting_wallpaper",
                                false)) {
                    if (backgroundLayout != null) {
                        applyWallpaper(backgroundLayout, context);
                    }
                } else {
                    if (backgroundLayout != null)
                        backgroundLayout
                                .setBackgroundResource(R.drawable.theme_three_bg);
                }
            } else if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("choose_theme_four", false)) {
                if (PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .getBoolean(
                                "is_enable_setting_wallpaper",
                                false)) {
                    if (backgroundLayout != null) {
                        applyWallpaper(backgroundLayout, context);
                    }
                } else {
                    if (backgroundLayout != null)
                        backgroundLayout
                                .setBackgroundResource(R.drawable.theme_four_bg);
                }
            } else if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("choose_theme_five", false)) {
                if (PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .getBoolean(
                                "is_enable_setting_wallpaper",
                                false)) {
                    if (backgroundLayout != null) {
                        applyWallpaper(backgroundLayout, context);
                    }
                } else {
                    if (backgroundLayout != null)
                        backgroundLayout
                                .setBackgroundResource(R.drawable.theme_five_bg);
                }
            }
        }

        // Window animations.
        switch (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString("pre_unlock_anim", "0"))) {
            case 0: // 淡出
                layoutParams.windowAnimations = com.mm.mmlocker.R.style.Animation_LockScreen_alpha;
                break;
            case 1: // 电视
                layoutParams.windowAnimations = com.mm.mmlocker.R.style.Animation_LockScreen_tv;
                break;
            case 2: // 旋转
                layoutParams.windowAnimations = com.mm.mmlocker.R.style.Animation_LockScreen_rotate;
                break;
            case 3:
                layoutParams.windowAnimations = com.mm.mmlocker.R.style.Animation_LockScreen_alpha;
                break;
            case 4:
                layoutParams.windowAnimations = com.mm.mmlocker.R.style.Animation_LockScreen_android;
                break;
            case 5:
                layoutParams.windowAnimations = com.mm.mmlocker.R.style.Animation_LockScreen_normal;
                break;
        }

        // The background is added before the content with the same params object, so the content
        // window is stacked above it and both share type, flags and animation.
        if (null != backgroundLayout)
            windowManager.addView(backgroundLayout, layoutParams);
        if (contentView != null)
            windowManager.addView(contentView, layoutParams);

        // These flags change only after both addView calls return; if addView throws, the
        // exception leaves show with isShowing still false.
        isShowing = true;
        isDismissed = false;

        if (callback != null) {
            callback.onShown();
        }
    }

    /**
     * 添加顶部布局
     */
    public void addTopView(View view) {
        // Each call builds new params (system-error type, top gravity, keyguard dismissal,
        // outside-touch watching and split touch) regardless of the window-type preferences, and
        // overwrites topView, so removeTopView can only remove the view passed most recently.
        WindowManager.LayoutParams topParams = null;
        if (topParams == null) {
            topParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
                    PixelFormat.TRANSLUCENT);

            topParams.gravity = Gravity.TOP;
            topParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

            topParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

            topParams.packageName = context.getPackageName();
        }
        topView = view;

        if (topView != null) {
            windowManager.addView(topView, topParams);
        }
    }

    /**
     * 添加底部布局
     */
    public void addBottomView(View view) {
        // Same as addTopView but centered and without a package name; bottomView is overwritten on
        // each call, so removeBottomView reaches only the latest view.
        WindowManager.LayoutParams bottomParams = null;
        if (bottomParams == null) {
            bottomParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
                    PixelFormat.TRANSLUCENT);

            bottomParams.gravity = Gravity.CENTER;
            bottomParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

            bottomParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }

        bottomView = view;
        if (bottomView != null) {
            windowManager.addView(bottomView, bottomParams);
        }
    }

    /**
     * 通知消失
     */
    public void notifyDismiss() {
        // Only informs the callback; it neither removes windows nor changes isShowing or
        // isDismissed, so hide must still be called.
        if (callback != null) {
            callback.onDismissed();
        }
    }

    /**
     * 移除顶部布局
     */
    public void removeTopView() {
        // Any failure, such as the view not being attached, is swallowed and topView is not
        // cleared, so repeated calls just retry and swallow the error.
        try {
            if (topView != null)
                windowManager.removeView(topView);
        } catch (Exception e) {

        }
    }

    /**
     * 移除底部布局
     */
    public void removeBottomView() {
        // Works like removeTopView: errors are swallowed and bottomView keeps its reference.
        try {
            if (bottomView != null)
                windowManager.removeView(bottomView);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing to the windows unless show stored a non-null content view. The content window
     * goes first; the background is then cleared before its window is removed so that it drops its
     * drawable, and layoutParams is reset so the next show reads the window-type preferences
     * again. An exception from removeView skips the remaining removal steps, but isShowing and
     * isDismissed are updated anyway.
     */
    public void hide() {
        if (contentView != null) {
            try {
                windowManager.removeView(contentView);
                if (null != backgroundLayout) {
                    backgroundLayout.setBackground(null);
                    backgroundLayout.setBackgroundResource(0);
                    windowManager.removeView(backgroundLayout);
                    try {
                        BitmapDrawable background = (BitmapDrawable) backgroundLayout
                                .getBackground();
                        backgroundLayout.setBackground(null);
                        backgroundLayout.setBackgroundResource(0);
                        if (background != null) {
                            background.setCallback(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                layoutParams = null;
            } catch (Exception e) {
            }
            isShowing = false;
            isDismissed = true;
        }

        // A collection is requested on every call, even when nothing was shown.
        System.gc();
    }

    /**
     * With sys_wallpaper on, the system wallpaper or a solid color is set and nothing falls back.
     * Otherwise the action stored in the multi-process wallpaper_perfs file picks a named drawable
     * resource (1) or a decoded temp.png (2). Any other action, or a step that finds nothing,
     * clears applied, and the bundled wallpaper_01 drawable is set. The sys_wallpaper flag and the
     * package name come from the context parameter; the rest comes from the controller's own
     * context. Example: action 1 with no saved image name gives wallpaper_01.
     */
    public void applyWallpaper(View view, Context context) {
        // Falls back to the bundled wallpaper when no custom one was applied.
        boolean applied = true;
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "sys_wallpaper", false)) {
            Drawable drawable = WallpaperUtils.getWallpaperDrawable(context,
                    255);
            if (drawable == null) {
                view.setBackgroundColor(0xFF384248);
            } else {
                view.setBackground(drawable);
            }
        } else {
            SharedPreferences prefs = this.context
                    .getSharedPreferences("wallpaper_perfs", Context.MODE_MULTI_PROCESS);
            switch (prefs.getInt("key_wallpaper_action",
                    0)) {
                case 1: {
                    String imageName = prefs.getString(
                            "key_wallpaper_imagename", null);
                    if (imageName != null) {
                        int resId = this.context
                                .getResources()
                                .getIdentifier(imageName, "drawable",
                                        context.getPackageName());
                        // getIdentifier returns 0 when no drawable has that name; the break inside
                        // skips the fallback only on success.
                        if (resId > 0) {
                            Drawable drawable = this.context.getResources()
                                    .getDrawable(resId);
                            view.setBackground(drawable);
                            break;
                        }
                    }
                    applied = false;
                    break;
                }
                case 2: {
                    int x = PreferenceManager.getDefaultSharedPreferences(
                            this.context).getInt("key_local_point_x", 0);
                    int y = PreferenceManager.getDefaultSharedPreferences(
                            this.context).getInt("key_local_point_y", 0);
                    // The saved x and y from the default preferences are passed to the decoder;
                    // the primary storage directory is tried first, and the secondary one only
                    // when that decode returns null.
                    Bitmap bitmap = WallpaperDecoder.decode(
                            StorageUtils.getPrimaryDir() + "/temp.png", x, y);
                    if (bitmap == null) {
                        bitmap = WallpaperDecoder.decode(StorageUtils.getSecondaryDir()
                                + "/temp.png", x, y);
                    }
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        view.setBackground(drawable);
                        break;
                    }
                    applied = false;
                    break;
                }
                default:
                    applied = false;
                    break;
            }
        }

        if (!applied) {
            Drawable drawable = this.context.getResources().getDrawable(
                    R.drawable.wallpaper_01);
            view.setBackground(drawable);
        }
    }

    /**
     * 应用屏幕当前屏幕超时(反射)
     */
    private void applyScreenTimeout() {
        // Preference index to milliseconds: 0 gives -1 (follow system), 1 to 5 give 10 s, 20 s, 30
        // s, 1 min and 5 min, and any other number gives 10 s; for example "4" gives 60000.
        switch (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(
                context).getString("pre_screen_timeout", "0"))) {
            case 0: // 跟随系统
                screenTimeout = -1;
                break;
            case 1: // 10秒
                screenTimeout = 10000;
                break;
            case 2: // 20秒
                screenTimeout = 20000;
                break;
            case 3: // 30秒
                screenTimeout = 30000;
                break;
            case 4: // 1分钟
                screenTimeout = 60000;
                break;
            case 5: // 5分钟
                screenTimeout = 5 * 60 * 1000;
                break;
            default:
                screenTimeout = 10000;
        }
        try {
            WindowManager.LayoutParams mOldAttrs = layoutParams;
            // getField finds only public fields; on a platform whose LayoutParams has no
            // userActivityTimeout field, NoSuchFieldException is printed and the params keep their
            // default timeout.
            Field field = Class.forName("android.view.WindowManager$LayoutParams").getField("userActivityTimeout");
            if (screenTimeout != -1) {
                field.setAccessible(true);
                // The long is boxed to Long, and Field.set unboxes it into the primitive field.
                field.set(layoutParams, screenTimeout);
            }

            long userActivityTimeout = (Long) field.get(layoutParams);
            if (userActivityTimeout != screenTimeout) {
                layoutParams = mOldAttrs;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户占位
     */
    private void applyPlaceholder(LockWindowState windowState) {
    }

    /**
     * 用户方向
     */
    private void applyOrientation(LockWindowState windowState) {
        // When active, rotation follows the user setting if the auto-rotate preference is on and
        // ignores the sensor otherwise; when inactive, the orientation is left unspecified.
        if (windowState.isActive()) {
            if (isAutoRotateEnabled()) {
                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
            } else {
                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
            }
        } else {
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /**
     * 应用用户标记
     */
    private void applyFlags(LockWindowState windowState) {
        // Three cases, checked in order. Active with fullscreen allowed and portrait locked makes
        // the window focusable with normal input-method behaviour. Inactive and not focusable sets
        // FLAG_NOT_FOCUSABLE. Anything else, for example active without fullscreen, makes it
        // focusable with FLAG_ALT_FOCUSABLE_IM set.
        if (windowState.isActive() && windowState.fullscreenAllowed && windowState.portraitLocked) {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        } else if (!windowState.isActive() && !windowState.focusable) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        } else {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        }
    }

    private void applyHeight(LockWindowState windowState) {
        // Full height when active, docked, nav-hidden or portrait-locked; otherwise the height
        // given to show. For example, inactive with the other three flags false and a show height
        // of 72 gives a 72-pixel window.
        if (windowState.isActive() || windowState.docked || windowState.navHidden
                || windowState.portraitLocked) {
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = contentHeight;
        }
    }

    private void applyFitsSystemWindows(LockWindowState windowState) {
        // The content view applies system-window insets only while inactive.
        contentView.setFitsSystemWindows(!windowState.isActive());
    }

    private void applyModeFlags(LockWindowState windowState) {
        if (windowState.isActive() && windowState.mode == MODE_1) {
            boolean interactive = windowState.interactive;
        }
    }

    private void applyModeExtras(LockWindowState windowState) {
        if (windowState.isActive() && windowState.mode == MODE_1) {
            boolean interactive = windowState.interactive;
        }
    }

    /**
     * 刷新布局
     */
    private void refreshLayout(LockWindowState windowState) {
        // Setters expect show to have run, since these steps write to layoutParams and
        // contentView. All attribute changes are made on the shared params first and sent in one
        // updateViewLayout call, which goes to the content window only; the background window is
        // not relayouted.
        if (!isDismissed) {
            applyPlaceholder(windowState);
            applyFlags(windowState);
            applyOrientation(windowState);
            applyHeight(windowState);
            applyModeFlags(windowState);
            applyModeExtras(windowState);
            applyFitsSystemWindows(windowState);
            windowManager.updateViewLayout(contentView, layoutParams);
        }
    }

    public boolean isHidden() {
        return isDismissed;
    }

    /**
     * Each setter stores its value in the shared state and relayouts at once, so calling several
     * in a row relayouts several times.
     */
    public void setEnabled(boolean enabled) {
        state.enabled = enabled;
        refreshLayout(state);
    }

    public void setOverride(boolean override) {
        state.overridden = override;
        refreshLayout(state);
    }

    public void setFullscreen(boolean fullscreenAllowed) {
        state.fullscreenAllowed = fullscreenAllowed;
        refreshLayout(state);
    }

    /**
     * Docking also sets focusable to the same value, overwriting any earlier setFocusable call.
     */
    public void setDocked(boolean docked) {
        state.docked = docked;
        state.focusable = docked;
        refreshLayout(state);
    }

    public void setFocusable(boolean focusable) {
        state.focusable = focusable;
        refreshLayout(state);
    }

    public void setTimeout(long timeout) {
        state.timeout = timeout;
        refreshLayout(state);
    }

    public void setPortrait(boolean portraitLocked) {
        state.portraitLocked = portraitLocked;
        refreshLayout(state);
    }

    public void setNavHidden(boolean navHidden) {
        state.navHidden = navHidden;
        refreshLayout(state);
    }

    public void setInteractive(boolean interactive) {
        state.interactive = interactive;
        refreshLayout(state);
    }

    public void setMode(int mode) {
        state.mode = mode;
        refreshLayout(state);
    }

    private ComponentCallbacks2 memoryCallbacks = new LockMemoryCallbacks(
            this);

}
