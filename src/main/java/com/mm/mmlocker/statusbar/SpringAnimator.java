/*
 * Picks a duration and an interpolator so that an animation carries on a fling smoothly. apply
 * passes the absolute distance and speed to getProperties, which chooses one of three cases and
 * fills a single shared InterpolatorHolder. apply then copies that holder's duration and
 * interpolator onto the animator. Because the holder is reused, each result is valid only until
 * the next call.
 */
package com.mm.mmlocker.statusbar;

import android.animation.Animator;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Gives an animator the duration and curve that carry on a finger's fling: it starts at the
 * finger's speed and slows to rest, and takes at most maxLengthSeconds for the whole distance.
 */
public class SpringAnimator {
    /**
     * The x of the curve's second control point; with (0,0) and (0.35,1) the start slope is about
     * 2.86.
     */
    private static final float LINEAR_OUT_SLOW_IN_X2 = 0.35f;
    /**
     * The slope at the start of the linear-out-slow-in curve (1 / x2), so that its start speed is
     * the fling speed.
     */
    private static final float LINEAR_OUT_SLOW_IN_START_GRADIENT = 1.0f / LINEAR_OUT_SLOW_IN_X2;
    /**
     * In dp per second; the constructor converts it to pixels, and slower flings that cannot
     * finish in time only ease in and out.
     */
    private static final float MIN_VELOCITY_DP_PER_SECOND = 250;

    private final Interpolator linearOutSlowIn;
    private final Interpolator fastOutSlowIn;
    private final float minVelocityPxPerSecond;
    private final float maxLengthSeconds;
    /**
     * Reused by every call, so the next call overwrites it and apply is not meant for concurrent
     * use.
     */
    private final InterpolatorHolder properties = new InterpolatorHolder();

    public SpringAnimator(Context ctx, float maxLengthSeconds) {
        this.maxLengthSeconds = maxLengthSeconds;
        this.linearOutSlowIn = new PathInterpolator(0, 0, LINEAR_OUT_SLOW_IN_X2, 1);
        this.fastOutSlowIn = AnimationUtils.loadInterpolator(ctx, android.R.interpolator.fast_out_slow_in);
        // At density 2 this gives 500 px/s.
        this.minVelocityPxPerSecond = MIN_VELOCITY_DP_PER_SECOND * ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * Sets the animator's duration and interpolator for a move from currValue to endValue that
     * starts at velocity (units per second). The values must differ.
     */
    public void apply(Animator animator, float currValue, float endValue, float velocity) {
        // Direction plays no part: only the absolute distance and the absolute speed are used.
        InterpolatorHolder holder = getProperties(Math.abs(endValue - currValue), Math.abs(velocity));
        animator.setDuration(holder.duration);
        animator.setInterpolator(holder.interpolator);
    }

    /**
     * A fast enough fling that fits in the time keeps its speed on the curve; a fast one that
     * does not blends from the finger's speed into the curve; a slow one just eases in and out.
     */
    private InterpolatorHolder getProperties(float diff, float velAbs) {
        // The time the curve needs to cover diff when it starts at velAbs. With diff 600 px and
        // velAbs 3000 px/s this is 2.857 * 600 / 3000, about 0.57 s. A velAbs of 0 gives infinity,
        // which falls through to the slow case.
        float durationSeconds = LINEAR_OUT_SLOW_IN_START_GRADIENT * diff / velAbs;
        // If it fits, the curve runs as is for that time, for example 0.57 s against a 0.6 s
        // limit.
        if (durationSeconds <= maxLengthSeconds) {
            properties.interpolator = linearOutSlowIn;
        } else if (velAbs >= minVelocityPxPerSecond) {
            durationSeconds = maxLengthSeconds;
            Interpolator velocityInterpolator = new VelocityInterpolator(durationSeconds, velAbs, diff);
            properties.interpolator = new InterpolatorBlend(velocityInterpolator, linearOutSlowIn, linearOutSlowIn);
        } else {
            durationSeconds = maxLengthSeconds;
            properties.interpolator = fastOutSlowIn;
        }
        // Truncated to whole milliseconds.
        properties.duration = (long) (durationSeconds * 1000);
        return properties;
    }

    /**
     * Moves at a constant velocity: the share of diff covered after the given share of the time.
     */
    private static final class VelocityInterpolator implements Interpolator {
        private final float durationSeconds;
        private final float velocity;
        private final float diff;

        VelocityInterpolator(float durationSeconds, float velocity, float diff) {
            this.durationSeconds = durationSeconds;
            this.velocity = velocity;
            this.diff = diff;
        }

        @Override
        public float getInterpolation(float input) {
            // The share of diff covered at constant speed: with 0.5 s, 3000 px/s and diff 600, an
            // input of 0.1 gives 0.1 * 0.5 * 3000 / 600 = 0.25, and the value reaches 1 at an
            // input of 0.4.
            return input * durationSeconds * velocity / diff;
        }
    }
}
