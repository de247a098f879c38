/*
 * Runs at the end of a stack scroller decor view's animation: it clears the view's animating flag,
 * then runs an optional follow-up action.
 */
package com.mm.mmlocker.statusbar;

class DecorViewRunnable
        implements Runnable
{
    final StackScrollerDecorView decorView;
    private final Runnable endAction;

    DecorViewRunnable(StackScrollerDecorView decorView, Runnable endAction)
    {
        this.decorView = decorView;
        this.endAction = endAction;
    }

    @Override
    public void run()
    {
        // The flag is cleared before the end action runs, so that action already sees the view as
        // not animating.
        this.decorView.isAnimating = false;
        if (this.endAction != null) {
            this.endAction.run();
        }
    }
}
