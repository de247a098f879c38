package com.analytics.agent;

import android.content.Context;

/**
 * Stand-in for the analytics service's client library, which is not part of this project.
 * It records nothing and sends nothing; it only lets the app's calls run.
 */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void setAutoCapture(boolean enabled) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String event) {
    }

    /** Called just before the app ends its own process. */
    public static void onKillProcess(Context context) {
    }
}
