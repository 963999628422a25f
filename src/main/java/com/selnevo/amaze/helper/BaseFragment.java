/*
 * Holds the pager position and content view that pager adapters attach to a page, and asks the
 * host activity whether the app's process is in the background.
 */
package com.selnevo.amaze.helper;

import android.view.View;

public class BaseFragment extends com.selnevo.support.framework.BaseFragment {

    protected boolean registerEvents() {
        // Returns false when the fragment is detached or its host is not this package's
        // BaseActivity.
        return getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).registerEvents();
    }

    /**
     * Stays -1 until setPosition is called; TypedPagerAdapter reads it through pauseDelegates.
     */
    private int position = -1;
    private View contentView = null;

    public View unregisterEvents() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public int pauseDelegates() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
