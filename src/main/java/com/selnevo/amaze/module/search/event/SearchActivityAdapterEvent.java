/*
 * Bundles two list adapters, one for results and one for suggestions, fixed together at
 * construction so a receiver of the event gets both at once and can attach them to its views.
 */
package com.selnevo.amaze.module.search.event;

import android.widget.BaseAdapter;

public class SearchActivityAdapterEvent {

    private BaseAdapter resultAdapter;
    private BaseAdapter suggestAdapter;

    public BaseAdapter getResultAdapter() {
        return resultAdapter;
    }

    public BaseAdapter getSuggestAdapter() {
        return suggestAdapter;
    }

    public SearchActivityAdapterEvent(BaseAdapter resultAdapter, BaseAdapter suggestAdapter) {
        this.resultAdapter = resultAdapter;
        this.suggestAdapter = suggestAdapter;
    }
}
