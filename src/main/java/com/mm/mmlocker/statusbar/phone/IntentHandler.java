/*
 * Single-method contract for acting on an intent, along with flags for keyguard display and shade
 * dismissal.
 */
package com.mm.mmlocker.statusbar.phone;

import android.content.Intent;

public interface IntentHandler {
    public void handleIntent(Intent intent, boolean isKeyguardShowing, boolean dismissShade);
}
