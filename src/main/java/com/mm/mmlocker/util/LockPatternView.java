/*
 * Keeps the attempt as an ordered list plus a 3x3 flag grid, which always mark the same dots and
 * change only through addCell and resetPattern. Touch events go to detectAndAddHit, which uses the
 * grid geometry to turn a point into a dot and tells the listener about each new dot, the start
 * and the end. onDraw reads the same list along with the display mode, the last finger point and
 * the animation start time. It works out all geometry again from the current size on every call.
 * Callers change what is shown through setPattern, setDisplayMode and clearPattern, and each of
 * these asks for a redraw.
 */
package com.mm.mmlocker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 pattern view. Touching and dragging across the dots adds them to the pattern in order
 * (a dot passed over between two others is added too); lifting the finger completes it. The
 * listener hears the start, each added dot, the completed pattern and a cleared attempt. The view
 * draws the dots and the line between the chosen ones, in the Wrong colour when told, and plays a
 * given pattern over and over in the Animate mode.
 */
public class LockPatternView extends View {
    private static final int COLOR_DOT = 0xFFFFFFFF;
    private static final int COLOR_CORRECT = 0xFFFFFFFF;
    private static final int COLOR_WRONG = 0xFFFF5252;
    /** Time the Animate mode spends on each dot. */
    private static final int ANIMATE_STEP_MS = 700;
    /** A touch within this share of a cell's side from its centre hits the dot. */
    private static final float HIT_FACTOR = 0.35f;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dots in drawing order. Listeners are handed this list itself, not a copy, so a listener that
     * keeps it sees it change on the next touch.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * drawn[row][column] is true exactly when that dot is in pattern, so hit tests can skip a used
     * dot without searching the list.
     */
    private final boolean[][] drawn = new boolean[3][3];

    private PatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inStealthMode = false;
    private boolean tactileFeedbackEnabled = true;
    /**
     * True from the first dot of a touch until the finger lifts or the touch is cancelled. Only
     * while it is true does onDraw trail the line to the finger.
     */
    private boolean patternInProgress = false;
    private float fingerX = -1;
    private float fingerY = -1;
    /**
     * The elapsedRealtime reading taken when Animate mode was set; onDraw measures the animation
     * from it.
     */
    private long animationStart;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    /** In stealth mode the dots and line of a correct or in-progress pattern are not shown. */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void setPattern(List<Cell> cells) {
        setPattern(DisplayMode.Correct, cells);
    }

    public void setPattern(DisplayMode mode, List<Cell> cells) {
        // The earlier pattern is always wiped first, so null or an empty list leaves an empty grid
        // in the given mode, and with Animate that throws.
        resetPattern();
        if (cells != null) {
            for (Cell cell : cells) {
                pattern.add(cell);
                drawn[cell.row][cell.column] = true;
            }
        }
        // The mode is set after the cells are in, so the Animate check sees them.
        setDisplayMode(mode);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        if (mode == DisplayMode.Animate) {
            if (pattern.isEmpty()) {
                throw new IllegalStateException("you must have a pattern to animate if you want to set the display mode to animate");
            }
            animationStart = SystemClock.elapsedRealtime();
            // Clearing the flag means a later switch out of Animate does not trail a line to a
            // stale finger point.
            patternInProgress = false;
        }
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /** A copy of the cells drawn so far. */
    public List<Cell> getPattern() {
        return new ArrayList<Cell>(pattern);
    }

    public void clearPattern() {
        resetPattern();
    }

    private void resetPattern() {
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                drawn[row][column] = false;
            }
        }
        // Any Wrong or Animate mode is dropped along with the cells, but patternInProgress is left
        // as it is.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for three 72dp cells (216dp) each way, and resolveSize lets an exact parent size or
        // a smaller limit win.
        int minimum = (int) (3 * 72 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(minimum, widthMeasureSpec), resolveSize(minimum, heightMeasureSpec));
    }

    /** The side of the square grid, centred in the view inside its padding. */
    private float gridSide() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 600x400 view with no padding gives a side of 400. Clamping to 0 covers
        // padding larger than the view.
        return Math.max(0, Math.min(width, height));
    }

    private float centerX(int column) {
        float side = gridSide();
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2;
        // Continuing the example, the grid starts 100 from the left, so the centre of column 0 is
        // 100 + 400 × 0.5 / 3 ≈ 166.7.
        return left + side * (column + 0.5f) / 3;
    }

    private float centerY(int row) {
        float side = gridSide();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2;
        return top + side * (row + 0.5f) / 3;
    }

    /** The dot under (x, y), or null. */
    private Cell cellAt(float x, float y) {
        // With a side of 400, each cell is about 133.3 and the hit radius about 46.7, so a touch
        // between dots hits nothing.
        float radius = gridSide() / 3 * HIT_FACTOR;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    /**
     * Adds the dot under (x, y) if it is not in the pattern yet, after the dot between it and the
     * last one when the line passes over one that is still free. Returns the dot added, or null.
     */
    private Cell detectAndAddHit(float x, float y) {
        Cell cell = cellAt(x, y);
        // Points off every dot and dots already used add nothing, so each dot appears at most
        // once.
        if (cell == null || drawn[cell.row][cell.column]) {
            return null;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            int gapRow = last.row;
            int gapColumn = last.column;
            // A jump of two rows counts as passing a middle row only when the column changes by 0
            // or 2, not by 1. From (0,0) to (2,2) both tests fire and (1,1) is added first. From
            // (0,0) to (0,2) only the column test fires and gives (0,1). From (0,0) to (2,1)
            // neither test fires.
            if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
                gapRow = last.row + (dRow > 0 ? 1 : -1);
            }
            if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
                gapColumn = last.column + (dColumn > 0 ? 1 : -1);
            }
            if ((gapRow != last.row || gapColumn != last.column) && !drawn[gapRow][gapColumn]) {
                addCell(Cell.of(gapRow, gapColumn));
            }
        }
        addCell(cell);
        // The flags make the buzz play even when the view or the system has haptic feedback turned
        // off.
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCell(Cell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        // The listener gets one call per dot, so a passed-over dot plus the touched one give two
        // calls.
        if (listener != null) {
            listener.onCellAdded(pattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so nothing is drawn or reported while input
        // is off.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty grid, dropping any earlier pattern and the
                // Wrong mode.
                resetPattern();
                fingerX = event.getX();
                fingerY = event.getY();
                if (detectAndAddHit(fingerX, fingerY) != null) {
                    patternInProgress = true;
                    if (listener != null) {
                        listener.onPatternStarted();
                    }
                } else if (patternInProgress) {
                    patternInProgress = false;
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The loop runs one step past the history so that the last pass uses the current
                // point. Checking every batched point keeps fast strokes from missing dots.
                for (int i = 0; i <= event.getHistorySize(); i++) {
                    float x = i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX();
                    float y = i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY();
                    int before = pattern.size();
                    detectAndAddHit(x, y);
                    // A try that began off the dots starts when the drag first reaches a dot, and
                    // the start is reported only once.
                    if (before == 0 && !pattern.isEmpty()) {
                        patternInProgress = true;
                        if (listener != null) {
                            listener.onPatternStarted();
                        }
                    }
                }
                fingerX = event.getX();
                fingerY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting with no dots reports nothing. Otherwise the cells stay on screen for the
                // listener to judge, and only the next touch or a caller clears them.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (listener != null) {
                        listener.onPatternCompleted(pattern);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears the grid and reports it only if a try was open, so a completed
                // pattern stays.
                if (patternInProgress) {
                    patternInProgress = false;
                    resetPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellSide = gridSide() / 3;
        if (cellSide <= 0) {
            return;
        }
        int count = pattern.size();
        float partX = -1;
        float partY = -1;
        if (displayMode == DisplayMode.Animate) {
            // One step per dot and one with the whole pattern, then again from the start.
            long elapsed = SystemClock.elapsedRealtime() - animationStart;
            // Example with 4 dots: the steps run 0 to 4 at 700 ms each, a 3.5 s cycle. At 1500 ms
            // the step is 2, so two dots show and the line runs 100/700 of the way from the second
            // dot to the third.
            int step = (int) ((elapsed / ANIMATE_STEP_MS) % (pattern.size() + 1));
            count = step;
            // Step 0 shows nothing, and the last step shows the whole pattern with no moving
            // segment.
            if (step > 0 && step < pattern.size()) {
                float fraction = (elapsed % ANIMATE_STEP_MS) / (float) ANIMATE_STEP_MS;
                Cell from = pattern.get(step - 1);
                Cell to = pattern.get(step);
                partX = centerX(from.column) + (centerX(to.column) - centerX(from.column)) * fraction;
                partY = centerY(from.row) + (centerY(to.row) - centerY(from.row)) * fraction;
            }
            // Schedules the next frame in 16 ms, so the animation keeps running without touch
            // input for as long as the mode is Animate.
            postInvalidateDelayed(16);
        } else if (patternInProgress) {
            partX = fingerX;
            partY = fingerY;
        }

        // Stealth hides everything except a Wrong pattern, Animate included, so a refused try
        // still shows in the Wrong colour.
        boolean showPattern = !inStealthMode || displayMode == DisplayMode.Wrong;
        int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

        if (showPattern && count > 0) {
            pathPaint.setColor(color);
            pathPaint.setAlpha(160);
            pathPaint.setStrokeWidth(cellSide * 0.06f);
            for (int i = 1; i < count; i++) {
                Cell a = pattern.get(i - 1);
                Cell b = pattern.get(i);
                canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), pathPaint);
            }
            if (partX >= 0) {
                Cell last = pattern.get(count - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), partX, partY, pathPaint);
            }
        }

        ringPaint.setStrokeWidth(cellSide * 0.03f);
        ringPaint.setColor(color);
        dotPaint.setColor(COLOR_DOT);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // A dot is drawn large with a ring only if it is among the first count dots, so in
                // Animate mode the dots light up in drawing order.
                boolean on = showPattern && isShown(row, column, count);
                float x = centerX(column);
                float y = centerY(row);
                if (on) {
                    ringPaint.setAlpha(255);
                    canvas.drawCircle(x, y, cellSide * 0.25f, ringPaint);
                    dotPaint.setColor(color);
                    canvas.drawCircle(x, y, cellSide * 0.09f, dotPaint);
                    dotPaint.setColor(COLOR_DOT);
                } else {
                    canvas.drawCircle(x, y, cellSide * 0.06f, dotPaint);
                }
            }
        }
    }

    /** Whether the dot is among the first count dots of the pattern. */
    private boolean isShown(int row, int column, int count) {
        for (int i = 0; i < count; i++) {
            Cell cell = pattern.get(i);
            if (cell.row == row && cell.column == column) {
                return true;
            }
        }
        return false;
    }
}
