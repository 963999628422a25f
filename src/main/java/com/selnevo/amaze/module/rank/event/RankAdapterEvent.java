/*
 * Carries the rank list's BaseAdapter; RankPresenter posts it on the app bus once the adapter is
 * built.
 */
package com.selnevo.amaze.module.rank.event;

import android.widget.BaseAdapter;

public class RankAdapterEvent {

    private BaseAdapter adapter;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public RankAdapterEvent(BaseAdapter adapter) {

        this.adapter = adapter;

    }

}
