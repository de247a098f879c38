/*
 * Receives a long press on a view, with the press point relative to that view.
 */
package com.mm.mmlocker;

import android.view.View;

public abstract interface LongPressListener
{
  public abstract boolean onLongPress(View view, int x, int y);
}
