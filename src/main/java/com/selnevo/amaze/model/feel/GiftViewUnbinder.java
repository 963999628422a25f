/*
 * Fills and clears the five view fields of a GiftView for ButterKnife. The constructor looks each
 * view up by id in source and casts it to its type, passing a field label for the finder's error;
 * unbind nulls the fields and then the target, so a second unbind throws IllegalStateException.
 */
package com.selnevo.amaze.model.feel;

import android.support.annotation.CallSuper;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class GiftViewUnbinder<T extends FeelManager.GiftView> implements Unbinder {
    protected T target;

    public GiftViewUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Required lookups fail instead of leaving a field null when the layout lacks the id.
        target.nameTextView = finder.findRequiredViewAsType(source, R.id.name, "field \'nameTextView\'", TextView.class);
        target.feelView = finder.findRequiredViewAsType(source, R.id.feel, "field \'feelView\'", SimpleDraweeView.class);
        target.combo = finder.findRequiredViewAsType(source, R.id.combo, "field \'combo\'", TextView.class);
        target.gift = finder.findRequiredViewAsType(source, R.id.gift, "field \'gift\'", TextView.class);
        target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field \'avatar\'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nameTextView = null;
        target.feelView = null;
        target.combo = null;
        target.gift = null;
        target.avatar = null;

        this.target = null;
    }
}
