/*
 * Realm-stored query string with an int time; with no primary key, saving the same query twice
 * yields two rows.
 */
package com.selnevo.amaze.model.models;

import io.realm.RealmObject;

public class History extends RealmObject {
    private String query;
    private int time;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
