package com.selnevo.amaze.module.search;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

/**
 * Fills a user-row ViewHolder by finding R.id.avatar and R.id.name in source. It keeps the target
 * so the binding can be released later.
 */
public
class ViewHolderUnbinder<T extends SearchActivityPresenter.ViewHolder> implements Unbinder {
    protected T target;
    public
    ViewHolderUnbinder(T target, b_2 finder, Object source) {
        this.target = target;
        target.avatar = finder.b(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
        target.name = finder.b(source, R.id.name, "field 'name'", TextView.class);
    }
}
