package com.mm.mmlocker.statusbar;

/**
 * Callbacks fired when a notification view becomes activated or deactivated.
 */
public abstract interface ActivatableViewListener
{
  public abstract void onActivated(ActivatableNotificationView paramActivatableNotificationView);
  
  public abstract void onDeactivated(ActivatableNotificationView paramActivatableNotificationView);
}
