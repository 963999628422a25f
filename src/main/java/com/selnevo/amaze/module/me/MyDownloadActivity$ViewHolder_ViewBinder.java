/*
 * Gives ButterKnife the binder for MyDownloadActivity.ViewHolder, which wraps the holder, finder
 * and source in a MyDownloadViewHolderBinding.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDownloadActivity$ViewHolder_ViewBinder implements ViewBinder<MyDownloadActivity.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyDownloadActivity.ViewHolder target, Object source) {
    return new MyDownloadViewHolderBinding<>(target, finder, source);
  }
}
