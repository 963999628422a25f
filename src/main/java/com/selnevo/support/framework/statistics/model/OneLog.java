package com.selnevo.support.framework.statistics.model;

import com.google.gson.annotations.SerializedName;

/**
 * One uploaded log entry, written as leapp_id, guid, timestamp, imei and log (the event's own
 * JSON text).
 */
public class OneLog {
    @SerializedName("leapp_id")
    private String leappId;
    private String guid;
    private int timestamp;
    private String imei;
    private String log;

    public void setLeadppId(String leappId) {
        this.leappId = leappId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
