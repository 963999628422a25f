/*
 * Wraps a photo chooser's BaseAdapter as an event payload, set once in the constructor and read
 * back through its getter.
 */
package com.selnevo.amaze.module.upload.event;

import android.widget.BaseAdapter;

public class PhotoChooserAdapterEvent {
    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public PhotoChooserAdapterEvent(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
