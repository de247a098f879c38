/*
 * Linear layout that paints an expanding, fading circle over its children after a gesture the
 * detector accepts. Touches reach the GestureDetector from both onInterceptTouchEvent and
 * onTouchEvent. An accepted touch fixes the centre and maximum radius and sets running. draw()
 * then paints one frame per call and posts frameRunnable after frameDelay ms. At the end it resets
 * the frame state, forwards an item click to an AdapterView parent and notifies rippleListener.
 * The one-argument constructor reads no attributes, leaving the paint, handler and detector null.
 */
package com.mm.mmlocker.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mm.mmlocker.R;
import com.mm.mmlocker.StyleableIds;

/**
 * A layout that draws a touch ripple effect.
 */
public class RippleView extends LinearLayout {


    private Paint ripplePaint;
    private int rippleColor;
    private Integer rippleType;
    private int radiusPadding;
    /**
     * Milliseconds between frames, and also the step of the progress value frameIndex * frameDelay
     * / totalFrames.
     */
    private int frameDelay = 10;
    /**
     * Compared against frameIndex * frameDelay, so with the defaults 100 and 10 a ripple lasts 10
     * frames.
     */
    private int totalFrames = 100;
    /**
     * Alpha (0-255) the fill starts at before it fades.
     */
    private int startAlpha = 40;
    private float maxRadius = 0;
    private Bitmap drawingCache;
    private boolean running = false;
    private int frameIndex = 0;
    private int bitmapFrames = 0;
    /**
     * -1 means unset. When the bitmap phase begins it is set once per ripple to the milliseconds
     * left at that frame.
     */
    private int bitmapDuration = -1;
    /**
     * -1 until the first ripple picks a centre.
     */
    private float centerX = -1;
    private float centerY = -1;
    private Boolean animateOnTouch;
    private float maxScale;
    private Handler handler;
    private int animDuration;
    private ScaleAnimation scaleAnimation;
    private int viewWidth, viewHeight;
    private Boolean centerRipple;
    private RippleTouchHelper touchHelper = new RippleTouchHelper(this);

    private GestureDetector gestureDetector;

    private final Runnable frameRunnable = new RippleFrameRunnable(this);

    private RippleListener rippleListener;


    public RippleView(Context context) {
        super(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Read attributes from XML layout.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            // The indices 0-9 address entries of StyleableIds.rippleViewAttrs by position, so that
            // array's order must match these reads.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.rippleViewAttrs);
            rippleColor = a.getColor(4, getResources().getColor(R.color.rippelColor));
            rippleType = a.getInt(6, 0);
            animateOnTouch = a.getBoolean(8, false);
            centerRipple = a.getBoolean(5, false);
            totalFrames = a.getInteger(2, totalFrames);
            frameDelay = a.getInteger(1, frameDelay);
            startAlpha = a.getInteger(0, startAlpha);
            radiusPadding = a.getDimensionPixelSize(7, 0);
            // A Handler created with no arguments binds to the current thread's looper, so posted
            // frames run on the constructing thread.
            handler = new Handler();
            maxScale = a.getFloat(9, 1.03f);
            animDuration = a.getInt(3, 200);
            a.recycle();

            ripplePaint = new Paint();
            ripplePaint.setAntiAlias(true);
            ripplePaint.setStyle(Paint.Style.FILL);
            ripplePaint.setColor(rippleColor);
            ripplePaint.setAlpha(startAlpha);

            // By default a layout draws nothing
            setWillNotDraw(false);

            gestureDetector = new GestureDetector(context, new RippleGestureListener(this));

            // The drawing cache supplies the snapshot that ripple type 1 draws.
            setDrawingCacheEnabled(true);
            setClickable(true);

        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (running) {
            // Ends once elapsed time reaches the total. With the defaults, frameIndex 0-9 draw
            // circles, and the call at frameIndex 10 (100 <= 100) resets.
            if (totalFrames <= (frameIndex * frameDelay)) {
                running = false;
                frameIndex = 0;
                bitmapDuration = -1;
                bitmapFrames = 0;
                canvas.restore();
                invalidate();
                // The item click reaches an AdapterView parent when the ripple finishes, not when
                // the touch happens.
                dispatchItemClick(false);
                if (rippleListener != null) {
                    rippleListener.onRippleFinished(this);
                }

            } else {
                handler.postDelayed(frameRunnable, frameDelay);

                if (frameIndex == 0) {
                    canvas.save();
                }

                // The radius grows linearly with progress: maxRadius 100 at frameIndex 4 with the
                // defaults gives 100 * 40 / 100 = 40 px.
                canvas.drawCircle(centerX, centerY, maxRadius * ((float) frameIndex * frameDelay / totalFrames), ripplePaint);

                // The snapshot is drawn with this temporary colour, and rippleColor is set back
                // right after.
                ripplePaint.setColor(Color.parseColor("#ffff4444"));
                // Type 1 adds a growing snapshot circle once progress passes 0.4. With the
                // defaults that begins at frameIndex 5 (50/100), because 0.4 itself does not pass.
                if (rippleType == 1 && drawingCache != null && (((float) frameIndex * frameDelay / totalFrames) > 0.4f)) {

                    if (bitmapDuration == -1) {
                        // The milliseconds left at the first bitmap frame are 100 - 50 = 50 with
                        // the defaults. bitmapFrames 1 to 5 then give 20% to 100% of maxRadius.
                        bitmapDuration = totalFrames - (frameIndex * frameDelay);
                    }

                    bitmapFrames++;

                    Bitmap bp = makeRippleBitmap((int) (maxRadius * ((float) bitmapFrames * frameDelay / bitmapDuration)));

                    canvas.drawBitmap(bp, 0, 0, ripplePaint);

                    // Each frame allocates a bitmap of the cache's size and recycles it right
                    // after drawing.
                    bp.recycle();

                }

                ripplePaint.setColor(rippleColor);

                if (rippleType == 1) {

                    // Type 1 keeps full alpha until progress passes 0.6, then fades by bitmap
                    // progress: bitmapFrames 2 with bitmapDuration 50 gives 40 - 40 * 0.4 = 24.
                    // The alpha set here applies to the next frame's circle.
                    if (((float) frameIndex * frameDelay / totalFrames) > 0.6f) {
                        ripplePaint.setAlpha((int) (startAlpha - (startAlpha * ((float) bitmapFrames * frameDelay / bitmapDuration))));
                    } else {
                        ripplePaint.setAlpha(startAlpha);
                    }

                } else {
                    // Other types fade linearly with overall progress: frameIndex 5 gives 40 - 40
                    // * 0.5 = 20.
                    ripplePaint.setAlpha((int) (startAlpha - (startAlpha * ((float) frameIndex * frameDelay / totalFrames))));
                }


                frameIndex++;

            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The pivot is the view centre in pixels. The animation is rebuilt on each size change so
        // it follows the current size.
        scaleAnimation = new ScaleAnimation(1f, maxScale, 1f, maxScale, w / 2, h / 2);
        scaleAnimation.setDuration(animDuration);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setRepeatCount(0);
    }

    public void startRipple(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        startRippleAt(x, y);
    }

    private void startRippleAt(float x, float y) {
        if (isEnabled()) {
            if (!running) {
                if (animateOnTouch) {//执行缩放动画
                    startAnimation(scaleAnimation);
                }
                // Type 2 uses the whole larger side as the radius and other types half of it,
                // minus radiusPadding. A 300x200 view of type 0 gets 150 - radiusPadding.
                maxRadius = Math.max(viewWidth, viewHeight);

                if (rippleType != 2) {
                    maxRadius = maxRadius / 2;
                }

                maxRadius -= radiusPadding;
                // Type 1 always starts at the centre, because its snapshot circle is cut around
                // the same point.
                if (centerRipple || rippleType == 1) {
                    centerX = getMeasuredWidth() / 2;
                    centerY = getMeasuredHeight() / 2;
                } else {
                    centerX = x;
                    centerY = y;
                }
                running = true;
                // The snapshot is fetched only while drawingCache is null, so later ripples keep
                // the same reference.
                if (rippleType == 1 && drawingCache == null) {
                    drawingCache = getDrawingCache(true);
                }
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A ripple starts only when the detector reports the event as handled. A ripple that is
        // already running is left to finish.
        if (gestureDetector.onTouchEvent(event)) {
            startRipple(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        // Never intercept, so the children still receive the touch events
        return false;
    }

    /**
     * Forwards the click to the enclosing AdapterView's item listeners.
     */
    private void dispatchItemClick(Boolean longClick) {

        // Does nothing unless the direct parent is an AdapterView. The position comes from the
        // parent's lookup of this view.
        if (this.getParent() instanceof AdapterView) {
            AdapterView<?> parent = (AdapterView<?>) this.getParent();
            int positionForView = parent.getPositionForView(this);
            long itemIdAtPosition = parent.getItemIdAtPosition(positionForView);

            if (longClick) {
                if (parent.getOnItemLongClickListener() != null) {
                    parent.getOnItemLongClickListener().onItemLongClick(parent, this, positionForView, itemIdAtPosition);
                }
            } else {
                if (parent.getOnItemClickListener() != null) {
                    parent.getOnItemClickListener().onItemClick(parent, this, positionForView, itemIdAtPosition);
                }
            }

        }
    }

    /**
     * Copies the circle of the given radius around the ripple centre out of the drawing cache.
     *
     * @param size radius of the circle
     * @return bitmap of the drawing cache's size holding only that circle
     */
    private Bitmap makeRippleBitmap(int size) {

        // Draws an opaque circle, then SRC_IN keeps only the cache pixels inside it. The source
        // and destination rects are equal, so the pixels stay in place.
        Bitmap output = Bitmap.createBitmap(drawingCache.getWidth(),
                drawingCache.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect((int) (centerX - size), (int) (centerY - size), (int) (centerX + size), (int) (centerY + size));
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(centerX, centerY, size, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(drawingCache, rect, rect, paint);

        return output;
    }

}
