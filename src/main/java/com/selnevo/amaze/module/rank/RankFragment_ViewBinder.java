/*
 * Lets ButterKnife bind a RankFragment by returning a RankFragmentBinding, which the caller can
 * later unbind.
 */
package com.selnevo.amaze.module.rank;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RankFragment_ViewBinder implements ViewBinder<RankFragment> {
    @Override public Unbinder bind(Finder finder, RankFragment fragment, Object source) {
        return new RankFragmentBinding<>(fragment, finder, source);
    }
}
