/*
 * Provides the lock-screen notification behaviour that concrete bars build on. start must run
 * after context is set: it fetches the window manager that the overlay needs, registers a
 * main-thread content observer on the global provisioned flag, and then reads the flag's current
 * value into deviceProvisioned and passes it to updateProvisionedState. bindRow and setUpStack
 * attach listener objects to rows and the stack. prepareGuts and resetGutsState manage the single
 * open guts view held in gutsView, and showNotificationInfo and removeOverlay manage the single
 * overlay window held in overlayView. destroy undoes start's registration and closes both the
 * overlay and the guts.
 */
package com.mm.mmlocker.statusbar;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.animation.RevealAnimator;
import com.mm.mmlocker.animation.RevealAnimations;
import com.mm.mmlocker.notification.NotificationEntry;
import com.mm.mmlocker.notification.NotificationGuts;
import com.mm.mmlocker.statusbar.stack.NotificationStackScrollLayout;

/**
 * What every status bar of the lock screen does with its notification rows: a tap opens the
 * notification's app (through startPendingIntent or startIntent), a swipe dismisses it
 * (onNotificationDismissed), and a long press shows its guts, the app's info with an
 * app-settings button, until a tap on them, Back or a collapse. Below Android 6 the
 * long press also shows the notification's title and text in an overlay window. It follows the
 * device's provisioned setting.
 */
public abstract class NotificationStatusBar {
    public static final boolean DEBUG = false;
    /**
     * Length in milliseconds of the shrinking reveal that closes the guts.
     */
    private static final int GUTS_CLOSE_DURATION = 220;

    /**
     * Must be set before start, which uses it for the window manager, the content resolver and the
     * settings read.
     */
    public Context context;
    protected WindowManager windowManager;
    /** The overlay window showNotificationInfo added, or null. */
    protected View overlayView;
    /** The layout listener that reveals the guts a long press opened, once they are laid out. */
    protected ViewTreeObserver.OnGlobalLayoutListener gutsLayoutListener;
    /** The guts a long press opened, or null. */
    protected NotificationGuts gutsView;
    /**
     * Mirrors the global provisioned setting: true when it reads non-zero, and false when the
     * setting is absent, because the read defaults to 0.
     */
    protected boolean deviceProvisioned;

    /**
     * Registered in start, then unregistered and nulled in destroy, so destroy leaves the resolver
     * alone before start or on a second call.
     */
    private SettingsObserver settingsObserver;
    /**
     * One announcer shared by every row's veto view; bindRow calls it before the subclass hook.
     */
    private final View.OnClickListener dismissAnnouncer = new NotificationDismissListener(this);

    /**
     * Call with context set: reads the provisioned setting and watches it.
     */
    public void start() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A handler on the main looper makes the observer's change callbacks arrive on the UI
        // thread.
        settingsObserver = new SettingsObserver(this, new Handler(Looper.getMainLooper()));
        // The observer is registered before the first read, so a change between the two is not
        // missed; false means only this exact URI is watched, not its descendants.
        context.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.DEVICE_PROVISIONED), false, settingsObserver);
        // A missing setting reads as 0, so the bar starts unprovisioned.
        deviceProvisioned = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) != 0;
        // The first state is applied here directly; later changes arrive through the observer.
        updateProvisionedState();
    }

    public void destroy() {
        if (settingsObserver != null) {
            context.getContentResolver().unregisterContentObserver(settingsObserver);
            settingsObserver = null;
        }
        // Both closers do nothing when nothing is open, so destroy also works when no overlay or
        // guts were ever shown.
        removeOverlay();
        resetGutsState();
    }

    /**
     * Long presses on the stack's rows open their guts.
     */
    protected void setUpStack(NotificationStackScrollLayout stack) {
        stack.setLongPressListener(new GutsMenuListener(this));
    }

    /**
     * Gives a new row its listeners: a tap opens the notification's content intent (or the app),
     * a touch keeps its title and text for the long press, and its veto view (clicked when the row
     * is swiped away) announces the dismissal and hands the notification to
     * onNotificationDismissed.
     */
    protected void bindRow(final NotificationEntry entry) {
        final StatusBarNotification sbn = entry.notification;
        ExpandableNotificationRow row = entry.row;
        // The content intent and package are read when the row is bound, so a row that later shows
        // a newer notification keeps the old intent unless bindRow runs again.
        row.setOnClickListener(new LaunchClickListener(this, sbn.getNotification().contentIntent, null, 0, false,
                sbn.getPackageName()));
        row.setOnTouchListener(new TouchSettingsSaver(this, sbn));
        // Every row layout must contain a view with id veto; otherwise findViewById returns null
        // and this call throws.
        row.findViewById(R.id.veto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismissal is announced first, then the subclass removes the entry.
                dismissAnnouncer.onClick(view);
                onNotificationDismissed(entry);
            }
        });
    }

    /**
     * Inflates the row's guts when they are not yet, and gives them their buttons: the
     * app-settings button opens the app's details, a tap elsewhere on them closes them.
     */
    void prepareGuts(ExpandableNotificationRow row) {
        row.inflateGuts();
        // The listeners are set anew on every long press and replace those from an earlier press.
        row.setGutsSettings(new SettingsOpenListener(this, row.getStatusBarNotification().getPackageName()));
        row.setGutsCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the open guts closes whatever gutsView holds, which is this row's guts
                // while they are open.
                resetGutsState();
            }
        });
    }

    /**
     * Closes the guts a long press opened, shrinking them into their centre; nothing when none
     * are open.
     */
    public void resetGutsState() {
        // gutsView is cleared before anything else, so a second call during the closing animation
        // returns at once, and a new long press can set fresh guts meanwhile.
        NotificationGuts guts = gutsView;
        gutsView = null;
        if (guts == null) {
            return;
        }
        // The pending reveal listener is removed so that it cannot reveal these guts on a later
        // layout pass while they are closing.
        if (gutsLayoutListener != null) {
            guts.getViewTreeObserver().removeOnGlobalLayoutListener(gutsLayoutListener);
            gutsLayoutListener = null;
        }
        // Guts that are already hidden need no animation.
        if (guts.getVisibility() != View.VISIBLE) {
            return;
        }
        // A detached or unmeasured view is hidden at once instead of animated.
        if (!guts.isAttachedToWindow() || guts.getWidth() == 0) {
            guts.setVisibility(View.GONE);
            return;
        }
        // Guts 400 wide and 300 high give the centre (200, 150) and a radius of 250, the distance
        // to each corner, so the circle starts by covering the whole view and shrinks to 0.
        int centerX = guts.getWidth() / 2;
        int centerY = guts.getActualHeight() / 2;
        float radius = (float) Math.hypot(centerX, centerY);
        RevealAnimator animator = RevealAnimations.createCircularReveal(guts, centerX, centerY, radius, 0.0F);
        animator.setDuration(GUTS_CLOSE_DURATION);
        // The listener receives the guts directly, because gutsView is already null at this point.
        animator.addListener(new GutsTransitionListener(this, guts));
        animator.start();
    }

    /**
     * Shows the title and text in an overlay window over the lock screen; a tap or Back closes it.
     */
    void showNotificationInfo(String title, String text) {
        // Only one overlay exists at a time, so an earlier one is removed first.
        removeOverlay();
        // Inflated with a null parent because the window manager, not a view, becomes its parent.
        View overlay = LayoutInflater.from(context).inflate(R.layout.notification_info_overlay, null);
        ((TextView) overlay.findViewById(R.id.notification_info_title)).setText(title);
        ((TextView) overlay.findViewById(R.id.notification_info_text)).setText(text);
        overlay.setOnClickListener(new DismissClickListener(this));
        overlay.setOnKeyListener(new KeyDismissListener(this));
        // Focusable in touch mode, so that requestFocus succeeds and the key listener receives
        // Back.
        overlay.setFocusableInTouchMode(true);
        // Full width and as tall as its content, with everything behind dimmed by half (dimAmount
        // 0.5).
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.5F;
        // If addView throws, the exception is only logged and overlayView stays null, so
        // removeOverlay has nothing to remove later.
        try {
            windowManager.addView(overlay, params);
            overlayView = overlay;
            overlay.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * overlayView is cleared even when removeView throws, so the same view is never removed twice.
     */
    protected void removeOverlay() {
        if (overlayView != null) {
            try {
                windowManager.removeView(overlayView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            overlayView = null;
        }
    }

    /**
     * Whether rows hide their content until tapped (the hide-content setting).
     */
    protected boolean isContentHidden() {
        // Read fresh on every call from the default shared preferences; false when the key has
        // never been set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notification_hide_sensitive", false);
    }

    /** The row of this notification was swiped away. */
    protected abstract void onNotificationDismissed(NotificationEntry entry);

    /** visible false hides the pulled-down panel at once, as before an app opens. */
    public abstract void setPanelVisible(boolean visible);

    /** Opens a notification's content intent: action and userId as the notification gives them. */
    public abstract void startPendingIntent(PendingIntent intent, String action, int userId, String packageName);

    /** Opens an app's own start intent (a notification without a content intent). */
    public abstract void startIntent(Intent intent);

    /** Collapses the pulled-down panel (animated or at once) and closes the guts. */
    public abstract void collapsePanels(int flags, boolean animate);

    /** The provisioned setting flipped; deviceProvisioned holds the new value. */
    protected abstract void onDeviceProvisionedChanged();

    /** Applies deviceProvisioned to what the bar lets the user do. */
    protected abstract void updateProvisionedState();
}
