/*
 * Adapts the platform VelocityTracker to VelocityTrackable, keeping up to two recycled wrappers in
 * a shared pool. obtain attaches a fresh platform tracker to each wrapper, pooled or new, and
 * recycle returns both the platform tracker and the wrapper, so a wrapper must not be used between
 * recycle and the next obtain.
 */
package com.mm.mmlocker;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.mm.mmlocker.statusbar.phone.VelocityTrackable;

public class SystemVelocityTracker
  implements VelocityTrackable
{
  private static final SynchronizedObjectPool sPool = new SynchronizedObjectPool(2);

  /**
   * Null in a wrapper made with new and never given a tracker; every delegating method then throws
   * NullPointerException.
   */
  private VelocityTracker mVelocityTracker;

  public static SystemVelocityTracker obtain()
  {
    SystemVelocityTracker tracker = (SystemVelocityTracker)sPool.acquire();
    if (tracker == null) {
      tracker = new SystemVelocityTracker();
    }
    tracker.setVelocityTracker(VelocityTracker.obtain());
    return tracker;
  }

  public void setVelocityTracker(VelocityTracker velocityTracker)
  {
    this.mVelocityTracker = velocityTracker;
  }

  @Override
  public void addMovement(MotionEvent event)
  {
    this.mVelocityTracker.addMovement(event);
  }

  @Override
  public void computeCurrentVelocity(int units)
  {
    this.mVelocityTracker.computeCurrentVelocity(units);
  }

  @Override
  public float getXVelocity()
  {
    return this.mVelocityTracker.getXVelocity();
  }

  @Override
  public float getYVelocity()
  {
    return this.mVelocityTracker.getYVelocity();
  }

  @Override
  public void recycle()
  {
    // The platform tracker is recycled, but the field still refers to it until the next obtain
    // replaces it.
    this.mVelocityTracker.recycle();
    sPool.release(this);
  }
}
