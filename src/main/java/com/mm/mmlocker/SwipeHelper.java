/*
 * Turns touches on a container's children into swipe-to-dismiss along one axis: orientation 0 is
 * horizontal (X), any other value vertical (Y). interceptTouch records the touched child on
 * ACTION_DOWN, posts a delayed long-press check and starts dragging once movement passes the
 * paging slop; handleTouchEvent then moves the target view with the finger and on release either
 * dismisses it through animateChildTo or snaps it back. The callback chooses the child, the view
 * that actually moves and whether it may be swiped, and the animator listeners call
 * updateAlphaAndLayer so alpha keeps following translation.
 */
package com.mm.mmlocker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class SwipeHelper
{
  /**
   * Used whenever useAccelerateInterpolator is false.
   */
  private static AccelerateInterpolator sAccelerateInterpolator = new AccelerateInterpolator();
  /**
   * Static and public, so a change affects every helper; at 0 fading starts as soon as the view
   * leaves its rest position.
   */
  public static float edgeFraction = 0.0F;
  /**
   * In dp per second; scaled by density to the pixel escape velocity, e.g. 100 at density 2 is 200
   * px/s.
   */
  private float minFlingVelocity = 100.0F;
  private int defaultDuration = 100;
  /**
   * Upper bound in ms for velocity-derived dismiss durations; defaultDuration is used when the
   * velocity is zero.
   */
  private int maxDuration = 200;
  /**
   * Velocity cap in dp per second, scaled by density before computeCurrentVelocity.
   */
  private int maxVelocity = 2000;
  private float minAlpha = 0.0F;
  private float maxAlpha = 1.0F;
  private float density;
  private float pagingTouchSlop;
  private int orientation;
  private final Interpolator slideInterpolator;
  SwipeCallback callback;
  private boolean isDragging;
  /**
   * Scratch buffer LongPressChecker fills with the current view's screen position.
   */
  final int[] locationOnScreen = new int[2];
  /**
   * Set once a drag passes the swipe threshold; lets the gesture dismiss even when the callback
   * reports swiping as locked.
   */
  private boolean swiping;
  /**
   * Child under the down touch, shared with LongPressChecker and cleared on up or cancel.
   */
  View currentView;
  private View targetView;
  /**
   * Start coordinate for drag deltas; rebased when dragging begins so the delta equals the
   * target's translation.
   */
  private float initialTouchPos;
  private int falsingThreshold;
  /**
   * Captured on down and used for alpha updates while dragging.
   */
  private boolean swipeable;
  private VelocityTracker velocityTracker;
  private long longPressTimeout;
  private Runnable longPressCallback;
  private Handler handler;
  boolean longPressTriggered;
  LongPressListener longPressListener;

  public SwipeHelper(int orientation, SwipeCallback callback, Context context)
  {
    this.callback = callback;
    this.handler = new Handler();
    this.orientation = orientation;
    this.velocityTracker = VelocityTracker.obtain();
    this.density = context.getResources().getDisplayMetrics().density;
    this.pagingTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    // 1.5 times the system long-press timeout, e.g. 500 ms becomes 750 ms.
    this.longPressTimeout = (long) (ViewConfiguration.getLongPressTimeout() * 1.5F);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      this.slideInterpolator = AnimationUtils.loadInterpolator(context, R.interpolator.fast_out_linear_in);
    else
      this.slideInterpolator = new AccelerateInterpolator();
    // Pixel distance that, times the callback's factor, marks a drag as a real swipe.
    this.falsingThreshold = context.getResources().getDimensionPixelSize(R.dimen.swipe_helper_falsing_threshold);
  }

  public void setLongPressListener(LongPressListener listener)
  {
    this.longPressListener = listener;
  }

  public void setDensity(float density)
  {
    this.density = density;
  }

  public void setPagingTouchSlop(float pagingTouchSlop)
  {
    this.pagingTouchSlop = pagingTouchSlop;
  }

  private float getPrimaryCoord(MotionEvent event)
  {
    return this.orientation == 0 ? event.getX() : event.getY();
  }

  private float getTranslation(View view)
  {
    return this.orientation == 0 ? view.getTranslationX() : view.getTranslationY();
  }

  private float getPrimaryVelocity(VelocityTracker velocityTracker)
  {
    return this.orientation == 0 ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity();
  }

  private ObjectAnimator createTranslateAnimator(View view, float target)
  {
    String str = this.orientation == 0 ? "translationX" : "translationY";
    return ObjectAnimator.ofFloat(view, str, new float[] { target });
  }

  private float getPerpendicularVelocity(VelocityTracker velocityTracker)
  {
    return this.orientation == 0 ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
  }

  private void setTranslation(View view, float translation)
  {
    if (this.orientation == 0)
      view.setTranslationX(translation);
    else
      view.setTranslationY(translation);
  }

  private float getSize(View view)
  {
    return this.orientation == 0 ? view.getMeasuredWidth() : view.getMeasuredHeight();
  }

  public void setMaxAlpha(float maxAlpha)
  {
    this.maxAlpha = maxAlpha;
  }

  private float calculateAlpha(View view)
  {
    float alpha = 1.0F;
    float size = getSize(view);
    float fadeSize = 0.5F * size;
    float translation = getTranslation(view);
    // With edgeFraction 0 both branches fade linearly over half the size: for size 400,
    // translation 100 gives 1 - 100/200 = 0.5 and -100 gives 1 + (-100)/200 = 0.5; the result is
    // then clamped to minAlpha..maxAlpha.
    if (translation >= edgeFraction * size)
      alpha = 1.0F - (translation - size * edgeFraction) / fadeSize;
    else if (translation < (1.0F - edgeFraction) * size)
      alpha = 1.0F + (size * edgeFraction + translation) / fadeSize;
    return Math.min(Math.max(this.minAlpha, alpha), this.maxAlpha);
  }

  void updateAlphaAndLayer(View view, boolean swipeable)
  {
    float alpha = calculateAlpha(view);
    // The helper sets alpha itself only when the callback declines and swipeable is true. A
    // hardware layer is used only while partly faded.
    if ((!this.callback.handleAlphaChange(view, swipeable, alpha)) && (swipeable == true))
    {
      if ((alpha == 0.0F) || (alpha == 1.0F))
        view.setLayerType(View.LAYER_TYPE_NONE, null);
      else
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      view.setAlpha(calculateAlpha(view));
    }
    // Parents are invalidated even when the callback handled alpha, so the moved view's area is
    // redrawn.
    invalidateParents(view);
  }

  public static void invalidateParents(View view)
  {
    RectF rect = new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    invalidateParentsInRect(view, rect);
  }

  /**
   * Walks up the View parents and maps the rect through each parent's matrix, so rect is
   * changed in place. It stops at the first parent that is not a View.
   */
  public static void invalidateParentsInRect(View view, RectF rect)
  {
    while ((view.getParent() != null) && ((view.getParent() instanceof View)))
    {
      View parent = (View)view.getParent();
      parent.getMatrix().mapRect(rect);
      // Rounds outward with floor and ceil so partly covered pixels are redrawn too.
      parent.invalidate((int)Math.floor(rect.left), (int)Math.floor(rect.top), (int)Math.ceil(rect.right), (int)Math.ceil(rect.bottom));
      view = parent;
    }
  }

  /**
   * Clearing the reference makes the next down build a new LongPressChecker with that down event.
   */
  public void cancelLongPress()
  {
    if (this.longPressCallback != null)
    {
      this.handler.removeCallbacks(this.longPressCallback);
      this.longPressCallback = null;
    }
  }

  public boolean interceptTouch(MotionEvent event)
  {
    // Returns true once a drag or long press has taken the gesture, so the caller can intercept
    // the remaining events.
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.swiping = false;
      this.isDragging = false;
      this.longPressTriggered = false;
      // A null child leaves the helper idle for this gesture: no target, no long-press check, and
      // moves are ignored.
      this.currentView = this.callback.getChildAtPosition(event);
      this.velocityTracker.clear();
      if (this.currentView != null)
      {
        this.targetView = this.callback.getChildTarget(this.currentView);
        this.swipeable = this.callback.isSwipeable(this.currentView);
        this.velocityTracker.addMovement(event);
        this.initialTouchPos = getPrimaryCoord(event);
        if (this.longPressListener != null)
        {
          // A checker is created only when none is pending; cancelLongPress clears it at the end
          // of each gesture.
          if (this.longPressCallback == null)
            this.longPressCallback = new LongPressChecker(this, event);
          this.handler.postDelayed(this.longPressCallback, this.longPressTimeout);
        }
      }
      break;
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      // Whether the finished gesture was consumed is read before the state is reset.
      boolean consumed = this.isDragging || this.longPressTriggered;
      this.isDragging = false;
      this.currentView = null;
      this.targetView = null;
      this.longPressTriggered = false;
      cancelLongPress();
      if (consumed)
        return true;
      break;
    case MotionEvent.ACTION_MOVE:
      // Moves after a long press has fired never start a drag.
      if ((this.currentView != null) && (!this.longPressTriggered))
      {
        this.velocityTracker.addMovement(event);
        float delta = getPrimaryCoord(event) - this.initialTouchPos;
        if (Math.abs(delta) > this.pagingTouchSlop)
        {
          this.callback.onSwipeStarted(this.currentView);
          this.isDragging = true;
          // Rebases the start so later deltas equal the wanted translation, e.g. finger at 250
          // with the view already at 30 gives 220, and a move to 260 then sets translation 40.
          this.initialTouchPos = getPrimaryCoord(event) - getTranslation(this.targetView);
          cancelLongPress();
        }
      }
      break;
    }
    return (this.isDragging) || (this.longPressTriggered);
  }

  /**
   * Slides the child off screen with the default accelerate interpolator, no delay and a duration
   * derived from velocity.
   */
  public void dismissChild(View currentView, float velocity)
  {
    animateChildTo(currentView, velocity, null, 0L, false, 0L);
  }

  public void animateChildTo(View currentView, float velocity, Runnable endAction, long delay, boolean useAccelerateInterpolator, long duration)
  {
    View view = this.callback.getChildTarget(currentView);
    boolean swipeable = this.callback.isSwipeable(currentView);
    // The end point is one full size of the moving view along the axis; vertical helpers with zero
    // velocity and an unmoved view also go negative, i.e. upward.
    float translation = getSize(view);
    // move off screen towards the negative side when flung that way or already shifted there
    if ((velocity < 0.0F) || ((velocity == 0.0F) && (getTranslation(view) < 0.0F)) || ((velocity == 0.0F) && (getTranslation(view) == 0.0F) && (this.orientation == 1)))
      translation = -translation;
    // A zero duration is derived as distance over speed in ms, capped at maxDuration: 400 px to go
    // at 4000 px/s gives 100 ms, at 1000 px/s 400 ms, capped to 200.
    if(duration == 0) {
    	long maxDuration = this.maxDuration;
        if (velocity != 0.0F)
          duration = Math.min(maxDuration, (int)(1000.0F * Math.abs(translation - getTranslation(view)) / Math.abs(velocity)));
        else
          duration = this.defaultDuration;
    }
    // The hardware layer lasts for the slide; DismissAnimatorListener removes it when the
    // animation ends.
    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    ObjectAnimator animator = createTranslateAnimator(view, translation);
    if (useAccelerateInterpolator)
      animator.setInterpolator(this.slideInterpolator);
    else
      animator.setInterpolator(sAccelerateInterpolator);
    animator.setDuration(duration);
    if (delay > 0)
      animator.setStartDelay(delay);
    animator.addListener(new DismissAnimatorListener(this, currentView, endAction, view));
    animator.addUpdateListener(new TranslationUpdateListener(this, view, swipeable));
    animator.start();
  }

  public void snapChildBack(View currentView, float velocity)
  {
    // Returns the target view to translation 0 over a fixed 100 ms, updating alpha each frame and
    // once more at the end.
    View view = this.callback.getChildTarget(currentView);
    boolean swipeable = this.callback.isSwipeable(view);
    ObjectAnimator animator = createTranslateAnimator(view, 0.0F);
    animator.setDuration(100);
    animator.addUpdateListener(new ReturnUpdateListener(this, view, swipeable));
    animator.addListener(new ReturnAnimatorListener(this, view, swipeable));
    animator.start();
  }

  public boolean handleTouchEvent(MotionEvent event)
  {
    // While a long press has fired, events are consumed without action; the flag is cleared only
    // by interceptTouch on down, up or cancel.
    if (this.longPressTriggered)
      return true;
    // Before a drag begins, events over a child are routed through interceptTouch so a down can
    // start tracking and a move can start dragging; returning true keeps the event stream coming.
    if (!this.isDragging)
    {
      View view = this.callback.getChildAtPosition(event);
      if (view != null)
      {
        interceptTouch(event);
        return true;
      }
      cancelLongPress();
      return false;
    }
    else
    {
      this.velocityTracker.addMovement(event);
      switch (event.getAction())
      {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (this.currentView != null)
        {
          // Velocity in px per second, capped at maxVelocity scaled by density, e.g. 2000 at
          // density 2 is 4000 px/s.
          this.velocityTracker.computeCurrentVelocity(1000, this.maxVelocity * this.density);
          float escapeVelocity = this.density * this.minFlingVelocity;
          float velocity = getPrimaryVelocity(this.velocityTracker);
          float perpendicularVelocity = getPerpendicularVelocity(this.velocityTracker);
          // The distance rule needs more than 40% of the target size, e.g. over 160 px for a 400
          // px view.
          boolean farEnough = Math.abs(getTranslation(this.targetView)) > 0.4 * getSize(targetView);
          // a fling counts only if fast enough, mostly along the swipe axis and in the dragged direction
          boolean fastEnough = Math.abs(velocity) > escapeVelocity && Math.abs(velocity) > Math.abs(perpendicularVelocity)
              && (velocity > 0.0F) == (getTranslation(this.targetView) > 0.0F);
          // A locked callback blocks dismissal only until the drag has passed the swipe threshold.
          boolean locked = this.callback.isSwipeLocked() && !this.swiping;
          if (this.callback.isSwipeable(this.currentView) && !locked && (fastEnough || farEnough))
          {
            // A fling passes its velocity so duration follows speed; a slow far drag passes 0,
            // which dismisses toward the side already dragged in defaultDuration.
            dismissChild(this.currentView, fastEnough ? velocity : 0.0F);
            return true;
          }
          this.callback.onSnapBackStart(this.currentView);
          snapChildBack(this.currentView, velocity);
        }
        break;
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_OUTSIDE:
        if (this.currentView != null)
        {
          float delta = getPrimaryCoord(event) - this.initialTouchPos;
          float absDelta = Math.abs(delta);
          // Once set, swiping stays true until the next down.
          if (absDelta >= getSwipeThreshold())
            this.swiping = true;
          boolean canBeDismissed = this.callback.isSwipeable(this.currentView);
          // views that cannot be swiped away only follow the finger a damped distance
          if (!canBeDismissed)
          {
            // Damped offset, e.g. size 400 and delta 200 gives 60 * sin(pi/4), about 42 px; from
            // 400 px on it stays at plus or minus 60.
            float size = getSize(this.targetView);
            float maxScrollDistance = 0.15F * size;
            if (absDelta >= size)
            {
              if (!(delta > 0.0F))
                maxScrollDistance = -maxScrollDistance;
              delta = maxScrollDistance;
            }
            else
            {
              delta = maxScrollDistance * (float)Math.sin(Math.PI / 2 * (delta / size));
            }
          }
          setTranslation(this.targetView, delta);
          // Uses the swipeable flag captured on down, not the value just read for damping.
          updateAlphaAndLayer(this.targetView, this.swipeable);
        }
        break;
      }
      return true;
    }
  }

  /**
   * Callback factor times the falsing threshold, truncated, e.g. 1.5 times 25 px gives 37.
   */
  private int getSwipeThreshold()
  {
    return (int)(this.callback.getSwipeThresholdFactor() * this.falsingThreshold);
  }
}
