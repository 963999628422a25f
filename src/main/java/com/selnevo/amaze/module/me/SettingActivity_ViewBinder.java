/*
 * Creates the Unbinder for a SettingActivity by passing the finder, activity and source to
 * SettingBinding.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingActivity_ViewBinder implements ViewBinder<SettingActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingActivity target, Object source) {
    return new SettingBinding<>(target, finder, source);
  }
}
