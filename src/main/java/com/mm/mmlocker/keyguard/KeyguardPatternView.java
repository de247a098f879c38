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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.util.DisplayMode;
import com.mm.mmlocker.util.LockPatternView;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.PatternListener;
import com.mm.mmlocker.util.PatternStorage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The lock screen's pattern unlock (layout keyguard_pattern_view, lock type 2). The saved pattern
 * calls the host's OnUnlockListener; a wrong one is shown in the wrong colour with a message, and
 * cleared two seconds later. Over the grid lies the user's circle photo when the lock type was
 * chosen with one (option five).
 */
public class KeyguardPatternView extends LinearLayout implements PatternListener {
    private static final long CLEAR_DELAY = 2000;

    /** The view on screen, for the statics the service and the lock-type screen call. */
    private static WeakReference<KeyguardPatternView> shown = new WeakReference<KeyguardPatternView>(null);
    /** Wrong tries in a row; kept while the lock is up, so turning the screen off counts on. */
    private static int wrongTries;

    private LockPatternView patternView;
    private TextView messageArea;
    private TextView batteryLine;
    private OnUnlockListener listener;

    private final Runnable clearPattern = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public KeyguardPatternView(Context context) {
        this(context, null);
    }

    public KeyguardPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageArea = (TextView) findViewById(R.id.keyguard_message_area);
        batteryLine = (TextView) findViewById(R.id.keyguard_battery_status);
        patternView = (LockPatternView) findViewById(R.id.lockPattern);
        patternView.setOnPatternListener(this);
        patternView.setInStealthMode(PatternStorage.isStealthMode());
        patternView.setTactileFeedbackEnabled(PatternStorage.isTactileFeedbackEnabled());
        showCustomPhoto((ImageView) findViewById(R.id.keyguard_pattern_photo));
    }

    private void showCustomPhoto(ImageView photoView) {
        File file = KeyguardApplication.getCustomPatternFile();
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("isLock_pattern_five", false)
                && file.exists()) {
            Bitmap photo = BitmapFactory.decodeFile(file.getPath());
            if (photo != null) {
                // Cut to its circle again: the saved JPEG has the corners around it filled in.
                Bitmap circle = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(circle).drawOval(0, 0, photo.getWidth(), photo.getHeight(), paint);
                photoView.setImageBitmap(circle);
                photoView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shown = new WeakReference<KeyguardPatternView>(this);
        BatteryStatus.attach(batteryLine);
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shown.get() == this) {
            shown.clear();
        }
        BatteryStatus.detach(batteryLine);
        removeCallbacks(clearPattern);
    }

    /** The screen came on while locked: an empty grid and the prompt. */
    public static void onScreenTurnedOn() {
        KeyguardPatternView view = shown.get();
        if (view != null) {
            view.reset();
        }
    }

    /** The pattern lock was dropped: the wrong tries start again from none. */
    public static void resetLockState() {
        wrongTries = 0;
        onScreenTurnedOn();
    }

    /** An empty grid and the prompt. */
    public void reset() {
        removeCallbacks(clearPattern);
        patternView.clearPattern();
        messageArea.setText(R.string.unlock_pattern_title);
    }

    @Override
    public void onPatternStarted() {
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
        if (saved != null && saved.equals(PatternStorage.patternToString(pattern))) {
            wrongTries = 0;
            reset();
            IntruderWatch.onUnlocked(getContext(), listener, photo);
        } else {
            patternView.setDisplayMode(DisplayMode.Wrong);
            messageArea.setText(R.string.unlock_error_pin);
            IntruderWatch.onWrongTry(getContext(), ++wrongTries, photo);
            postDelayed(clearPattern, CLEAR_DELAY);
        }
    }
}
