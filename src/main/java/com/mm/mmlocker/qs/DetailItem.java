/*
 * Mutable holder for one detail entry, with its fields set directly.
 */
package com.mm.mmlocker.qs;

import android.graphics.drawable.Drawable;

public class DetailItem {
    public int id;
    public String title;
    public String summary;
    public Drawable icon;
    public boolean checked;
}
