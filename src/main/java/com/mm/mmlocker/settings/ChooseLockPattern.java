/*
 * Activity in which the user draws and confirms a new unlock pattern, driven by the Stage held in
 * uiStage. updateStage sets the header, footer, buttons and pattern input from the stage. The
 * footer buttons and the back key move between stages, and drawing events go to
 * PatternListenerImpl. Once the pattern is confirmed, saveAndFinish writes it as a digit string to
 * the default shared preferences, sets lock type 2 and returns it in the result. uiStage and the
 * chosen pattern survive re-creation through the saved instance state.
 */
package com.mm.mmlocker.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsTracker;
import com.mm.mmlocker.R;
import com.mm.mmlocker.util.Cell;
import com.mm.mmlocker.util.DisplayMode;
import com.mm.mmlocker.util.LinearLayoutWithDefaultTouchRecepient;
import com.mm.mmlocker.util.LockPatternView;
import com.mm.mmlocker.util.LockPrefs;
import com.mm.mmlocker.util.PatternListener;
import com.mm.mmlocker.util.PatternStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseLockPattern extends Activity implements View.OnClickListener 
{
    // how long to wait to clear a wrong pattern
    private static final int    WRONG_PATTERN_CLEAR_TIMEOUT_MS    = 2000;

    protected TextView          headerText;
    protected LockPatternView   lockPatternView;
    protected TextView          footerText;
    TextView                    footerLeftButton;
    TextView                    footerRightButton;

    /**
     * The first pattern drawn, kept so it can be saved once it is confirmed. It is null until set,
     * and reset to null by the Retry and Back buttons and by the back key during confirmation.
     */
    protected List<Cell>    pattern = null;
    /**
     * Sample pattern animated on the help screen. It is built during construction and wrapped so
     * it cannot be changed through this reference.
     */
    private final List<Cell> defaultPattern = Collections
                                           .unmodifiableList(createDefaultPattern());

    /**
     * Traces the top row left to right, then goes down the right column to the bottom-right cell.
     */
    private List<Cell> createDefaultPattern() 
    {
        final List<Cell> pattern = new ArrayList<Cell>();
        pattern.add(Cell.of(0, 0));
        pattern.add(Cell.of(0, 1));
        pattern.add(Cell.of(0, 2));
        pattern.add(Cell.of(1, 2));
        pattern.add(Cell.of(2, 2));
        return pattern;
    }

    /**
     * Receives drawing events from lockPatternView; setupViews attaches it to the view.
     */
    protected PatternListener lockPatternListener   = new PatternListenerImpl(this);

    /**
     * Changed only through updateStage in this class, so the views match it. It is saved by
     * ordinal.
     */
    Stage                       uiStage            = Stage.Introduction;

    /**
     * A single shared instance, so removeCallbacks can cancel a clear that is still pending.
     */
    Runnable                    clearPatternRunnable = new ClearPatternTask(this);

    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // If the lock type is still 0 when the activity goes away, no pattern was saved.
        // saveAndFinish sets type 2 before finishing, so a successful save shows no toast.
        if (0 == LockPrefs.getLockType(this)) {
            Toast.makeText(this, "Pattern NOT set", Toast.LENGTH_LONG).show();
        }

    }

    @Override 
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();

        // setupViews must run first, because lockPatternView is handed to the enclosing layout as
        // its touch recipient.
        LinearLayoutWithDefaultTouchRecepient topLayout = (LinearLayoutWithDefaultTouchRecepient) findViewById(R.id.topLayout);
        topLayout.setTouchRecipient(lockPatternView);

        // A fresh start begins at Introduction. After re-creation the saved pattern is decoded,
        // the saved stage is restored by ordinal, and updateStage rebuilds the UI.
        if (savedInstanceState == null) {
            updateStage(Stage.Introduction);
        }
        else {
            // Restore the pattern saved before the activity was re-created
            final String retryPattern = savedInstanceState.getString("chosenPattern");
            if (retryPattern != null) {
                pattern = PatternStorage.decode(retryPattern);
            }
            // getInt returns 0 when the key is missing, which selects the first declared Stage
            // constant.
            updateStage(Stage.values()[savedInstanceState.getInt("uiStage")]);
        }
    }

    /**
     * Keep all the logic for setting up and rendering the view here.
     */
    protected void setupViews() {
        setContentView(R.layout.choose_lock_pattern);
        headerText = (TextView) findViewById(R.id.headerText);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPattern);
        lockPatternView.setOnPatternListener(lockPatternListener);
        lockPatternView.setTactileFeedbackEnabled(PatternStorage.isTactileFeedbackEnabled());
        lockPatternView.setInStealthMode(false);

        footerText = (TextView) findViewById(R.id.footerText);
        // Lets clickable spans in the footer text respond to taps.
        footerText.setMovementMethod(LinkMovementMethod.getInstance());
        footerLeftButton = (TextView) findViewById(R.id.footerLeftButton);
        footerRightButton = (TextView) findViewById(R.id.footerRightButton);

        footerLeftButton.setOnClickListener(this);
        // These texts are later replaced by updateStage from each stage's button modes.
        footerLeftButton.setText(R.string.lockpattern_restart_button_text);
        footerRightButton.setOnClickListener(this);
        footerRightButton.setText(R.string.confirm);
    }

    @Override
    public void onClick(View v) {
        // Retry and Back both drop the pattern and restart at Introduction. Cancel finishes with
        // RESULT_CANCELED. Any other visible mode is treated as a state error.
        if (v == footerLeftButton) {
            if (uiStage.leftMode == LeftButtonMode.Retry) {
                pattern = null;
                lockPatternView.clearPattern();
                updateStage(Stage.Introduction);
            } else if (uiStage.leftMode == LeftButtonMode.Cancel) {
                // They are canceling the entire retry procedure.
                setResult(RESULT_CANCELED);
                finish();
            } else if (uiStage.leftMode == LeftButtonMode.Back) {
                pattern = null;
                lockPatternView.clearPattern();
                updateStage(Stage.Introduction);
            } else {
                throw new IllegalStateException("left footer button pressed, but stage of " +
                        uiStage + " doesn't make sense");
            }
        } else if (v == footerRightButton) {

            // Each right-button mode is valid in one stage only. Continue in FirstChoiceValid
            // moves to NeedToConfirm. Confirm in ChoiceConfirmed saves and finishes. Ok in
            // HelpScreen returns to Introduction. A mismatch throws.
            if (uiStage.rightMode == RightButtonMode.Continue) {
                if (uiStage != Stage.FirstChoiceValid) {
                    throw new IllegalStateException("expected ui stage "
                            + Stage.FirstChoiceValid + " when button is "
                            + RightButtonMode.Continue);
                }
                updateStage(Stage.NeedToConfirm);
            } else if (uiStage.rightMode == RightButtonMode.Confirm) {
                if (uiStage != Stage.ChoiceConfirmed) {
                    throw new IllegalStateException("expected ui stage "
                            + Stage.ChoiceConfirmed + " when button is "
                            + RightButtonMode.Confirm);
                }
                saveAndFinish(this);
            } else if (uiStage.rightMode == RightButtonMode.Ok) {
                if (uiStage != Stage.HelpScreen) {
                    throw new IllegalStateException(
                            "Help screen is only mode with ok button, but "
                                    + "stage is " + uiStage);
                }
                lockPatternView.clearPattern();
                lockPatternView.setDisplayMode(DisplayMode.Correct);
                updateStage(Stage.Introduction);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check ignores auto-repeated back events for the help screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (uiStage == Stage.HelpScreen) {
                updateStage(Stage.Introduction);
                return true;
            }

        }

        // During confirmation, back drops the first pattern and restarts, and this check also acts
        // on repeated events. In all other stages back falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                (uiStage == Stage.NeedToConfirm
                || uiStage == Stage.ChoiceConfirmed || uiStage == Stage.ConfirmWrong)) {
            pattern = null;
            lockPatternView.clearPattern();
            updateStage(Stage.Introduction);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override 
    protected void onSaveInstanceState(Bundle outState) 
    {
        // Save the UI stage callback so Activity re-creation events due to
        // screen orientation changes or other events work seamlessly.
        outState.putInt("uiStage", uiStage.ordinal());
        // The pattern is saved only when one exists; onCreate treats a missing key as no pattern.
        if (pattern != null) {
            outState.putString("chosenPattern", PatternStorage.encode(pattern));
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Updates the messages and buttons appropriate to what stage we're at.
     *
     * @param stage The stage we're updating to.
     */
    protected void updateStage(Stage stage) {
        uiStage = stage;

        // header text, footer text, visibility and
        // enabled state all known from the stage
        if (uiStage == Stage.ChoiceTooShort) {
            headerText.setText(getResources().getString(
                    uiStage.headerMessage, PatternListenerImpl.MIN_PATTERN_SIZE));
        }
        else {
            headerText.setText(uiStage.headerMessage);
        }

        // A footerMessage of -1 means no footer. The intro footer string is shown wrapped in the
        // help link span instead of as plain text.
        if (stage.footerMessage == -1) {
            // should not show define footer
            footerText.setText("");
        } else {
            if (stage.footerMessage == R.string.lockpattern_recording_intro_footer2) {
                footerText.setText(buildFooterText());
            } else {
                footerText.setText(stage.footerMessage);
            }
        }

        // Gone hides the left button entirely. Every other mode shows it with the mode's own text
        // and enabled state.
        if (stage.leftMode == LeftButtonMode.Gone) {
            footerLeftButton.setVisibility(View.GONE);
        } else {
            footerLeftButton.setVisibility(View.VISIBLE);
            footerLeftButton.setText(stage.leftMode.text);
            footerLeftButton.setEnabled(stage.leftMode.enabled);
        }

        footerRightButton.setText(stage.rightMode.text);
        footerRightButton.setEnabled(stage.rightMode.enabled);

        // same for whether the pattern is enabled
        if (stage.patternEnabled) {
            lockPatternView.enableInput();
        } else {
            lockPatternView.disableInput();
        }

        // the rest of the stuff varies enough that it is easier just to handle
        // on a case by case basis.
        lockPatternView.setDisplayMode(DisplayMode.Correct);

        switch (uiStage) {
            case Introduction:
                lockPatternView.clearPattern();
                break;
            case HelpScreen:
                lockPatternView.setPattern(DisplayMode.Animate, defaultPattern);
                break;
            // Both error stages mark the drawing as wrong and clear it after two seconds through
            // clearPatternWithDelay.
            case ChoiceTooShort:
                lockPatternView.setDisplayMode(DisplayMode.Wrong);
                clearPatternWithDelay();
                break;
            case FirstChoiceValid:
                break;
            // Confirmation starts from an empty grid, while pattern still holds the first choice.
            case NeedToConfirm:
                lockPatternView.clearPattern();
                break;
            case ConfirmWrong:
                lockPatternView.setDisplayMode(DisplayMode.Wrong);
                clearPatternWithDelay();
                break;
            case ChoiceConfirmed:
                break;
        }
    }

    /**
     * Build the spannable text for the footer where the user is supposed to
     * draw their pattern, covered by a help link span.
     */
    private CharSequence buildFooterText() 
    {
        final Object helpSpan = new HelpLinkSpan(ChooseLockPattern.this);
        final String message = getString(R.string.lockpattern_recording_intro_footer2);
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);

        // The span covers the whole message, so a tap anywhere on the footer text triggers it.
        spannableStringBuilder.setSpan(helpSpan, 0, spannableStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    private void clearPatternWithDelay() {
        // Cancelling a pending clear first means repeated errors restart the two-second wait
        // instead of queuing extra clears.
        lockPatternView.removeCallbacks(clearPatternRunnable);
        lockPatternView.postDelayed(clearPatternRunnable, WRONG_PATTERN_CLEAR_TIMEOUT_MS);
    }

    /**
     * pattern must be set before this runs, since patternToString iterates it. The string is
     * written with commit, which saves synchronously, and the same string is returned as
     * EXTRA_DATA_PWD.
     */
    private void saveAndFinish(Context context) {
    	AnalyticsTracker.onEvent(this, "set_pattern_success");  
        final Intent intent = new Intent();
        final String pattern_pwd = patternToString(pattern);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // 保存手势锁密码

        editor.putString("key_lock_pattern_pwd", pattern_pwd);
        editor.commit();
        // 设置加锁类型为手势加锁
        LockPrefs.setLockType(context, 2);

        intent.putExtra("EXTRA_DATA_PWD", pattern_pwd);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Utility method to convert a list of Cell objects to string
     */
    public static String patternToString(List<Cell> pattern) {

        String result = "";
        for (Cell cell : pattern) {
            // Each cell becomes its 1-based index with three cells per row, and the digits are
            // concatenated. For example, the default pattern gives 1, 2, 3, 6, 9, which is
            // "12369". An empty list gives "".
            result = result + (cell.row * 3 + cell.column + 1);
        }
        return result;
    }

    /**
     * Resume and pause report this page to AnalyticsTracker as ChooseLockPattern.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.onPageStart("ChooseLockPattern");
        AnalyticsTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.onPageEnd("ChooseLockPattern");
        AnalyticsTracker.onPause(this);
    }
}
