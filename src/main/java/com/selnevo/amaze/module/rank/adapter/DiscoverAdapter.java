package com.selnevo.amaze.module.rank.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Base of the discover list adapter. Subclasses supply the rows (count, view types and views);
 * rows are server pages, so no item object or stable id is kept here.
 */
public abstract class DiscoverAdapter extends BaseAdapter {

    protected final Context context;

    public DiscoverAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
