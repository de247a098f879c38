/*
 * Callback pair that reports when an activatable notification view becomes active or inactive.
 */
package com.mm.mmlocker.statusbar;

public abstract interface ActivatableViewListener
{
  public abstract void onActivated(ActivatableNotificationView view);
  
  public abstract void onDeactivated(ActivatableNotificationView view);
}
