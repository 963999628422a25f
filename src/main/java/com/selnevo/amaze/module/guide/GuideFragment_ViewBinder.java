/*
 * Creates a GuideFragmentBinder that binds a GuideFragment's views and returns it as the Unbinder.
 */
package com.selnevo.amaze.module.guide;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideFragment_ViewBinder implements ViewBinder<GuideFragment> {
  @Override
  public Unbinder bind(Finder finder, GuideFragment target, Object source) {
    return new GuideFragmentBinder<>(target, finder, source);
  }
}
