/*
 * Realm-stored object that wraps a single String value, with a plain getter and setter.
 */
package com.selnevo.amaze.model.models;

import io.realm.RealmObject;

public class RealmString extends RealmObject {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
