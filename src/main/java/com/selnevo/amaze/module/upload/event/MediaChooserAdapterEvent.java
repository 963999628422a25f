/*
 * Wraps a media chooser's BaseAdapter as an event payload, set once in the constructor and read
 * back through its getter.
 */
package com.selnevo.amaze.module.upload.event;

import android.widget.BaseAdapter;

public class MediaChooserAdapterEvent {
    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public MediaChooserAdapterEvent(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
