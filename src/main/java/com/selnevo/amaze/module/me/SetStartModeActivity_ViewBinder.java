/*
 * Creates the Unbinder for a SetStartModeActivity by passing the finder, activity and source to
 * SetStartModeBinding.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetStartModeActivity_ViewBinder implements ViewBinder<SetStartModeActivity> {
  @Override
  public Unbinder bind(Finder finder, SetStartModeActivity target, Object source) {
    return new SetStartModeBinding<>(target, finder, source);
  }
}
