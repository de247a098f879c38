/*
 * Runs the lock-screen panel's quick-settings pull-down on top of PanelView's tracking and
 * animations. onHeightUpdated turns PanelView's expanded height into the quick settings'
 * translation: at height 0 their bottom sits at the header's bottom, and larger heights slide them
 * down by that many pixels, up to getMaxHeight. Drags and header taps open or close them only
 * while they are enabled and no unlock view covers the panel, and a short guard blocks repeated
 * taps. showOverlay and hideOverlay swap the keyguard content for the unlock view, and reset
 * returns everything to closed at once.
 */
package com.mm.mmlocker.statusbar.phone;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.mm.mmlocker.R;
import com.mm.mmlocker.keyguard.KeyguardAffordanceView;
import com.mm.mmlocker.qs.QSPanel;

/**
 * The lock screen's panel (id notification_panel): the header on top; under it the keyguard
 * content (the status strip, the music card, the notification rows and the bottom area with its
 * shortcuts); the quick settings, which a drag down from the header (or a tap on it) pulls out
 * from behind the header over the rows, dimming them; and the overlay that holds the unlock view
 * of the lock type. While the overlay shows, the content under it is hidden.
 */
public class NotificationPanelView extends PanelView implements View.OnClickListener {
    private static final int OVERLAY_FADE_DURATION = 200;
    /**
     * Milliseconds during which a header tap blocks further taps.
     */
    private static final int TOGGLE_GUARD_MS = 400;

    StatusBarHeaderView headerView;
    /** How far below its collapsed height the header's bottom sits (0: none). */
    int headerOffset;
    /** The quick settings' container, which slides down from behind the header. */
    View contentView;
    QSPanel qsPanel;
    /** The keyguard content under the header. */
    View panelContent;
    /** Holds the unlock view while it shows. */
    FrameLayout panelOverlay;
    final Interpolator animationInterpolator;
    /** The slide-in of the quick settings when the panel first shows, or null. */
    ObjectAnimator contentAnimator;
    boolean contentAnimating;
    final Animator.AnimatorListener contentAnimatorListener = new PanelAnimatorEndListener(this);
    final View.OnLayoutChangeListener contentLayoutListener = new PanelLayoutChangeListener(this);
    /** A header tap is being carried out; taps wait until ResetFlagRunnable clears it. */
    boolean actionPending;
    private boolean qsEnabled = true;

    public NotificationPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = (StatusBarHeaderView) findViewById(R.id.header);
        contentView = findViewById(R.id.qs_container);
        qsPanel = (QSPanel) findViewById(R.id.quick_settings_panel);
        panelContent = findViewById(R.id.keyguard_content);
        panelOverlay = (FrameLayout) findViewById(R.id.keyguard_bouncer);
        headerView.setOnClickListener(this);
    }

    /** The quick settings can be pulled out (not before the device is set up). */
    void setQsEnabled(boolean enabled) {
        qsEnabled = enabled;
        // Disabling while any part is pulled out pulls it back in.
        if (!enabled && getExpandedHeight() > 0) {
            collapse();
        }
    }

    @Override
    int getMaxHeight() {
        // Fully open means the quick settings have slid down by their own height.
        return contentView.getHeight();
    }

    /** The quick settings' translation when closed: their bottom at the header's bottom. */
    private float collapsedTranslation() {
        // A collapsed header of 100, offset 0, container height 500 and top 0 give -400, putting
        // the container's bottom at 100; at height 500 the translation is 100, just below the
        // header.
        return headerView.getCollapsedHeight() + headerOffset - contentView.getHeight() - contentView.getTop();
    }

    @Override
    protected void onHeightUpdated(float height) {
        // A height change from the user wins over the slide-in, which is cancelled.
        if (contentAnimator != null) {
            contentAnimator.cancel();
        }
        contentView.setTranslationY(collapsedTranslation() + height);
        // Invisible at height 0, so the hidden container neither draws behind the header nor takes
        // touches.
        contentView.setVisibility(height > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected boolean isExpandDrag(float x, float y, float dy) {
        // No pull while disabled or while the unlock view covers the panel.
        if (!qsEnabled || panelOverlay.getVisibility() == VISIBLE) {
            return false;
        }
        if (getExpandedHeight() > 0) {
            // Open: a drag up anywhere closes it again.
            return dy <= 0;
        }
        // When closed, only a downward drag that starts above the header's bottom opens it, for
        // example at y 50 with the header's bottom at 120.
        return dy >= 0 && y < headerView.getBottom();
    }

    @Override
    protected void setExpandedState(boolean expanded) {
        super.setExpandedState(expanded);
        // The tiles learn the expanded state alongside the base class.
        qsPanel.setExpanded(expanded);
    }

    /**
     * Opens or closes the quick settings' state (the tiles listen while open); the height is
     * collapse's and animateExpansion's.
     */
    public void setExpanded(boolean expanded) {
        setExpandedState(expanded);
    }

    /**
     * Whether a touch may go to the lock screen's slide instead: only while the panel is closed,
     * still and without the unlock view.
     */
    public boolean canInterceptTouch() {
        return !expanded && !tracking && heightAnimator == null && flingAnimator == null
                && getExpandedHeight() == 0 && panelOverlay.getVisibility() != VISIBLE;
    }

    /** Back while the quick settings are open closes them. */
    public void collapseOnBack() {
        // Any running drag animation is cancelled first, so the close starts from the current
        // height.
        cancelAnimations();
        closing = true;
        animateTo(0.0F, new PanelCollapseRunnable(this));
    }

    /** A tap on the header opens or closes the quick settings. */
    @Override
    public void onClick(View view) {
        if (actionPending || !qsEnabled || panelOverlay.getVisibility() == VISIBLE) {
            return;
        }
        // A double tap within 400 ms is ignored, so it cannot open and close in one go.
        actionPending = true;
        postDelayed(new ResetFlagRunnable(this), TOGGLE_GUARD_MS);
        // Either the expanded state or any height counts as open, so a half-pulled panel closes.
        if (expanded || getExpandedHeight() > 0) {
            collapse();
        } else {
            animateExpansion(0.0F, true);
        }
    }

    /**
     * The header and the closed quick settings slide in from above on the next frame.
     */
    void animateIn() {
        contentAnimating = true;
        // A pre-draw listener fires after layout and before the next draw, when the sizes are
        // known.
        getViewTreeObserver().addOnPreDrawListener(new PanelPreDrawListener(this));
    }

    /** Brings the shortcut icons to their resting size, animated. */
    void revealAffordance(KeyguardAffordanceView affordance) {
        // Posted, so it runs later on the UI thread rather than inside the caller.
        post(new AffordanceRevealRunnable(this, affordance));
    }

    void refreshHeader() {
        post(new RefreshHeaderRunnable(this));
    }

    /** The header and the quick settings' columns as they are now. */
    void refresh() {
        refreshHeader();
        qsPanel.updateColumns();
    }

    /**
     * Shows the unlock view over the content, fading in; the content is hidden once it is
     * covered.
     */
    void showOverlay(View unlockView) {
        // Only one unlock view at a time; any earlier one is removed.
        panelOverlay.removeAllViews();
        // Full width, its own height, pinned to the bottom of the overlay.
        panelOverlay.addView(unlockView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        // Cancelling skips a running fade-out's end action, which would otherwise hide the overlay
        // just shown.
        panelOverlay.animate().cancel();
        panelOverlay.setAlpha(0.0F);
        panelOverlay.setVisibility(VISIBLE);
        panelOverlay.animate().alpha(1.0F).setDuration(OVERLAY_FADE_DURATION)
                .withEndAction(new HidePanelContentRunnable(this));
    }

    boolean isOverlayShowing() {
        return panelOverlay.getVisibility() == VISIBLE;
    }

    /** Takes the unlock view away: the content shows again and the overlay fades out. */
    void hideOverlay(boolean animate) {
        // The content is shown again first, even when no overlay is showing.
        panelContent.setVisibility(VISIBLE);
        // Cancelling the fade-in also drops its end action, so the content is not hidden again
        // afterwards.
        panelOverlay.animate().cancel();
        if (panelOverlay.getVisibility() != VISIBLE) {
            return;
        }
        Runnable gone = new GonePanelRunnable(this);
        if (animate) {
            panelOverlay.animate().alpha(0.0F).setDuration(OVERLAY_FADE_DURATION).withEndAction(gone);
        } else {
            gone.run();
        }
        // The unlock view is detached at once in both cases.
        panelOverlay.removeAllViews();
    }

    /**
     * Back to the closed panel at once: no quick settings, no unlock view, the content in place.
     */
    public void reset() {
        cancelAnimations();
        setTracking(false);
        closing = false;
        // The height is only updated when the panel is not already closed.
        if (getExpandedHeight() != 0) {
            setExpandedHeight(0);
        }
        setExpandedState(false);
        // No animation: the overlay goes at once.
        hideOverlay(false);
        // Undoes any translation or fade applied to the whole panel.
        setTranslationY(0);
        setAlpha(1.0F);
    }
}
