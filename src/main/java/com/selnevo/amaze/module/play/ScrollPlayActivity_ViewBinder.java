/*
 * ButterKnife calls bind for ScrollPlayActivity; it runs every lookup by building
 * ScrollPlayActivityUnbinder and returns it.
 */
package com.selnevo.amaze.module.play;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScrollPlayActivity_ViewBinder implements ViewBinder<ScrollPlayActivity> {
  @Override
  public Unbinder bind(Finder finder, ScrollPlayActivity target, Object source) {
    return new ScrollPlayActivityUnbinder<>(target, finder, source);
  }
}
