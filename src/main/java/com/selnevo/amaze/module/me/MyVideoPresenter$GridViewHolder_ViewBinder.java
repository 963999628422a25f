/*
 * Creates the Unbinder for a MyVideoPresenter.GridViewHolder by passing the finder, holder and
 * source to GridViewHolderBinding.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyVideoPresenter$GridViewHolder_ViewBinder implements ViewBinder<MyVideoPresenter.GridViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyVideoPresenter.GridViewHolder target, Object source) {
    return new GridViewHolderBinding<>(target, finder, source);
  }
}
