package com.selnevo.amaze.module.index.adapter;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c;

/**
 * Builds a new ViewHolderViewBinder for each holder passed in.
 */
public final class TabsAdapter$ViewHolder_ViewBinder implements c<TabsAdapter.ViewHolder> {
  @Override
  public Unbinder a(b_2 finder, TabsAdapter.ViewHolder target, Object source) {
    return new ViewHolderViewBinder<>(target, finder, source);
  }
}
