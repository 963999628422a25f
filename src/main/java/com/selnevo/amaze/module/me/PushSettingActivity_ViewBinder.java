/*
 * Creates the Unbinder for a PushSettingActivity by passing the finder, activity and source to
 * PushSettingBinding.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PushSettingActivity_ViewBinder implements ViewBinder<PushSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, PushSettingActivity target, Object source) {
    return new PushSettingBinding<>(target, finder, source);
  }
}
