/*
 * Plugs GiftView into ButterKnife's binder lookup: bind passes target, finder and source to
 * GiftViewUnbinder, which fills the view fields.
 */
package com.selnevo.amaze.model.feel;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeelManager$GiftView_ViewBinder implements ViewBinder<FeelManager.GiftView> {
    @Override
    public Unbinder bind(Finder finder, FeelManager.GiftView target, Object source) {
        return new GiftViewUnbinder<>(target, finder, source);
    }

}
