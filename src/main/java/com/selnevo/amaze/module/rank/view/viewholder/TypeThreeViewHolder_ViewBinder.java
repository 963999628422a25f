/*
 * Hands ButterKnife a new TypeThreeViewHolderUnbinder, which binds in its constructor. The caller
 * keeps it to release the views later.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TypeThreeViewHolder_ViewBinder implements ViewBinder<TypeThreeViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TypeThreeViewHolder target, Object source) {
    return new TypeThreeViewHolderUnbinder<>(target, finder, source);
  }
}
