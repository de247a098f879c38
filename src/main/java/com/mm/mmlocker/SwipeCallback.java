/*
 * Hooks SwipeHelper calls to find the touched child and the view that moves, ask whether swiping
 * is allowed or locked, get the threshold factor, let the owner set alpha, and report swipe
 * events.
 */
package com.mm.mmlocker;

import android.view.MotionEvent;
import android.view.View;

public abstract interface SwipeCallback
{
  public abstract View getChildAtPosition(MotionEvent event);

  public abstract boolean isSwipeLocked();

  public abstract void onSwipeStarted(View view);

  public abstract void onSnapBackStart(View view);

  public abstract void onSnapBackEnd(View view);

  public abstract void onChildDismissed(View view);

  public abstract boolean isSwipeable(View view);

  public abstract float getSwipeThresholdFactor();

  public abstract boolean handleAlphaChange(View view, boolean swipeable, float alpha);

  public abstract View getChildTarget(View view);
}
