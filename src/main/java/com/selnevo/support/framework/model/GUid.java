package com.selnevo.support.framework.model;

/**
 * Device GUID handed out by common/get_guid.
 */
public class GUid {
    private String guid;

    public String getGuid() {
        return guid;
    }
}
