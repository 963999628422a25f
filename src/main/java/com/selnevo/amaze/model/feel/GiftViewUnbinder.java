package com.selnevo.amaze.model.feel;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

/**
 * Assigns GiftView's five view fields from ids in the inflated layout. Renaming or removing an id
 * in that layout must be mirrored here.
 */
public class GiftViewUnbinder<T extends FeelManager.GiftView> implements Unbinder {
    protected T target;

    public GiftViewUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.nameTextView = finder.b(source, R.id.name, "field \'nameTextView\'", TextView.class);
        target.feelView = finder.b(source, R.id.feel, "field \'feelView\'", SimpleDraweeView.class);
        target.combo = finder.b(source, R.id.combo, "field \'combo\'", TextView.class);
        target.gift = finder.b(source, R.id.gift, "field \'gift\'", TextView.class);
        target.avatar = finder.b(source, R.id.avatar, "field \'avatar\'", SimpleDraweeView.class);
    }
}
