/*
 * A stack view that is not a notification; it adds only a package-visible isAnimating flag to
 * ExpandableView, for package helpers to set and clear.
 */
package com.mm.mmlocker.statusbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An item at the end of the list that is not a notification, such as a clear-all button: the
 * list does not take it for a row. DecorViewRunnable clears isAnimating when its fade ends.
 */
public class StackScrollerDecorView extends ExpandableView {
    boolean isAnimating;

    public StackScrollerDecorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
