/*
 * Event object carrying one RecyclerView.Adapter, fixed at construction with no setter, for a
 * receiver to read back.
 */
package com.selnevo.amaze.module.user.event;

import android.support.v7.widget.RecyclerView;

public class UserAdapterEvent {

    private RecyclerView.Adapter adapter;

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public UserAdapterEvent(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
