package com.mm.mmlocker.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * An item at the end of the list that is not a notification, such as a clear-all button. Its
 * first child is its content, which fades in and out.
 */
public class StackScrollerDecorView extends ExpandableView {
    private static final int FADE_DURATION_MS = 260;
    private View content;
    private boolean shown = true;
    boolean isAnimating;

    public StackScrollerDecorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public boolean isContentShown() {
        return shown;
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    /**
     * Fades the content in or out, then runs endAction; endAction runs at once when the content
     * already is as asked.
     */
    public void performVisibilityAnimation(boolean show, Runnable endAction) {
        if (show == shown) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        shown = show;
        isAnimating = true;
        content.animate().cancel();
        content.animate()
                .alpha(show ? 1.0F : 0.0F)
                .setInterpolator(AnimationUtils.loadInterpolator(getContext(),
                        show ? android.R.interpolator.linear_out_slow_in : android.R.interpolator.fast_out_linear_in))
                .setDuration(FADE_DURATION_MS)
                .withEndAction(new DecorViewRunnable(this, endAction));
    }
}
