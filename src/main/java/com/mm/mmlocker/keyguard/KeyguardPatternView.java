/*
 * Checks a drawn pattern against the saved one and drives the shared unlock flow of
 * KeyguardUnlockView. After inflation it wires the LockPatternView's listener and its stealth and
 * tactile settings from PatternStorage. When both the preference flag and the saved file are
 * present, it shows that photo cut to an oval. A completed pattern is compared as a string with
 * the pattern LockPrefs holds: a match calls unlocked, while a mismatch shows the wrong state,
 * counts a wrong try and posts clearPattern. A new stroke, a clear, a reset or detaching removes
 * that pending clear.
 */
package com.mm.mmlocker.keyguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.util.DisplayMode;
import com.mm.mmlocker.util.LockPatternView;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.PatternListener;
import com.mm.mmlocker.util.PatternStorage;

import java.io.File;
import java.util.List;

/**
 * The lock screen's pattern unlock (layout keyguard_pattern_view, lock type 2). The saved pattern
 * calls the host's OnUnlockListener; a wrong one is shown in the wrong colour with a message, and
 * cleared two seconds later. Over the grid lies the user's circle photo when the lock type was
 * chosen with one (option five).
 */
public class KeyguardPatternView extends KeyguardUnlockView implements PatternListener {
    /**
     * Milliseconds the wrong pattern stays on screen before clearPattern resets the grid.
     */
    private static final long CLEAR_DELAY = 2000;

    private LockPatternView patternView;

    private final Runnable clearPattern = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public KeyguardPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        patternView = (LockPatternView) findViewById(R.id.lockPattern);
        patternView.setOnPatternListener(this);
        // Stealth and tactile settings are read only here at inflation; this view does not read
        // them again later.
        patternView.setInStealthMode(PatternStorage.isStealthMode());
        patternView.setTactileFeedbackEnabled(PatternStorage.isTactileFeedbackEnabled());
        showCustomPhoto((ImageView) findViewById(R.id.keyguard_pattern_photo));
    }

    private void showCustomPhoto(ImageView photoView) {
        File file = KeyguardApplication.getCustomPatternFile();
        // The flag and the file are both required; if either is missing, or the file does not
        // decode, the photo view keeps whatever the layout gave it.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("isLock_pattern_five", false)
                && file.exists()) {
            Bitmap photo = BitmapFactory.decodeFile(file.getPath());
            if (photo != null) {
                // Cut to its circle again: the saved JPEG has the corners around it filled in.
                Bitmap circle = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                // The shader draws the photo at its own size, so the oval inscribed in the full
                // bitmap shows the photo and leaves the corners transparent; a 200x300 photo gives
                // a 200x300 ellipse, not a circle.
                new Canvas(circle).drawOval(0, 0, photo.getWidth(), photo.getHeight(), paint);
                photoView.setImageBitmap(circle);
                photoView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, a clear still pending at detach would later run reset on a view no longer
        // on screen.
        removeCallbacks(clearPattern);
    }

    /** The screen came on while locked: an empty grid and the prompt. */
    public static void onScreenTurnedOn() {
        resetShown(KeyguardPatternView.class);
    }

    /** The pattern lock was dropped: the wrong tries start again from none. */
    public static void resetLockState() {
        resetLockState(KeyguardPatternView.class);
    }

    @Override
    public void reset() {
        // Dropping the pending clear first means a reset, such as the one when the screen turns
        // on, is not followed two seconds later by a second reset.
        removeCallbacks(clearPattern);
        patternView.clearPattern();
        messageArea.setText(R.string.unlock_pattern_title);
    }

    @Override
    public void onPatternStarted() {
        // A new stroke inside the two seconds cancels the pending clear, so the grid is not wiped
        // while the user draws, and the error text goes back to the prompt.
        removeCallbacks(clearPattern);
        messageArea.setText(R.string.unlock_pattern_title);
    }

    @Override
    public void onPatternCleared() {
        removeCallbacks(clearPattern);
    }

    @Override
    public void onCellAdded(List pattern) {
    }

    @Override
    public void onPatternCompleted(List pattern) {
        String saved = LockPrefs.getSavedPattern(getContext());
        File photo = KeyguardApplication.getPatternPhotoFile();
        // A null saved pattern always counts as wrong; the comparison uses PatternStorage's string
        // form of the list of cells.
        if (saved != null && saved.equals(PatternStorage.patternToString(pattern))) {
            unlocked(photo);
        } else {
            patternView.setDisplayMode(DisplayMode.Wrong);
            messageArea.setText(R.string.unlock_error_pin);
            wrongTry(photo);
            // The wrong state stays up for CLEAR_DELAY unless the user starts a new pattern first,
            // which removes this callback.
            postDelayed(clearPattern, CLEAR_DELAY);
        }
    }
}
