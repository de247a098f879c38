/*
 * Text field that strokes a white line along its bottom row after its normal drawing. Each
 * constructor sets up the same paint.
 */
package com.mm.mmlocker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that draws a white line along its bottom edge.
 */
public class PinEditText extends EditText {
    private Paint mLinePaint;

    public PinEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLinePaint();
    }

    public PinEditText(Context context) {
        super(context);
        initLinePaint();
    }

    public PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLinePaint();
    }

    private void initLinePaint() {
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by one pixel so the line stays inside the bounds: a 200x50 view gets a line from
        // (0,49) to (199,49).
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, mLinePaint);
    }

}
