package com.selnevo.support.framework.statistics.model;

import java.util.List;

/**
 * One upload batch: the topic it goes to and the logs in it.
 */
public class Logs {
    private String topic;
    private List<OneLog> logs;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public List<OneLog> getLogs() {
        return logs;
    }

    public void setLogs(List<OneLog> logs) {
        this.logs = logs;
    }
}
