/*
 * Event object carrying one BaseAdapter, set at construction and only read afterwards.
 */
package com.selnevo.amaze.module.user.event;

import android.widget.BaseAdapter;

public class FollowingAdapterEvent {

    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public FollowingAdapterEvent(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
