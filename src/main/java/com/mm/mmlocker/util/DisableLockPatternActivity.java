/*
 * Shows a pattern-entry screen over the wallpaper background, with pattern input handled by a
 * PatternInputListener. The back arrow finishes with RESULT_CANCELED. The root layout forwards
 * touches no child consumes to the pattern view. A ClearPatternTask is scheduled on the pattern
 * view through resetPatternDelayed. Any chosen pattern is written to the saved state as a string.
 */
package com.mm.mmlocker.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.weather.WallpaperBlur;

import java.util.List;

public class DisableLockPatternActivity extends Activity implements View.OnClickListener {
    Context context;
    private ImageView backButton;
    protected List chosenPattern = null;
    Runnable clearPatternTask = new ClearPatternTask(this);
    protected LockPatternView patternView;
    protected PatternListener patternListener = new PatternInputListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removing the pending run first means repeated calls restart the 2000 ms delay instead of
     * queueing several clears; calls at 0 ms and 1500 ms give one run at 3500 ms.
     */
    final void resetPatternDelayed() {
        patternView.removeCallbacks(clearPatternTask);
        patternView.postDelayed(clearPatternTask, 2000);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        context = this;
        super.onCreate(bundle);
        // requestWindowFeature must come before setContentView, which runs inside
        // setupPatternView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupPatternView();
        // This lookup works only after setupPatternView has set the content view; the layout then
        // gets the wallpaper background and forwards stray touches to patternView.
        LinearLayoutWithDefaultTouchRecepient layout = (LinearLayoutWithDefaultTouchRecepient) findViewById(R.id.topLayout);
        WallpaperBlur.applyWallpaperBackground(context, layout, false);
        layout.setTouchRecipient(patternView);
    }

    protected void setupPatternView() {
        setContentView(R.layout.unlock_pattern_view);
        backButton = (ImageView) findViewById(R.id.back_up);
        patternView = (LockPatternView) findViewById(R.id.lockPattern);
        patternView.setOnPatternListener(patternListener);
        // Stealth mode is read from PatternStorage each time the view is set up.
        patternView.setInStealthMode(PatternStorage.isStealthMode());
        patternView.setTactileFeedbackEnabled(false);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        if (chosenPattern != null) {
            // Saved only when a pattern has been chosen, under "chosenPattern", in
            // PatternStorage's string form.
            bundle.putString("chosenPattern", PatternStorage.patternToString(chosenPattern));
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.onPageStart("UnlockPatternActivity");
        AnalyticsTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.onPageEnd("UnlockPatternActivity");
        AnalyticsTracker.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_up:
                setResult(RESULT_CANCELED);
                finish();
                return;
            default:
                return;
        }
    }
}
