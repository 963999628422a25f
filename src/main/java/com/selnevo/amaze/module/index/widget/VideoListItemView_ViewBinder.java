/*
 * Bridges ButterKnife's ViewBinder contract to VideoListItemViewUnbinder: each bind call builds a
 * new unbinder, which does all view lookups and listener wiring in its constructor, and returns it
 * so the caller can release those bindings later.
 */
package com.selnevo.amaze.module.index.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoListItemView_ViewBinder implements ViewBinder<VideoListItemView> {
  @Override
  public Unbinder bind(final Finder finder, VideoListItemView target, Object source) {
    VideoListItemViewUnbinder<VideoListItemView> unbinder = new VideoListItemViewUnbinder<>(target, finder, source);
    return unbinder;
  }
}
