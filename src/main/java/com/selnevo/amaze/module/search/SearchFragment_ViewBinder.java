package com.selnevo.amaze.module.search;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c;

/**
 * Binds SearchFragment views through a SearchFragmentBinding built from the same target and
 * source.
 */
public final
class SearchFragment_ViewBinder implements c<SearchFragment> {
    @Override
    public
    Unbinder a(b_2 finder, SearchFragment target, Object source) {
        return new SearchFragmentBinding<>(target, finder, source);
    }
}
