/*
 * Estimates pointer velocity in software from the last eight movement samples, behind the same
 * VelocityTrackable interface as the platform-backed tracker. Instances come from obtain, which
 * reuses recycled trackers from a shared pool of two, and go back through recycle, which empties
 * the history; the private constructor leaves obtain as the only way to get one.
 */
package com.mm.mmlocker;

import android.view.MotionEvent;

import com.mm.mmlocker.statusbar.phone.VelocityTrackable;

import java.util.ArrayDeque;
import java.util.Iterator;

public class ManualVelocityTracker
  implements VelocityTrackable
{
  /**
   * Shared by all instances; keeps at most two recycled trackers.
   */
  private static final SynchronizedObjectPool sPool = new SynchronizedObjectPool(2);

  private final int historySize = 8;

  /**
   * Once eight samples are held the oldest is dropped, so velocity reflects only the latest eight
   * events.
   */
  private ArrayDeque samples = new ArrayDeque(this.historySize);

  private float velocityX = 0.0F;

  private float velocityY;

  private ManualVelocityTracker()
  {
  }

  public static ManualVelocityTracker obtain()
  {
    ManualVelocityTracker tracker = (ManualVelocityTracker)sPool.acquire();
    if (tracker == null) {
      tracker = new ManualVelocityTracker();
    }
    return tracker;
  }

  @Override
  public void addMovement(MotionEvent event)
  {
    if (this.samples.size() == this.historySize) {
      this.samples.remove();
    }
    this.samples.add(new MotionSample(event.getX(), event.getY(), event.getEventTime()));
  }

  // Weighted average of successive sample velocities, newest pair first; older pairs weigh less.
  @Override
  public void computeCurrentVelocity(int units)
  {
    this.velocityX = 0.0F;
    this.velocityY = 0.0F;
    float totalWeight = 0.0F;
    MotionSample previous = null;
    Iterator iterator = this.samples.descendingIterator();
    float weight = 10.0F;

    while ((iterator.hasNext()))
    {
        MotionSample sample = (MotionSample) iterator.next();
      if (previous == null) {
        previous = sample;
      }
      else
      {
        // Both differences run older minus newer, so their signs cancel; with units 1000 and times
        // in ms the result is pixels per second. E.g. x 30 at 20 ms, then x 10 at 10 ms: dx -20,
        // dt -0.01, velocity 2000.
        float dt = (float)(sample.time - previous.time) / units;
        float dx = sample.x - previous.x;
        float dy = sample.y - previous.y;
        // Equal times are skipped without moving previous, so the next older sample pairs with the
        // same newer one; a zero dt would otherwise divide by zero.
        if (sample.time == previous.time) {
          continue;
        }
        this.velocityX = (this.velocityX + weight * dx / dt);
        this.velocityY = (this.velocityY + weight * dy / dt);
        totalWeight += weight;
        // Weights run 10, 7.5, 5.625 and so on; with one pair the result is that pair's velocity.
        weight *= 0.75F;
        previous = sample;
      }
    }
    // Fewer than two usable samples leave both velocities at zero.
    if (totalWeight > 0.0F)
    {
      this.velocityX /= totalWeight;
      this.velocityY /= totalWeight;
    }
    else
    {
      this.velocityY = 0.0F;
      this.velocityX = 0.0F;
    }
  }

  @Override
  public float getXVelocity()
  {
    // A non-finite result is reset to 0 and stored back.
    if ((Float.isNaN(this.velocityX)) || (Float.isInfinite(this.velocityX))) {
      this.velocityX = 0.0F;
    }
    return this.velocityX;
  }

  @Override
  public float getYVelocity()
  {
    if ((Float.isNaN(this.velocityY)) || (Float.isInfinite(this.velocityY))) {
      this.velocityY = 0.0F;
    }
    return this.velocityY;
  }

  @Override
  public void recycle()
  {
    this.samples.clear();
    // If the pool already holds two trackers this one is dropped; recycling a tracker that is
    // still pooled throws IllegalStateException.
    sPool.release(this);
  }
}
