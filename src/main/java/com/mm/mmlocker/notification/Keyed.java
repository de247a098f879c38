/*
 * Exposes a single string key through getKey, with no other members.
 */
package com.mm.mmlocker.notification;

public interface Keyed {
    String getKey();
}
