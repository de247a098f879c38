package com.c.a;

import android.content.Context;

/**
 * Stand-in for a second analytics library, which is not part of this project.
 * It records nothing and sends nothing; it only lets the app's calls run.
 */
public final class b_2 {
    private b_2() {
    }

    /** Page start. */
    public static void a(String page) {
    }

    /** Page end. */
    public static void b(String page) {
    }

    /** Pause (the app calls it from onPause). */
    public static void a(Context context) {
    }

    /** Resume (the app calls it from onResume). */
    public static void b(Context context) {
    }

    /** An event. */
    public static void a(Context context, String event) {
    }

    /** Flush. */
    public static void d(Context context) {
    }
}
