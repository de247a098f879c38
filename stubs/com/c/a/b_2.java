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

    /** Resume. */
    public static void a(Context context) {
    }

    /** Pause. */
    public static void b(Context context) {
    }

    /** An event. */
    public static void a(Context context, String event) {
    }

    /** Flush. */
    public static void d(Context context) {
    }
}
