/*
 * Butter Knife entry point for SearchActivity: bind delegates all view lookups for the target to a
 * new SearchActivityBinding.
 */
package com.selnevo.amaze.module.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final
class SearchActivity_ViewBinder implements ViewBinder<SearchActivity> {
    @Override
    public
    Unbinder bind(Finder finder, SearchActivity target, Object source) {
        return new SearchActivityBinding<>(target, finder, source);
    }
}
