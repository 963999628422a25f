/*
 * Butter Knife binder for MediaChooserActivity: bind wraps target, finder and source in a
 * MediaChooserActivityUnbinder and returns it.
 */
package com.selnevo.amaze.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MediaChooserActivity_ViewBinder implements ViewBinder<MediaChooserActivity> {
  @Override public Unbinder bind(Finder finder, MediaChooserActivity target, Object source) {
    return new MediaChooserActivityUnbinder<>(target, finder, source);
  }
}
