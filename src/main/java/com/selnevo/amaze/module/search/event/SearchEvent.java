/*
 * Carries one query string, set only by the constructor and never changed.
 */
package com.selnevo.amaze.module.search.event;

public class SearchEvent {
    private String query;

    public String getQuery() {
        return query;
    }

    public SearchEvent(String query) {
        this.query = query;
    }
}
