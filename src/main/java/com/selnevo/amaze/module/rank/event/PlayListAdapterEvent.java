/*
 * Carries a play-list BaseAdapter as an event payload for subscribers that need the adapter
 * itself.
 */
package com.selnevo.amaze.module.rank.event;

import android.widget.BaseAdapter;

public class PlayListAdapterEvent {

    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public PlayListAdapterEvent(BaseAdapter adapter) {

        this.adapter = adapter;

    }

}
