/*
 * Gson-mapped holder for a transmit id, the next sequence number and a float percent, read from
 * the JSON keys transmit_id, next_sequence and percent; the getters and setters add no checks or
 * ranges.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

public class SequenceInfo {
    @SerializedName("transmit_id")
    private String transmitId;
    @SerializedName("next_sequence")
    private int nextSequence;
    private float percent;

    public String getTransmitId() {
        return transmitId;
    }

    public void setTransmitId(String transmitId) {
        this.transmitId = transmitId;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getNextSequence() {
        return nextSequence;
    }

    public void setNextSequence(int nextSequence) {
        this.nextSequence = nextSequence;
    }


}
