/*
 * Binds a GuideFragment's videoView to the required VideoView with id videoview in source, failing
 * at construction if it is absent; unbind clears that field and the target, and throws on a second
 * call.
 */
package com.selnevo.amaze.module.guide;

import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class GuideFragmentBinder<T extends GuideFragment> implements Unbinder {
  protected T target;

  public GuideFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.videoView = finder.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", VideoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.videoView = null;

    this.target = null;
  }
}
