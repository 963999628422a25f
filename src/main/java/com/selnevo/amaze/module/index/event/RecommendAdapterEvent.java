/*
 * Hands a BaseAdapter reference to whoever receives this event; the reference is stored as given
 * and returned as is.
 */
package com.selnevo.amaze.module.index.event;

import android.widget.BaseAdapter;

public class RecommendAdapterEvent {

    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public RecommendAdapterEvent(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
