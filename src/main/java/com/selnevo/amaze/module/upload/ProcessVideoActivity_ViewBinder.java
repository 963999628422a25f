/*
 * Butter Knife binder for ProcessVideoActivity: bind wraps target, finder and source in a
 * ProcessVideoActivityUnbinder and returns it.
 */
package com.selnevo.amaze.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProcessVideoActivity_ViewBinder implements ViewBinder<ProcessVideoActivity> {
  @Override public Unbinder bind(Finder finder, ProcessVideoActivity target, Object source) {
    return new ProcessVideoActivityUnbinder<>(target, finder, source);
  }
}
