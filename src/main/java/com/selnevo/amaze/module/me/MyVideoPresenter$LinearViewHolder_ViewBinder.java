/*
 * Creates the Unbinder for a MyVideoPresenter.LinearViewHolder by passing the finder, holder and
 * source to LinearViewHolderBinding.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyVideoPresenter$LinearViewHolder_ViewBinder implements ViewBinder<MyVideoPresenter.LinearViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyVideoPresenter.LinearViewHolder target, Object source) {
    return new LinearViewHolderBinding<>(target, finder, source);
  }
}
