/*
 * Binds an UploadActivity by returning a new UploadActivityBinding built from the target, finder
 * and source, which serves as its Unbinder.
 */
package com.selnevo.amaze.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UploadActivity_ViewBinder implements ViewBinder<UploadActivity> {
  @Override
  public Unbinder bind(Finder finder, UploadActivity target, Object source) {
    return new UploadActivityBinding<>(target, finder, source);
  }
}
