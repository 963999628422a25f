/*
 * Butter Knife binder for SearchFragment: bind passes the target, finder and source to a new
 * SearchFragmentBinding, which does the view lookups.
 */
package com.selnevo.amaze.module.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final
class SearchFragment_ViewBinder implements ViewBinder<SearchFragment> {
    @Override
    public
    Unbinder bind(Finder finder, SearchFragment target, Object source) {
        return new SearchFragmentBinding<>(target, finder, source);
    }
}
