/*
 * bind hands the target, finder and source to a new EditVideoInfoActivityUnbinder and returns it
 * as the Unbinder for later release.
 */
package com.selnevo.amaze.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditVideoInfoActivity_ViewBinder implements ViewBinder<EditVideoInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, EditVideoInfoActivity target, Object source) {
    return new EditVideoInfoActivityUnbinder<>(target, finder, source);
  }
}
