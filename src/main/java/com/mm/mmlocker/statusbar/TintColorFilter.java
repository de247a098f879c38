/*
 * Color filter value that holds a color and a Porter-Duff mode and is compared and hashed by both.
 */
package com.mm.mmlocker.statusbar;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;

public class TintColorFilter
  extends ColorFilter
{
  private int color;
  private PorterDuff.Mode mode;
  
  public TintColorFilter(int color, PorterDuff.Mode mode)
  {
    this.color = color;
    this.mode = mode;
    refresh();
  }
  
  private void refresh() {}
  
  public void setColor(int color)
  {
    this.color = color;
    refresh();
  }
  
  @Override
  public boolean equals(Object o)
  {
    boolean equal = true;
    if (this != o)
    {
      if ((o != null) && (getClass() == o.getClass()))
      {
        TintColorFilter other = (TintColorFilter)o;
        // Equal only when both color and mode match; an instance of a subclass never equals one of
        // this class, because the classes are compared.
        if ((color != other.color) || (mode != other.mode)) {
          equal = false;
        }
      }
      else
      {
        equal = false;
      }
    }
    return equal;
  }
  
  @Override
  public int hashCode()
  {
    // Combines both fields so that equal filters hash the same; int overflow simply wraps.
    return 31 * mode.hashCode() + color;
  }
}
