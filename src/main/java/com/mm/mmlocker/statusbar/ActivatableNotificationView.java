/*
 * Two animation paths share this view. In the first, setHideContent swaps content and placeholder,
 * either at once or with a cross-fade. The touch handlers turn a tap on a hidden row into
 * activation, a circular reveal of the content, and the tap timeout, a drag or a cancel ends that
 * through updateActivation. In the second, performAddAnimation and performRemoveAnimation drive
 * alpha between 0 and 1; each step sets the view's alpha and a clip rect that dispatchDraw and the
 * outline follow. Subclass layouts must hold notification_content and notification_hidden, which
 * onFinishInflate looks up.
 */
package com.mm.mmlocker.statusbar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.mm.mmlocker.R;
import com.mm.mmlocker.animation.RevealAnimations;
import com.mm.mmlocker.animation.RevealAnimator;

/**
 * A row that can hide its content behind a placeholder. While hidden, a tap reveals the content
 * for a while (the row is then activated) and a second tap clicks it. Rows also play the appear
 * and disappear animations of the list.
 */
public abstract class ActivatableNotificationView extends ExpandableOutlineView {
    /**
     * tapTimeoutRunnable is posted with this delay after the first tap, and removed by a click on
     * the activated row or by any updateActivation.
     */
    private static final long TAP_TIMEOUT_MS = 1200;
    private static final int FADE_DURATION_MS = 220;
    private static final int ACTIVATE_DURATION_MS = 220;
    /**
     * At the start of an appear animation the shown rect spans this share of the width, centred.
     */
    private static final float COLLAPSED_WIDTH_SHARE = 0.05f;

    /**
     * The appear animation's progress, 0 hidden to 1 shown; -1 when none runs.
     */
    float alpha = -1.0F;
    /**
     * The row's content (id notification_content).
     */
    View contentView;
    /**
     * The placeholder shown while the content is hidden (id notification_hidden).
     */
    View backgroundView;
    /**
     * While true, the placeholder covers the content and taps are intercepted until the row is
     * activated.
     */
    boolean hideContent;
    /**
     * The running fade between content and placeholder, if any.
     */
    ObjectAnimator currentAnimator;

    /**
     * True from the first tap on a hidden row until updateActivation ends it; the content is
     * visible meanwhile.
     */
    private boolean activated;
    private ActivatableViewListener activatedListener;
    private final Runnable tapTimeoutRunnable = new ViewUpdateRunnable(this);
    /**
     * A move farther than this from the down point on either axis counts as a drag, not a tap.
     */
    private final float touchSlop;
    private float downX;
    private float downY;

    private final RectF appearRect = new RectF();
    /**
     * While true, dispatchDraw clips the children to appearRect.
     */
    private boolean drawingAppear;
    private ValueAnimator appearAnimator;
    private final Interpolator fastOutSlowIn;
    private final Interpolator linearOutSlowIn;

    public ActivatableNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.fastOutSlowIn = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
        this.linearOutSlowIn = AnimationUtils.loadInterpolator(context, android.R.interpolator.linear_out_slow_in);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.notification_content);
        backgroundView = findViewById(R.id.notification_hidden);
        updateContentVisibility();
    }

    public void setOnActivatedListener(ActivatableViewListener listener) {
        this.activatedListener = listener;
    }

    /**
     * Hides the content behind the placeholder, or shows it again; fade cross-fades the two.
     */
    public void setHideContent(boolean hide, boolean fade) {
        // An unchanged value returns early, so no fade restarts.
        if (hideContent == hide) {
            return;
        }
        hideContent = hide;
        // Showing the content ends any activation without the reverse reveal, since animate is
        // false.
        if (!hide) {
            updateActivation(false);
        }
        // Fading needs a window; a detached row gets the final visibilities at once.
        if (fade && isAttachedToWindow()) {
            fadeContent();
        } else {
            updateContentVisibility();
        }
    }

    private void updateContentVisibility() {
        // A running fade is cancelled and the alpha reset to 1, since a cut-off fade can leave the
        // content partly transparent.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        contentView.setAlpha(1.0F);
        // Content shows unless it is hidden and not activated; the placeholder shows whenever the
        // content is hidden, so an activated row shows both.
        contentView.setVisibility(hideContent && !activated ? INVISIBLE : VISIBLE);
        backgroundView.setVisibility(hideContent ? VISIBLE : INVISIBLE);
    }

    /**
     * Fades the content out over the placeholder, or in; ViewHideAnimEndListener hides the one
     * that went.
     */
    private void fadeContent() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        // Both stay visible for the length of the cross-fade.
        contentView.setVisibility(VISIBLE);
        backgroundView.setVisibility(VISIBLE);
        // Starting from the current alpha lets a fade reversed midway continue from where it was,
        // still over the full 220 ms: from 0.5 back to 1 takes 220 ms.
        float from = contentView.getAlpha();
        float to = hideContent ? 0.0F : 1.0F;
        currentAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, from, to);
        currentAnimator.setInterpolator(fastOutSlowIn);
        currentAnimator.setDuration(FADE_DURATION_MS);
        currentAnimator.addListener(new ViewHideAnimEndListener(this));
        currentAnimator.start();
    }

    /**
     * Taps reach the content only while it is shown: a hidden row takes the first tap itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once activated, children get events again; any they leave unhandled still reach
        // onTouchEvent.
        return (hideContent && !activated) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A row whose content is shown handles touches as a plain view.
        if (!hideContent) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag past the slop ends any activation at once, before the finger lifts.
                if (!isWithinTouchSlop(event)) {
                    updateActivation(true);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // On lift: a drag deactivates; a first tap activates and arms the timeout; a tap
                // on an activated row clicks it, and only a handled click drops the timeout.
                if (!isWithinTouchSlop(event)) {
                    updateActivation(true);
                } else if (!activated) {
                    makeActive();
                    postDelayed(tapTimeoutRunnable, TAP_TIMEOUT_MS);
                } else if (performClick()) {
                    removeCallbacks(tapTimeoutRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the activation with the reverse reveal.
                updateActivation(true);
                break;
            default:
                break;
        }
        // Returning true keeps this row the target of the gesture from its down event on.
        return true;
    }

    private boolean isWithinTouchSlop(MotionEvent event) {
        // Both axes must stay inside the slop: with a slop of 8 px, a move of 5 px across and 9 px
        // down counts as a drag.
        return Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop;
    }

    private void makeActive() {
        // Set before the reveal, so a detached row, which falls back to updateContentVisibility,
        // still shows its content.
        activated = true;
        contentView.setVisibility(VISIBLE);
        startActivateAnimation(false);
        if (activatedListener != null) {
            activatedListener.onActivated(this);
        }
    }

    /**
     * Ends the activation, if any: the content is hidden again (revealed backwards when animate)
     * and the listener hears of it.
     */
    void updateActivation(boolean animate) {
        // The timeout is removed in every case, even when the row was not activated.
        removeCallbacks(tapTimeoutRunnable);
        if (!activated) {
            return;
        }
        activated = false;
        // The reverse reveal runs only while the content is hidden; a row whose content is shown
        // gets its visibilities at once.
        if (animate && hideContent) {
            startActivateAnimation(true);
        } else {
            updateContentVisibility();
        }
        if (activatedListener != null) {
            activatedListener.onDeactivated(this);
        }
    }

    /**
     * Reveals the content in a circle from the centre of the shown part, or takes it back.
     */
    private void startActivateAnimation(boolean reverse) {
        if (!isAttachedToWindow()) {
            updateContentVisibility();
            return;
        }
        // The centre uses the content width but the actual height, so the circle covers only the
        // shown part; the radius reaches its corners: for 400 by 150 px, centre (200, 75) and
        // radius about 214 px.
        int centerX = contentView.getWidth() / 2;
        int centerY = getActualHeight() / 2;
        float radius = (float) Math.hypot(centerX, centerY);
        RevealAnimator animator = reverse
                ? RevealAnimations.createCircularReveal(contentView, centerX, centerY, radius, 0)
                : RevealAnimations.createCircularReveal(contentView, centerX, centerY, 0, radius);
        animator.setInterpolator(linearOutSlowIn);
        animator.setDuration(ACTIVATE_DURATION_MS);
        if (reverse) {
            // ViewAnimListener drops the layer and hides the content at the end.
            contentView.setLayerType(LAYER_TYPE_HARDWARE, null);
            animator.addListener(new ViewAnimListener(this));
        }
        animator.start();
    }

    @Override
    public void performAddAnimation(long delay, long duration) {
        startAppearAnimation(true, delay, duration, null);
    }

    @Override
    public void performRemoveAnimation(long duration, float translationDirection, Runnable onFinished) {
        startAppearAnimation(false, 0, duration, onFinished);
    }

    /**
     * The row grows out of a thin line at its centre and fades in, or shrinks back into one.
     */
    private void startAppearAnimation(boolean appearing, long delay, long duration, Runnable onFinished) {
        if (appearAnimator != null) {
            appearAnimator.cancel();
        }
        // At -1 the start follows the direction, 0 to appear and 1 to disappear; any other value
        // continues from the current progress.
        if (alpha == -1.0F) {
            alpha = appearing ? 0.0F : 1.0F;
        }
        float target = appearing ? 1.0F : 0.0F;
        appearAnimator = ValueAnimator.ofFloat(alpha, target);
        appearAnimator.setInterpolator(fastOutSlowIn);
        // The duration scales with the distance left: turning a removal at progress 0.4 into an
        // add of 360 ms takes 0.6 × 360 = 216 ms.
        appearAnimator.setDuration((long) (duration * Math.abs(alpha - target)));
        appearAnimator.addUpdateListener(new ViewAlphaUpdater(this));
        appearAnimator.addListener(new ViewAnimEndListener(this, onFinished));
        setAppearDrawingEnabled(true);
        // The first frame may come after the delay: the start state is shown until then.
        updateAlpha();
        updateBounds();
        if (delay > 0) {
            appearAnimator.setStartDelay(delay);
        }
        appearAnimator.start();
    }

    void updateAlpha() {
        // Clamped so setAlpha always gets a value from 0 to 1.
        setAlpha(Math.max(0.0F, Math.min(1.0F, alpha)));
    }

    /**
     * The shown rect: the full width and height at progress 1, a thin centred line at 0.
     */
    void updateBounds() {
        // For a 400 by 100 row at progress 0.5, the shown half-width is 200 × (0.05 + 0.95 × 0.5)
        // = 105, giving a rect from 95 to 305 across and 25 to 75 down; at 0 it is a 20 px wide
        // line of no height at the middle.
        float progress = Math.max(0.0F, Math.min(1.0F, alpha));
        float halfWidth = getWidth() / 2.0F;
        float halfHeight = getActualHeight() / 2.0F;
        float shownHalfWidth = halfWidth * (COLLAPSED_WIDTH_SHARE + (1.0F - COLLAPSED_WIDTH_SHARE) * progress);
        appearRect.set(halfWidth - shownHalfWidth, halfHeight * (1.0F - progress),
                halfWidth + shownHalfWidth, halfHeight * (1.0F + progress));
        // The outline takes the same rect, so the shadow shrinks along with the clip.
        setOutlineBounds(appearRect);
    }

    /**
     * While on, the row draws only inside the appear rect; off, it draws fully and opaque again.
     */
    void setAppearDrawingEnabled(boolean enabled) {
        drawingAppear = enabled;
        // Turning the clip off also restores full opacity, which the appear animation had lowered.
        if (!enabled) {
            setAlpha(1.0F);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!drawingAppear) {
            super.dispatchDraw(canvas);
            return;
        }
        // Only the children are clipped; the row's own background is drawn before this and is not
        // clipped.
        int saved = canvas.save();
        canvas.clipRect(appearRect);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
