/*
 * Holds one recorded pointer position with its event time, the unit ManualVelocityTracker stores
 * and pairs.
 */
package com.mm.mmlocker;

class MotionSample
{
  float x;
  float y;
  long time;

  public MotionSample(float x, float y, long time)
  {
    this.x = x;
    this.y = y;
    this.time = time;
  }
}
