package com.mm.mmlocker;

import android.view.MotionEvent;
import android.view.View;

/**
 * The host supplies hit testing and the swipe policy. getChildTarget returns the view that
 * actually moves.
 */
public abstract interface SwipeCallback
{
  public abstract View getChildAtPosition(MotionEvent paramMotionEvent);

  public abstract boolean isSwipeLocked();

  public abstract void onSwipeStarted(View paramView);

  public abstract void onSnapBackStart(View paramView);

  public abstract void onSnapBackEnd(View paramView);

  public abstract void onChildDismissed(View paramView);

  public abstract boolean isSwipeable(View paramView);

  public abstract float getSwipeThresholdFactor();

  /**
   * Return true to handle alpha yourself. Returning false lets the helper set it.
   */
  public abstract boolean handleAlphaChange(View view, boolean swipeable, float alpha);

  public abstract View getChildTarget(View paramView);
}
