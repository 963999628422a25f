/*
 * Lets ButterKnife bind a TabsAdapter.ViewHolder by building a ViewHolderViewBinder and returning
 * it as the Unbinder that later clears those fields.
 */
package com.selnevo.amaze.module.index.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabsAdapter$ViewHolder_ViewBinder implements ViewBinder<TabsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TabsAdapter.ViewHolder target, Object source) {
    return new ViewHolderViewBinder<>(target, finder, source);
  }
}
