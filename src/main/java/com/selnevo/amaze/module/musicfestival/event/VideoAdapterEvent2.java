package com.selnevo.amaze.module.musicfestival.event;

import android.widget.BaseAdapter;

/**
 * Carries the second group's winner list adapter to the result page.
 */
public class VideoAdapterEvent2 {

    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public VideoAdapterEvent2(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
