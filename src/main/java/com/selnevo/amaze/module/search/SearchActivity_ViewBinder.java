package com.selnevo.amaze.module.search;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c;

/**
 * Binds SearchActivity views through a SearchActivityBinding built from the same target, finder
 * and source.
 */
public final
class SearchActivity_ViewBinder implements c<SearchActivity> {
    @Override
    public
    Unbinder a(b_2 finder, SearchActivity target, Object source) {
        return new SearchActivityBinding<>(target, finder, source);
    }
}
