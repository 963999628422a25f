/*
 * Gives ButterKnife the binder for MyVideoActivity, which wraps the target, finder and source in a
 * MyVideoActivityBinding.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyVideoActivity_ViewBinder implements ViewBinder<MyVideoActivity> {
  @Override
  public Unbinder bind(Finder finder, MyVideoActivity target, Object source) {
    return new MyVideoActivityBinding<>(target, finder, source);
  }
}
