/*
 * Hands ButterKnife a new TypeTwoViewHolderUnbinder, which binds in its constructor. The caller
 * keeps it to release the views later.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TypeTwoViewHolder_ViewBinder implements ViewBinder<TypeTwoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TypeTwoViewHolder target, Object source) {
    return new TypeTwoViewHolderUnbinder<>(target, finder, source);
  }
}
