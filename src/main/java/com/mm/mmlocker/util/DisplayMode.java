/*
 * Three named states with no fields or behaviour of their own.
 */
package com.mm.mmlocker.util;

public enum DisplayMode {
    Correct,
    Animate,
    Wrong
}
