package com.selnevo.amaze.module.search;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c;

/**
 * Binds a user-row ViewHolder by creating a ViewHolderUnbinder for the given target and source.
 */
public final
class SearchActivityPresenter$ViewHolder_ViewBinder implements c<SearchActivityPresenter.ViewHolder> {
    @Override
    public
    Unbinder a(b_2 finder, SearchActivityPresenter.ViewHolder target, Object source) {
        return new ViewHolderUnbinder<>(target, finder, source);
    }
}
