package com.selnevo.amaze.module.musicfestival.event;

import android.widget.BaseAdapter;

/**
 * Carries the festival works list adapter to the main page.
 */
public class MainListEvent {

    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public MainListEvent(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
