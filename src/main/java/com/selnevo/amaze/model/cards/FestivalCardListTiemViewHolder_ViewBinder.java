/*
 * Connects FestivalCardListTiemViewHolder to its binder by returning a new
 * FestivalViewHolderUnbinder for each bind call.
 */
package com.selnevo.amaze.model.cards;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FestivalCardListTiemViewHolder_ViewBinder
        implements ViewBinder<FestivalCardListTiemViewHolder> {
    @Override
    public Unbinder bind(final Finder finder, final FestivalCardListTiemViewHolder target,
                         Object source) {
        // The caller owns the returned Unbinder and must call unbind() once to release the views.
        return new FestivalViewHolderUnbinder<>(target, finder, source);
    }
}
