/*
 * Implements ButterKnife's ViewBinder for IdentificationActivity by returning an
 * IdentificationActivityBinding built from the target, finder and source.
 */
package com.selnevo.amaze.module.musicfestival;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IdentificationActivity_ViewBinder implements ViewBinder<IdentificationActivity> {
  @Override
  public Unbinder bind(final Finder finder, IdentificationActivity target, Object source) {
    return new IdentificationActivityBinding<>(target, finder, source);
  }
}
