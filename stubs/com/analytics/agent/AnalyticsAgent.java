// Stand-in for the analytics agent (not served here): accepts page and event calls and sends nothing.
package com.analytics.agent;

import android.content.Context;

import java.util.Map;

public class AnalyticsAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String event) {
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
    }

    public static void onEventValue(Context context, String event, Map<String, String> params, int value) {
    }
}
