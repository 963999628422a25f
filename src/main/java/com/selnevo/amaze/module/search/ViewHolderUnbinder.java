/*
 * Fills a presenter ViewHolder's avatar and name from the source view when constructed and clears
 * them on unbind; the holder is referenced only until unbind.
 */
package com.selnevo.amaze.module.search;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public
class ViewHolderUnbinder<T extends SearchActivityPresenter.ViewHolder> implements Unbinder {
    protected T target;
    public
    ViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup requires a view with that id and type; the quoted field name is used in the
        // error if the view is missing.
        target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.avatar = null;
        target.name = null;

        this.target = null;
    }
}
