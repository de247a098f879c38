/*
 * Keeps one static weak reference to the unlock view now attached, plus a static wrong-try
 * counter, so the static reset helpers can reach the visible view without keeping it alive.
 * Attaching makes a view the shown one, hooks its battery line to BatteryStatus and resets it.
 * Detaching clears the reference only if no newer view has taken it. Subclasses report results
 * through unlocked or wrongTry, which update the shared counter and hand off to IntruderWatch.
 */
package com.mm.mmlocker.keyguard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.mmlocker.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * What the two unlock views share: the message line, the charging line, the host's
 * OnUnlockListener, and the count of wrong tries in a row (one lock type is shown at a time). Each
 * shows its prompt again (reset) when it comes on screen.
 */
public abstract class KeyguardUnlockView extends LinearLayout {
    /** The view on screen, for the statics the service and the lock-type screen call. */
    private static WeakReference<KeyguardUnlockView> shown = new WeakReference<KeyguardUnlockView>(null);
    /** Wrong tries in a row; kept while the lock is up, so turning the screen off counts on. */
    private static int wrongTries;

    protected TextView messageArea;
    private TextView batteryLine;
    private OnUnlockListener listener;

    public KeyguardUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Subclasses read messageArea in reset, so their onFinishInflate must call this method
        // before using it.
        messageArea = (TextView) findViewById(R.id.keyguard_message_area);
        batteryLine = (TextView) findViewById(R.id.keyguard_battery_status);
    }

    /** The host's listener, told when the right pattern or PIN is entered. */
    public void setOnUnlockListener(OnUnlockListener listener) {
        this.listener = listener;
    }

    /** An empty input and the prompt. */
    public abstract void reset();

    /** The right pattern or PIN: the count starts again, the host is told, a photo is shown. */
    protected void unlocked(File photo) {
        // The counter is cleared before the reset and the IntruderWatch call, so the first wrong
        // try after an unlock counts as 1 again.
        wrongTries = 0;
        reset();
        IntruderWatch.onUnlocked(getContext(), listener, photo);
    }

    /** A wrong pattern or PIN, counted towards the intruder photo. */
    protected void wrongTry(File photo) {
        // The pre-increment passes the new count: the first wrong try passes 1 and the third
        // passes 3.
        IntruderWatch.onWrongTry(getContext(), ++wrongTries, photo);
    }

    /** Resets the view on screen if it is of this type. */
    static void resetShown(Class<? extends KeyguardUnlockView> type) {
        KeyguardUnlockView view = shown.get();
        // isInstance is false for null, so nothing happens when no view is attached or when the
        // attached view is of another type.
        if (type.isInstance(view)) {
            view.reset();
        }
    }

    /** The lock was dropped: the wrong tries start again from none, and the view is reset. */
    static void resetLockState(Class<? extends KeyguardUnlockView> type) {
        wrongTries = 0;
        resetShown(type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The newest attached view always takes the reference, even if an older one has not
        // detached yet.
        shown = new WeakReference<KeyguardUnlockView>(this);
        BatteryStatus.attach(batteryLine);
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears only while this view is still the shown one, so a view detaching after a newer
        // one attached does not erase the newer reference.
        if (shown.get() == this) {
            shown.clear();
        }
        BatteryStatus.detach(batteryLine);
    }
}
