/*
 * Carries a RecyclerView adapter to event subscribers; it is set in the constructor and read
 * through getLinearAdapter.
 */
package com.selnevo.amaze.module.me.event;

import android.support.v7.widget.RecyclerView;

public class VideoAdapterEvent {
    public RecyclerView.Adapter getLinearAdapter() {
        return linearAdapter;
    }

    private RecyclerView.Adapter linearAdapter;
    public VideoAdapterEvent(RecyclerView.Adapter adapter) {
        this.linearAdapter = adapter;
    }
}
