/*
 * Butter Knife view binder for the presenter's user-row ViewHolder: bind passes the target, finder
 * and source to a new ViewHolderUnbinder, which fills the holder's fields and later clears them.
 */
package com.selnevo.amaze.module.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final
class SearchActivityPresenter$ViewHolder_ViewBinder implements ViewBinder<SearchActivityPresenter.ViewHolder> {
    @Override
    public
    Unbinder bind(Finder finder, SearchActivityPresenter.ViewHolder target, Object source) {
        return new ViewHolderUnbinder<>(target, finder, source);
    }
}
