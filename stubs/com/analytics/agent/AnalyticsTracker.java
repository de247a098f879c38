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

    public static void trackResume(Context context) {
    }

    public static void trackPause(Context context) {
    }

    public static void trackPageStart(String page) {
    }

    public static void trackPageEnd(String page) {
    }

    public static void trackEvent(Context context, String event) {
    }

    public static void track(Context context, String event) {
    }
}
