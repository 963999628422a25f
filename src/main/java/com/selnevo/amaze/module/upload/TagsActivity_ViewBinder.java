/*
 * Butter Knife binder for TagsActivity: bind wraps target, finder and source in a
 * TagsActivityBinding and returns it.
 */
package com.selnevo.amaze.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TagsActivity_ViewBinder implements ViewBinder<TagsActivity> {
  @Override public Unbinder bind(Finder finder, TagsActivity target, Object source) {
    return new TagsActivityBinding<>(target, finder, source);
  }
}
