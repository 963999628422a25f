/*
 * Recycler view that passes each onScrollChanged call to one optional listener, handing it the
 * view itself instead of the offsets.
 */
package com.selnevo.amaze.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Single slot, null by default. setCustomListener replaces any earlier listener.
     */
    private RecyclerScrollListener scrollListener;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCustomListener(RecyclerScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes reach only the base class.
        if (scrollListener != null) {
            scrollListener.onRecyclerScrolled(this);
        }
    }

    public interface RecyclerScrollListener {
        void onRecyclerScrolled(CustomRecyclerView recyclerView);
    }

}
