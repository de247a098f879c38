/*
 * Callback that receives a state change as a string plus two flags.
 */
package com.mm.mmlocker.statusbar;

public abstract interface StateChangeListener
{
    public abstract void onStateChanged(String paramString1, boolean paramBoolean1, boolean paramBoolean2);
}
