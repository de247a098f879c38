/*
 * Loads a fresh drawable from the resources and returns that same object after mutate, so callers
 * can style it freely.
 */
package com.mm.mmlocker.graphics;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Loads a drawable that its caller may change (tint, bounds, alpha) without changing the
 * drawable that other views share.
 */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static Drawable loadDrawable(Resources res, int id) {
        return res.getDrawable(id).mutate();
    }
}
