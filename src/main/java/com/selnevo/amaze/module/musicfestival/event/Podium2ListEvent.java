package com.selnevo.amaze.module.musicfestival.event;

import android.widget.BaseAdapter;

/**
 * Carries the first group's podium list adapter to the result page.
 */
public class Podium2ListEvent {

    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public Podium2ListEvent(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
