/*
 * Implements ButterKnife's ViewBinder for MatchResultActivity by returning a
 * MatchResultActivityBinding built from the target, finder and source.
 */
package com.selnevo.amaze.module.musicfestival;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MatchResultActivity_ViewBinder implements ViewBinder<MatchResultActivity> {
  @Override
  public Unbinder bind(final Finder finder, MatchResultActivity target, Object source) {
    return new MatchResultActivityBinding<>(target, finder, source);
  }
}
