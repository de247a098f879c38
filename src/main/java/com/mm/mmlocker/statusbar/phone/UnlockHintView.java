/*
 * Draws a column of upward chevrons with one highlighted; setCountdown chooses the highlighted
 * index and redraws.
 */
package com.mm.mmlocker.statusbar.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The hint over "Swipe up to unlock": a column of chevrons pointing up. setCountdown lights the
 * chevron at that place, 0 the top one; a value past the last lights none. CountdownRunnable
 * steps it from the bottom to the top, a wave that shows which way to swipe.
 */
public class UnlockHintView extends View {
    private static final int CHEVRONS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starts at CHEVRONS, one past the last index, so nothing is highlighted until setCountdown is
     * called.
     */
    private int lit = CHEVRONS;

    public UnlockHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void setCountdown(int value) {
        lit = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each chevron gets an equal band. A 500 px tall view gives bands of 100 px, and chevron 0
        // spans y 25 to 75 with its point at the top.
        float step = (float) getHeight() / CHEVRONS;
        float half = step / 2f;
        for (int i = 0; i < CHEVRONS; i++) {
            float middle = step * i + half;
            path.reset();
            path.moveTo(getWidth() * 0.2f, middle + half / 2f);
            path.lineTo(getWidth() / 2f, middle - half / 2f);
            path.lineTo(getWidth() * 0.8f, middle + half / 2f);
            // Unlit chevrons stay faintly visible at alpha 70 rather than disappearing.
            paint.setAlpha(i == lit ? 255 : 70);
            canvas.drawPath(path, paint);
        }
    }
}
