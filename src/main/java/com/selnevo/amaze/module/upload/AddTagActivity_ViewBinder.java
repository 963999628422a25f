/*
 * bind hands the target, finder and source to a new AddTagActivityUnbinder and returns it as the
 * Unbinder for later release.
 */
package com.selnevo.amaze.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddTagActivity_ViewBinder implements ViewBinder<AddTagActivity> {
  @Override
  public Unbinder bind(Finder finder, AddTagActivity target, Object source) {
    return new AddTagActivityUnbinder<>(target, finder, source);
  }
}
