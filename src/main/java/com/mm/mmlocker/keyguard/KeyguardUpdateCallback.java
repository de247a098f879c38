/*
 * A base class whose onUpdate does nothing, so a subclass overrides only the reaction it needs.
 */
package com.mm.mmlocker.keyguard;

/**
 * Told by KeyguardUpdateMonitor, on the main thread, that a device state it watches has changed.
 * Subclasses override onUpdate and re-read what they show.
 */
public class KeyguardUpdateCallback {
    public KeyguardUpdateCallback() {
    }

    public void onUpdate() {
    }
}
