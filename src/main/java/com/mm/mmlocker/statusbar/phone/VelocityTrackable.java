/*
 * Common interface over the velocity trackers that TouchHandler and NotificationStackScrollLayout
 * obtain and recycle.
 */
package com.mm.mmlocker.statusbar.phone;

import android.view.MotionEvent;

/**
 * A velocity tracker: the platform one (SystemVelocityTracker) or the app's own weighted one
 * (ManualVelocityTracker). Velocities are in pixels per the units given to computeCurrentVelocity.
 */
public interface VelocityTrackable {
    void addMovement(MotionEvent event);

    /**
     * Must be called before a velocity is read; both callers pass 1000, which gives pixels per
     * second.
     */
    void computeCurrentVelocity(int units);

    float getXVelocity();

    float getYVelocity();

    /**
     * Hands the tracker back to its pool; it must not be used afterwards.
     */
    void recycle();
}
