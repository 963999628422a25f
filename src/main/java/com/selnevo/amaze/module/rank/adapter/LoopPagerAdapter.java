package com.selnevo.amaze.module.rank.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * Pager adapter whose pages are the views themselves: subclasses add a view in instantiateItem,
 * return it, and remove it again in destroyItem.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
