/*
 * Root window view of the status bar that routes key and touch input to PhoneStatusBar and the
 * notification panel, and clears the padded borders. When attached, it finds the stack scroller
 * and the panel and builds a TouchHandler; in keyguard state, touches go to that handler first,
 * and once it takes a gesture, the stack and the panel receive a cancel. The phoneStatusBar field
 * must be set before attachment and before any key, touch or draw call.
 */
package com.mm.mmlocker.statusbar.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mm.mmlocker.R;
import com.mm.mmlocker.statusbar.NotificationStatusBar;
import com.mm.mmlocker.statusbar.stack.NotificationStackScrollLayout;
import com.mm.mmlocker.util.LockPrefs;

public class StatusBarWindowView extends FrameLayout {
    public static final boolean DEBUG = NotificationStatusBar.DEBUG;
    /**
     * Created in onAttachedToWindow, so it is null before the view is attached.
     */
    private TouchHandler touchHandler;
    private NotificationStackScrollLayout stackScroller;
    private NotificationPanelView panelView;
    /**
     * When visible, dispatchTouchEvent rejects extra pointer downs.
     */
    private View overlayView;
    /**
     * Assigned from outside this class and used without null checks in the attach, key, touch and
     * draw paths.
     */
    public PhoneStatusBar phoneStatusBar;
    /**
     * SRC mode with colour 0 writes fully transparent pixels instead of blending over what was
     * drawn.
     */
    private final Paint clearPaint;


    public StatusBarWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With splitting off, all pointers of a gesture stay with the child that received the
        // first one.
        setMotionEventSplittingEnabled(false);
        // Transparent paint used to clear the padded areas of the window.
        clearPaint = new Paint();
        clearPaint.setColor(0);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Apply the left, top and right insets as padding and consume them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getFitsSystemWindows()) {
            // Example: insets of 0, 48, 0, 96 against zero padding give padding 0, 48, 0, 0, and
            // the bottom inset is left in place.
            boolean changed = insets.left != getPaddingLeft()
                    || insets.top != getPaddingTop()
                    || insets.right != getPaddingRight()
                    || insets.bottom != getPaddingBottom();
            if (changed) {
                setPadding(insets.left, insets.top, insets.right, 0);
            }
            // Zeroing left, top and right marks them as consumed; the bottom inset stays for other
            // views.
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        } else {
            // On older versions, or when not fitting system windows, any padding is reset to zero.
            boolean paddingNotZero = getPaddingLeft() != 0
                    || getPaddingRight() != 0
                    || getPaddingTop() != 0
                    || getPaddingBottom() != 0;
            if (paddingNotZero) {
                setPadding(0, 0, 0, 0);
            }
        }
        // Returning false reports that the insets were not fully consumed.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stackScroller = (NotificationStackScrollLayout) findViewById(R.id.notification_stack_scroller);
        panelView = (NotificationPanelView) findViewById(R.id.notification_panel);
        // phoneStatusBar must already be set, since it is passed in here and read just below.
        touchHandler = new TouchHandler(getContext(), this, stackScroller, phoneStatusBar);

        // When padding is cleared, the window token goes into the layout params and drawing is
        // enabled, so onDraw can clear the borders.
        if (phoneStatusBar.shouldClearPadding()) {
            IBinder windowToken = getWindowToken();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
            lp.token = windowToken;
            setLayoutParams(lp);
            setWillNotDraw(false);
        } else {
            // Otherwise drawing is enabled only in DEBUG, for the outline.
            setWillNotDraw(!DEBUG);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                // Menu is consumed: result stays true and nothing is dispatched.
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // If the bar consumes volume keys they are swallowed here; otherwise control falls
                // through to default.
                if (phoneStatusBar.consumesVolumeKeys()) {
                    break;
                }
            default:
                // Other keys reach the status bar first, and normal dispatch runs only if the bar
                // does not take them.
                if (phoneStatusBar.interceptKeyEvent(event)) {
                    return true;
                }
                result = super.dispatchKeyEvent(event);
                break;
            case KeyEvent.KEYCODE_BACK:
                // A press is handled once, on its up; the down is consumed.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    break;
                }
                // Errors while intercepting back are printed and do not stop the rest of the back
                // handling.
                if (PhoneStatusBar.interceptBackKey) {
                    try {
                        phoneStatusBar.handleInterceptedBack();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // An expanded panel collapses on back, in addition to any interception above.
                if (this.panelView != null && this.panelView.expanded) {
                    this.panelView.collapseOnBack();
                }
                // A back mode of 0 skips the bar's own back handling.
                if (LockPrefs.getBackMode(getContext()) != 0) {
                    phoneStatusBar.onBackPressed();
                }
                break;
        }
        // Menu, back and swallowed volume keys all return true.
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the overlay is visible, second and later finger downs are dropped, but
        // single-finger touches pass through.
        if (overlayView != null
                && overlayView.getVisibility() == View.VISIBLE
                && ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean barConsumedEvent = false;

        // The touch handler sees intercept events only when the panel allows it, the stack is
        // visible, the bar is in keyguard state and interception is not blocked.
        if (panelView.canInterceptTouch()
                && stackScroller.getVisibility() == View.VISIBLE
                && phoneStatusBar.getBarState() == PhoneStatusBar.STATE_KEYGUARD
                && !phoneStatusBar.isInterceptBlocked()) {
            barConsumedEvent = touchHandler.interceptTouchEvent(ev);
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Down events are reported to the bar with their event time.
                phoneStatusBar.onDownEvent(ev.getEventTime(), true);
            }
        }
        if (!barConsumedEvent) {
            // The result is ignored, so this view intercepts only through the touch handler.
            super.onInterceptTouchEvent(ev);
        }

        // Once the touch handler takes over, cancel the gesture in the stack and the panel.
        if (barConsumedEvent) {
            // A copy is cancelled so the original event stays unchanged; it is recycled after both
            // the stack and the panel have received it.
            MotionEvent cancellation = MotionEvent.obtain(ev);
            cancellation.setAction(MotionEvent.ACTION_CANCEL);
            stackScroller.onInterceptTouchEvent(cancellation);
            panelView.onInterceptTouchEvent(cancellation);
            cancellation.recycle();
        }

        return barConsumedEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // In keyguard state with touches not blocked, the touch handler gets the first chance at
        // the event.
        if (phoneStatusBar.getBarState() == PhoneStatusBar.STATE_KEYGUARD
                && !phoneStatusBar.isTouchBlocked()) {
            handled = touchHandler.handleTouchEvent(ev);
        }
        if (!handled) {
            handled = super.onTouchEvent(ev);
        }
        final int action = ev.getAction();
        // An up or cancel that nothing handled is reported to the bar with the keyguard state.
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            phoneStatusBar.onUnhandledTouchEnd(PhoneStatusBar.STATE_KEYGUARD, false);
        }

        return handled;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (phoneStatusBar.shouldClearPadding()) {
            // Clear the padded areas around the content.
            final int bottom = getHeight() - getPaddingBottom();
            final int right = getWidth() - getPaddingRight();

            // Top.
            if (getPaddingTop() != 0) {
                canvas.drawRect(0, 0, getWidth(), getPaddingTop(), clearPaint);
            }
            // Bottom.
            if (getPaddingBottom() != 0) {
                canvas.drawRect(0, bottom, getWidth(), getHeight(), clearPaint);
            }
            // Left.
            if (getPaddingLeft() != 0) {
                // The side strips run only between the top and bottom strips, so the corners are
                // not drawn twice.
                canvas.drawRect(0, getPaddingTop(), getPaddingLeft(), bottom, clearPaint);
            }
            // Right.
            if (getPaddingRight() != 0) {
                canvas.drawRect(right, getPaddingTop(), getWidth(), bottom, clearPaint);
            }
        }

        // --- DEBUGGING ---
        // draws a box showing the edge of the window
        if (DEBUG) {
            // A Paint is allocated on every frame in DEBUG only, which is what the DrawAllocation
            // suppression covers.
            Paint pt = new Paint();
            pt.setColor(0x80FFFF00 /* translucent yellow */);
            pt.setStrokeWidth(12.0f);
            pt.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), pt);
        }
        // --- END DEBUGGING ---
    }

    /**
     * Does nothing until onAttachedToWindow has found the stack scroller.
     */
    public void refreshStack() {
        if (stackScroller != null) {
            stackScroller.refresh();
        }
    }
}
