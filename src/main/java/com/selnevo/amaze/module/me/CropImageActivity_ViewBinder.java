/*
 * Binds a CropImageActivity by creating a CropImageActivityBinding over the target, finder and
 * source, and returns it as the Unbinder.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CropImageActivity_ViewBinder implements ViewBinder<CropImageActivity> {
  @Override public Unbinder bind(Finder finder, CropImageActivity target, Object source) {
    return new CropImageActivityBinding<>(target, finder, source);
  }
}
