package com.selnevo.amaze.module.musicfestival.event;

import android.widget.BaseAdapter;

/**
 * Carries the second group's podium list adapter to the result page.
 */
public class CardAdapterEvent {

    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public CardAdapterEvent(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
