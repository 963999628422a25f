/*
 * Binds an UploadHintActivity by returning a new UploadHintActivityBinding built from the target,
 * finder and source, serving as its Unbinder.
 */
package com.selnevo.amaze.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UploadHintActivity_ViewBinder implements ViewBinder<UploadHintActivity> {
  @Override
  public Unbinder bind(Finder finder, UploadHintActivity target, Object source) {
    return new UploadHintActivityBinding<>(target, finder, source);
  }
}
