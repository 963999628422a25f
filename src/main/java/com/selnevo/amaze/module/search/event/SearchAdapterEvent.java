/*
 * Holds up to four list adapters, each filled through its own setter, so a sender can attach only
 * the ones it has and a receiver reads them back through the matching getters.
 */
package com.selnevo.amaze.module.search.event;

import android.widget.BaseAdapter;

public class SearchAdapterEvent {

    /**
     * Each adapter field stays null until its setter is called, so a reader must check for null
     * before using any of them.
     */
    private BaseAdapter suggestAdapter;
    private BaseAdapter searchAdapter;
    private BaseAdapter userAdapter;
    private BaseAdapter historyAdapter;

    public void setSuggestAdapter(BaseAdapter suggestAdapter) {
        this.suggestAdapter = suggestAdapter;
    }

    public void setSearchAdapter(BaseAdapter searchAdapter) {
        this.searchAdapter = searchAdapter;
    }

    public void setUserAdapter(BaseAdapter userAdapter) {
        this.userAdapter = userAdapter;
    }

    public void setHistoryAdapter(BaseAdapter historyAdapter) {
        this.historyAdapter = historyAdapter;
    }

    public BaseAdapter getSuggestAdapter() {
        return suggestAdapter;
    }

    public BaseAdapter getSearchAdapter() {
        return searchAdapter;
    }

    public BaseAdapter getUserAdapter() {
        return userAdapter;
    }

    public BaseAdapter getHistoryAdapter() {
        return historyAdapter;
    }

}
