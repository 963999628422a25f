/*
 * Gives ButterKnife the binder for MyDownloadActivity, which wraps the target, finder and source
 * in a MyDownloadActivityBinding.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDownloadActivity_ViewBinder implements ViewBinder<MyDownloadActivity> {
  @Override
  public Unbinder bind(Finder finder, MyDownloadActivity target, Object source) {
    return new MyDownloadActivityBinding<>(target, finder, source);
  }
}
