/*
 * Hands ButterKnife a new TypeOneViewHolderUnbinder whose constructor does the binding. The caller
 * keeps the unbinder to release the views later.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TypeOneViewHolder_ViewBinder implements ViewBinder<TypeOneViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TypeOneViewHolder target, Object source) {
    return new TypeOneViewHolderUnbinder<>(target, finder, source);
  }
}
