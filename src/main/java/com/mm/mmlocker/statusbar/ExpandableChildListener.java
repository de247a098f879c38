/*
 * Callbacks fired when an expandable child view is attached or detached.
 */
package com.mm.mmlocker.statusbar;

public abstract interface ExpandableChildListener
{
  public abstract void onChildAttached(ExpandableView child);
  
  public abstract void onChildDetached(ExpandableView child);
}
