/*
 * Gson-mapped holder for one transmit id string read from the JSON key transmit_id; the accessors
 * only get and set.
 */
package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

public class UploadInfo {
    @SerializedName("transmit_id")
    private String transmitId;

    public String getTransmitId() {
        return transmitId;
    }

    public void setTransmitId(String transmitId) {
        this.transmitId = transmitId;
    }
}
