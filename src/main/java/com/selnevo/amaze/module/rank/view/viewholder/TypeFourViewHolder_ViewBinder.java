/*
 * ButterKnife calls this for a TypeFourViewHolder. Binding happens in the constructor of the
 * returned unbinder, which the caller keeps so it can unbind later.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TypeFourViewHolder_ViewBinder implements ViewBinder<TypeFourViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TypeFourViewHolder target, Object source) {
    return new TypeFourViewHolderUnbinder<>(target, finder, source);
  }
}
