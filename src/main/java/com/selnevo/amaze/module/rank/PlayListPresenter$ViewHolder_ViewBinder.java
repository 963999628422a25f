/*
 * Lets ButterKnife bind a PlayListPresenter.ViewHolder by creating a PlayListViewHolderBinding
 * over the holder and its source view.
 */
package com.selnevo.amaze.module.rank;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlayListPresenter$ViewHolder_ViewBinder implements ViewBinder<PlayListPresenter.ViewHolder> {
    @Override public Unbinder bind(Finder finder, PlayListPresenter.ViewHolder holder, Object source) {
        return new PlayListViewHolderBinding<>(holder, finder, source);
    }
}
