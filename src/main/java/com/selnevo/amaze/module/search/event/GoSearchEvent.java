/*
 * Carries a search query and a flag saying whether to search users; both are set only through the
 * constructor and read through getters.
 */
package com.selnevo.amaze.module.search.event;

public class GoSearchEvent {

    private String query;
    private boolean searchUser;

    public String getQuery() {
        return query;
    }

    public boolean isSearchUser() {
        return searchUser;
    }

    public GoSearchEvent(String query, boolean searchUser) {
        this.query = query;
        this.searchUser = searchUser;
    }
}
