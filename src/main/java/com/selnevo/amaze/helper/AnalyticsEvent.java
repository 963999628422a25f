package com.selnevo.amaze.helper;

import android.content.Context;

import com.analytics.agent.AnalyticsAgent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.JsonObject;
import com.selnevo.support.framework.statistics.LogEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Log event that, once sent, is also reported to the analytics agent and to Answers under its
 * action name.
 */
public class AnalyticsEvent extends LogEvent {

    private String eventName;
    private int duration = -1;
    /**
     * Stays null until the first putParam. It holds the params sent to the analytics agent and
     * Answers, and a repeated key overwrites the earlier value.
     */
    private Map<String, String> params2;
    private Context context;

    public AnalyticsEvent(Context context, LogListener listener, String userId, String guid, int timestamp) {
        super(listener, userId, guid, timestamp);
        this.context = context;
    }

    /**
     * Sets the duration reported with the event; values of zero or less are not reported.
     */
    public AnalyticsEvent setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public AnalyticsEvent putParam(String key, String value) {
        if (params2 == null) {
            params2 = new HashMap<>();
        }
        params2.put(key, value);
        super.putParam(key, value);
        return this;

    }

    @Override
    public AnalyticsEvent putDetail(String key, JsonObject value) {
        super.putDetail(key, value);
        return this;
    }

    @Override
    public AnalyticsEvent setAction(String action) {
        this.eventName = action;
        super.setAction(action);
        return this;
    }

    @Override
    public void send() {
        // The base send runs first; if it throws, the extra reports are skipped.
        super.send();
        dispatch();
    }

    private void dispatch() {
        // Events with no action set are not reported to the analytics agent or Answers.
        if (eventName != null) {
            logEvent();
            reportToAnswers();
        }
    }

    private void logEvent() {
        if (duration > 0) {
            if (params2 == null || params2.size() == 0) {
                // When a duration is reported, an empty map is passed instead of null.
                AnalyticsAgent.onEventValue(context, eventName, new HashMap<String, String>(), duration);
            } else {
                AnalyticsAgent.onEventValue(context, eventName, params2, duration);
            }
        } else {
            if (params2 == null || params2.size() == 0) {
                AnalyticsAgent.onEvent(context, eventName);
            } else {
                AnalyticsAgent.onEvent(context, eventName, params2);
            }
        }
    }

    private void reportToAnswers() {
        CustomEvent event = new CustomEvent(eventName);
        if (params2 != null && params2.size() > 0) {
            for (String key : params2.keySet()) {
                event.putCustomAttribute(key, params2.get(key));
            }
        }
        if (duration > 0)
            event.putCustomAttribute("duration_n", new Integer(duration));
        Answers.getInstance().logCustom(event);
    }
}
