/*
 * Builds one analytics event through a fluent API: an action, string params and JSON details
 * accumulate on the object. send hands it to a LogListener at normal priority. A listener such as
 * StatisticsManager sets the imei and calls toJson, which writes the identity fields and the user
 * agent, then merges params and details into a single "details" object.
 */
package com.selnevo.support.framework.statistics;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selnevo.support.framework.info.AppInfoManager;

import java.util.HashMap;
import java.util.Map;

public class LogEvent {
    private String action;
    private String leappId;
    private String guid;
    private String imei;
    private int timestamp;
    private Map<String, String> params;
    private Map<String, JsonObject> details;
    private LogListener listener;

    public LogEvent(LogListener listener, String leappId, String guid, int timestamp) {
        this.listener = listener;
        this.leappId = leappId;
        this.guid = guid;
        this.timestamp = timestamp;
    }

    public interface LogListener {
        void onLogEvent(LogEvent event, boolean highPriority);
    }

    public LogEvent setAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * A null key or value is dropped silently, but the map is still created. So putParam(null,
     * "x") alone makes toJson emit "details": {}.
     */
    public LogEvent putParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (key != null && value != null) {
            params.put(key, value);
        }

        return this;
    }

    public LogEvent putDetail(String key, JsonObject value) {
        if (details == null) {
            details = new HashMap<>();
        }

        if (key != null && value != null) {
            details.put(key, value);
        }

        return this;
    }

    /**
     * Without a listener the event is discarded. Passing false lets StatisticsManager wait for its
     * batch size or interval instead of uploading at once.
     */
    public void send() {
        if (listener != null) {
            listener.onLogEvent(this, false);
        }
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLeappId() {
        return leappId;
    }

    public String getGuid() {
        return guid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Returns null when gson is null. Absent strings are omitted, while timestamp and ua are
     * always written.
     */
    public String toJson(Gson gson) {
        if (gson != null) {
            JsonObject item = new JsonObject();
            item.addProperty("timestamp", timestamp);

            if (leappId != null) {
                item.addProperty("leapp_id", leappId);
            }

            if (guid != null) {
                item.addProperty("guid", guid);
            }

            if (action != null) {
                item.addProperty("action", action);
            }

            if (imei != null) {
                item.addProperty("imei", imei);
            }

            // The user agent comes from the AppInfoManager singleton at serialization time, not
            // from when the event was built.
            item.addProperty("ua", AppInfoManager.getInstance().getUserAgent());
            JsonObject detailsObject = null;

            if (params != null) {
                // params and details fill the same object, details second, so a details key equal
                // to a params key replaces that param.
                detailsObject = detailsObject != null ? detailsObject : new JsonObject();

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    detailsObject.addProperty(entry.getKey(), entry.getValue());
                }
            }

            if (details != null) {
                detailsObject = detailsObject != null ? detailsObject : new JsonObject();

                for (Map.Entry<String, JsonObject> entry : details.entrySet()) {
                    detailsObject.add(entry.getKey(), entry.getValue());
                }
            }

            if (detailsObject != null) {
                item.add("details", detailsObject);
            }

            return gson.toJson(item);
        }

        return null;
    }
}
