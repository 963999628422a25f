/*
 * Binds a RecommendFragment by building a RecommendFragmentViewBinder for target and source; that
 * object is the Unbinder the caller keeps.
 */
package com.selnevo.amaze.module.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendFragment_ViewBinder implements ViewBinder<RecommendFragment> {
  @Override public Unbinder bind(final Finder finder, final RecommendFragment target,
      Object source) {
    return new RecommendFragmentViewBinder<>(target, finder, source);
  }
}
