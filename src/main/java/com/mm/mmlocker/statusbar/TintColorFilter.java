package com.mm.mmlocker.statusbar;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;

/**
 * Color filter whose identity is its color and Porter-Duff mode. Two instances are equal when both
 * match.
 */
public class TintColorFilter
  extends ColorFilter
{
  private int color;
  private PorterDuff.Mode mode;
  
  public TintColorFilter(int paramInt, PorterDuff.Mode paramMode)
  {
    this.color = paramInt;
    this.mode = paramMode;
    refresh();
  }
  
  private void refresh() {}
  
  public void setColor(int paramInt)
  {
    this.color = paramInt;
    refresh();
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    boolean bool = true;
    if (this != paramObject)
    {
      if ((paramObject != null) && (getClass() == paramObject.getClass()))
      {
        TintColorFilter other = (TintColorFilter)paramObject;
        // Equality uses only color and mode, the same fields hashCode uses, so equal filters get
        // equal hashes.
        if ((color != other.color) || (mode != other.mode)) {
          bool = false;
        }
      }
      else
      {
        bool = false;
      }
    }
    return bool;
  }
  
  @Override
  public int hashCode()
  {
    // Requires a non-null mode, because mode.hashCode() is called directly.
    return 31 * mode.hashCode() + color;
  }
}
