package com.selnevo.amaze.module.musicfestival.event;

import android.widget.BaseAdapter;

/**
 * Carries the first group's winner list adapter to the result page.
 */
public class ChildListEvent {

    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public ChildListEvent(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
