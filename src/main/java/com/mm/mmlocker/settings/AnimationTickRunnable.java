/*
 * Runs an animation loop on a Handler that reschedules itself: each run does one step of a cycle
 * and reposts itself with a delay that depends on the step. The step counter goes -1, then 0 to
 * count, then wraps to -3 and -2. Along the way it starts the second view's animation, lights the
 * container's dot children one by one, holds, clears all dots and starts the first view's
 * animation before repeating. Nothing in this class stops the loop; it goes on until its callbacks
 * are removed from the handler.
 */
package com.mm.mmlocker.settings;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

class AnimationTickRunnable implements Runnable {
    final MlockerMainSettingActivity activity;

    private final int count;
    private final LinearLayout container;
    private final ImageView firstView;
    private final Animation firstAnimation;
    private final ImageView secondView;
    private final Animation secondAnimation;
    private final Animation thirdAnimation;
    private final Handler handler;
    /**
     * Current phase of the cycle: -3, -2 and -1 are setup phases, 0 to count-1 index dots, and
     * count is the final hold.
     */
    int step;

    AnimationTickRunnable(
            final MlockerMainSettingActivity activity,
            final int count,
            final LinearLayout container,
            final ImageView firstView,
            final Animation firstAnimation,
            final ImageView secondView,
            final Animation secondAnimation,
            final Animation thirdAnimation,
            final Handler handler) {
        this.activity = activity;
        this.count = count;
        this.container = container;
        this.firstView = firstView;
        this.firstAnimation = firstAnimation;
        this.secondView = secondView;
        this.secondAnimation = secondAnimation;
        this.thirdAnimation = thirdAnimation;
        this.handler = handler;
        this.step = -1;
    }

	@Override
	public void run() {
        int delay = 200;
        if (this.step == -3) {  // Step is -3.
            // Clears the selection on the first count children, so the container must hold at
            // least count children.
            for (int i = 0; i < count; i++) {
                final View dotView = container.getChildAt(i);
                dotView.setSelected(false);
            }
            delay = 600;

        } else {
            if (this.step == -2) { // Step is -2.
                this.firstView.startAnimation(this.firstAnimation);

            } else { // Step is -1 or an integer that is normal
                if (this.step == -1) {
                    this.secondView.startAnimation(this.secondAnimation);
                } else {
                    // All dots are lit, so the loop waits 1000 ms before the cycle restarts.
                    if (this.step == count) { // Step is count.
                        delay = 1000;
                    } else {
                        final View dotView = container.getChildAt(this.step);
                        dotView.setSelected(true);
                        // Also plays the third animation on the second view when the fifth dot
                        // lights; with count at 4 or less this branch is never reached.
                        if (this.step == 4) { // Show last anim
                            this.secondView.startAnimation(thirdAnimation);
                        }
                        delay = 100;
                    }
                }
            }
        }

        // Example with count 4: steps run -1, 0, 1, 2, 3, 4, then 5 exceeds count and wraps to -3,
        // then -2, then -1 again.
        step++;
        if (step > count) {
            step = -3;
        }

        // Reposting this same instance keeps the loop going with the step just computed.
        this.handler.postDelayed(this, delay);
    }

}
