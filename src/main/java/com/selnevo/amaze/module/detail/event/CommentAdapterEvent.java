/*
 * Wraps one RecyclerView adapter, fixed at construction and read back through getAdapter, so the
 * adapter can travel as an event object.
 */
package com.selnevo.amaze.module.detail.event;

import android.support.v7.widget.RecyclerView;

public class CommentAdapterEvent {
    private RecyclerView.Adapter adapter;

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public CommentAdapterEvent(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
