/*
 * Holds two shared zero-length arrays, one of ints and one of objects, and its private constructor
 * means no instance is ever made.
 */
package com.mm.mmlocker.util;

/**
 * Shared zero-length arrays for empty ArraySet and BaseArrayMap instances. Their length 0 makes
 * the first insert allocate real storage, so they are never written to.
 */
final class EmptyArrays {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    private EmptyArrays() {
    }
}
