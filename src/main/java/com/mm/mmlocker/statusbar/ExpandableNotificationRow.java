/*
 * Height drives content here: setActualHeight and the first measure both compare the actual height
 * with notification_min_height to choose between the one-line and the full text, cross-fading when
 * attached. The intrinsic height comes from three flags: while userLocked, it is whatever a pull
 * set; otherwise a floating or user-expanded row takes the larger of min height and content
 * height, and any other row the min height. The guts are inflated only when first needed;
 * listeners set before then are kept in fields with package getters, and onViewAdded gives new
 * guts the row's height and app details.
 */
package com.mm.mmlocker.statusbar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.notification.Notification;
import com.mm.mmlocker.notification.NotificationGuts;

import java.util.Date;

/**
 * One notification in the list (layout status_bar_notification_row): app icon, title, text and
 * time. Collapsed it shows one line of text; pulled open (expanded) it shows the whole text. Its
 * NotificationGuts wait in a ViewStub until a long press needs them.
 */
public class ExpandableNotificationRow extends ActivatableNotificationView {
    /**
     * Duration of the cross-fade between the one-line and the full text.
     */
    private static final int CROSS_FADE_MS = 150;

    /**
     * Checked for null before every use, since the guts exist only once the stub is inflated.
     */
    NotificationGuts guts;
    private View.OnClickListener gutsSettings;
    private View.OnClickListener gutsCallback;
    private StatusBarNotification notification;

    private final int rowMinHeight;
    /**
     * The user's choice to show the row expanded; setUserExpanded sets it only on a row that can
     * expand.
     */
    private boolean userExpanded;
    /**
     * While true, a pull owns the height and getIntrinsicHeight returns the actual height.
     */
    private boolean userLocked;
    private boolean floating;
    /**
     * The text shown now, so showText acts only on a change.
     */
    private boolean showingExpanded;

    private StatusBarIconView iconView;
    private TextView titleView;
    private TextView textView;
    private TextView bigTextView;
    private TextView timeView;

    public ExpandableNotificationRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rowMinHeight = getResources().getDimensionPixelSize(R.dimen.notification_min_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (StatusBarIconView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        textView = (TextView) findViewById(R.id.text);
        bigTextView = (TextView) findViewById(R.id.big_text);
        timeView = (TextView) findViewById(R.id.time);
        // The stub is found here only to attach the listener; once inflated it leaves the tree,
        // and inflateGuts relies on that.
        ViewStub gutsStub = (ViewStub) findViewById(R.id.notification_guts_stub);
        gutsStub.setOnInflateListener(new GutsInflateListener(this));
    }

    /**
     * Shows the notification: its icon (the app's when it has no large icon), title, text and
     * the time it was posted.
     */
    public void setStatusBarNotification(StatusBarNotification sbn) {
        this.notification = sbn;
        Notification n = sbn.getNotification();
        Bundle extras = n.extras;
        iconView.setNotification(n);
        // Without a large icon, the icon view is set after setNotification to a StatusBarIcon
        // carrying the package name, so this call has the last word.
        if (n.largeIcon == null) {
            iconView.set(new StatusBarIcon(sbn.getPackageName(), 0, 0, 0, null));
        }
        titleView.setText(extras.getString(Notification.EXTRA_TITLE));
        // Both text views get the same string; which one shows follows the height through
        // showText.
        textView.setText(extras.getString(Notification.EXTRA_TEXT));
        bigTextView.setText(extras.getString(Notification.EXTRA_TEXT));
        // Only the time of when is shown, in the device's 12/24-hour format; the date is left out.
        timeView.setText(DateFormat.getTimeFormat(getContext()).format(new Date(n.when)));
        // New text can change the content height, which only a new measure recomputes.
        requestLayout();
    }

    public StatusBarNotification getStatusBarNotification() {
        return notification;
    }

    public boolean isClearable() {
        // A row with no notification counts as not clearable.
        return notification != null && notification.isClearable();
    }

    /**
     * Inflates the guts on first use; returns them.
     */
    public NotificationGuts inflateGuts() {
        // After the first inflate the stub is no longer in the tree, so later calls skip it and
        // return the guts as they are.
        ViewStub gutsStub = (ViewStub) findViewById(R.id.notification_guts_stub);
        if (gutsStub != null) {
            // This method does not assign guts; it returns whatever the field holds after
            // inflating.
            gutsStub.inflate();
        }
        return guts;
    }

    View.OnClickListener getGutsSettings() {
        return gutsSettings;
    }

    /**
     * What the guts' app-settings button does; the guts get it when they are inflated.
     */
    public void setGutsSettings(View.OnClickListener listener) {
        this.gutsSettings = listener;
        // Live guts get the listener at once, so a change after inflation takes effect too.
        if (guts != null) {
            guts.setGutsSettings(listener);
        }
    }

    View.OnClickListener getGutsCallback() {
        return gutsCallback;
    }

    /**
     * What a tap on the guts does; the guts get it when they are inflated.
     */
    public void setGutsCallback(View.OnClickListener listener) {
        this.gutsCallback = listener;
        if (guts != null) {
            guts.setGutsCallback(listener);
        }
    }

    /**
     * The guts are inflated into the row: they take its shown height and the app's icon and name.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof NotificationGuts) {
            NotificationGuts newGuts = (NotificationGuts) child;
            // The guts take the current shown height; later heights reach them through
            // setActualHeight.
            newGuts.setActualHeight(getActualHeight());
            if (notification != null) {
                PackageManager pm = getContext().getPackageManager();
                String pkg = notification.getPackageName();
                // Package name and the row's own icon are the defaults, kept when the lookup
                // fails.
                CharSequence name = pkg;
                Drawable icon = iconView.getDrawable();
                try {
                    ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    name = pm.getApplicationLabel(info);
                    icon = pm.getApplicationIcon(info);
                } catch (PackageManager.NameNotFoundException e) {
                    // An app that is gone shows by its package name and the row's icon.
                }
                newGuts.setAppInfo(icon, name);
            }
        }
    }

    /**
     * A floating row (shown over other windows) is shown expanded.
     */
    public void setFloating(boolean floating) {
        this.floating = floating;
        // Does nothing while locked or while the actual height is 0.
        applyIntrinsicHeight();
    }

    /**
     * Back to collapsed and not driven by the user; the guts close.
     */
    public void reset() {
        userExpanded = false;
        userLocked = false;
        floating = false;
        if (guts != null) {
            guts.setVisibility(GONE);
        }
        // The next measure picks the collapsed height, since the flags were just cleared.
        resetActualHeight();
    }

    /**
     * True when the whole text does not fit the collapsed row.
     */
    public boolean isExpandable() {
        // Uses contentHeight from the last measure; before any measure it is 0, which gives false.
        return contentHeight > rowMinHeight;
    }

    /**
     * A row that cannot expand stays collapsed.
     */
    public void setUserExpanded(boolean userExpanded) {
        // Collapsing is always allowed; expanding a row that cannot expand is ignored.
        if (userExpanded && !isExpandable()) {
            return;
        }
        this.userExpanded = userExpanded;
    }

    /**
     * While locked, the height is the user's (a pull drives it); unlocked it goes to the intrinsic
     * height.
     */
    public void setUserLocked(boolean userLocked) {
        this.userLocked = userLocked;
        if (!userLocked) {
            applyIntrinsicHeight();
        }
    }

    private void applyIntrinsicHeight() {
        // Skipped at an actual height of 0, as before the first measure sets one.
        if (!userLocked && getActualHeight() != 0) {
            setActualHeight(getIntrinsicHeight());
        }
    }

    private boolean isExpanded() {
        return floating || userExpanded;
    }

    @Override
    public int getIntrinsicHeight() {
        if (userLocked) {
            return getActualHeight();
        }
        // With a min of 64 px and a content height of 180 px, an expanded row takes 180 and a
        // collapsed one 64; with a content height of 50 px both give 64.
        return isExpanded() ? getMaxHeight() : getMinHeight();
    }

    @Override
    public int getMinHeight() {
        return rowMinHeight;
    }

    @Override
    public int getMaxHeight() {
        // Never below the collapsed height, so expanding can never shrink the row.
        return Math.max(rowMinHeight, contentHeight);
    }

    /**
     * Above the collapsed height the whole text shows instead of its first line.
     */
    @Override
    public void setActualHeight(int actualHeight) {
        super.setActualHeight(actualHeight);
        if (guts != null) {
            guts.setActualHeight(actualHeight);
        }
        // Even one pixel past the collapsed height shows the full text; changes from here
        // cross-fade.
        showText(actualHeight > rowMinHeight, true);
    }

    /**
     * The first measure picks the actual height itself, so the text is chosen here too.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Not animated, so the first text shown is already the right one.
        showText(getActualHeight() > rowMinHeight, false);
    }

    private void showText(boolean expanded, boolean animate) {
        if (expanded == showingExpanded) {
            return;
        }
        showingExpanded = expanded;
        // The source is the text going away, the target the one coming in.
        View source = expanded ? textView : bigTextView;
        View target = expanded ? bigTextView : textView;
        // Both are cancelled so a half-done fade stops; the source fades on from its current
        // alpha.
        source.animate().cancel();
        target.animate().cancel();
        target.setVisibility(VISIBLE);
        // Without animation or a window, the swap happens at once.
        if (!animate || !isAttachedToWindow()) {
            source.setVisibility(INVISIBLE);
            target.setAlpha(1.0F);
            return;
        }
        // The target starts from 0 even if a reversed fade had left it partly visible.
        target.setAlpha(0.0F);
        // withEndAction runs only when the fade ends normally, so a cancel here skips
        // RowHideRunnable.
        source.animate().alpha(0.0F).setDuration(CROSS_FADE_MS).withEndAction(new RowHideRunnable(this, source));
        target.animate().alpha(1.0F).setDuration(CROSS_FADE_MS);
    }
}
