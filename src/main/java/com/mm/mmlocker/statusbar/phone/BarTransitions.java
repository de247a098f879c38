/*
 * Tracks a bar's current display mode and forwards real mode changes to a transition hook, with a
 * ColorFadeDrawable built from the given gradient resource for background fades. setMode folds
 * some modes together, ignores repeats, and passes the old and new modes to onTransition, which
 * subclasses override and can route to applyTransition.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.View;

public class BarTransitions {
    private final String tag;

    private final View view;
    private final ColorFadeDrawable barBackground;

    private int mode;

    public BarTransitions(View view, int gradientResourceId) {
        // The tag uses the runtime class of the view, so each bar type logs under its own name.
        tag = "BarTransitions." + view.getClass().getSimpleName();

        this.view = view;
        barBackground = new ColorFadeDrawable(this.view.getContext(), gradientResourceId);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode, boolean animate) {
        // Modes 1, 2 and 4 are all treated as mode 0.
        if (mode == 1 || mode == 2 || mode == 4) {
            mode = 0;
        }
        // Because of the folding above, a switch from 0 to 2 counts as a repeat and fires no
        // transition.
        if (this.mode == mode)
            return;
        int oldMode = this.mode;
        this.mode = mode;
        onTransition(oldMode, this.mode, animate);
    }

    /**
     * Empty by default, so setMode only records the mode unless a subclass overrides this hook.
     */
    protected void onTransition(int oldMode, int newMode, boolean animate) {
    }

    protected void applyTransition(int oldMode, int newMode, boolean animate) {
        barBackground.transitionTo(oldMode, newMode, animate);
    }

    public void finishAnimations() {
        barBackground.stopFade();
    }
}
