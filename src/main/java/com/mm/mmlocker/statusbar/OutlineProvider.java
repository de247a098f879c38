/*
 * Outline provider for an expandable outline view. It uses the view's custom rectangle when one is
 * set, and otherwise a rectangle that spans the view's width from its top to its height.
 */
package com.mm.mmlocker.statusbar;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

class OutlineProvider
        extends ViewOutlineProvider
{
    final ExpandableOutlineView view;

    OutlineProvider(ExpandableOutlineView view)
    {
        this.view = view;
    }

    @Override
    public void getOutline(View v, Outline outline)
    {
        if (!this.view.useCustomOutline) {
            // Math.max keeps the bottom at least equal to the top: top 40 and height 20 give an
            // empty rectangle from 40 to 40 instead of an inverted one.
            outline.setRect(0, this.view.top, this.view.getWidth(), Math.max(this.view.height, this.view.top));
        } else {
            outline.setRect(this.view.outlineRect);
        }
    }
}
