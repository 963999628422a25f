/*
 * bind hands the target, finder and source to a new ChangeCoverActivityUnbinder and returns it as
 * the Unbinder for later release.
 */
package com.selnevo.amaze.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangeCoverActivity_ViewBinder implements ViewBinder<ChangeCoverActivity> {
  @Override
  public Unbinder bind(Finder finder, ChangeCoverActivity target, Object source) {
    return new ChangeCoverActivityUnbinder<>(target, finder, source);
  }
}
