/*
 * Binds and releases a VideoListItemView's child views. The constructor looks up each required
 * child in source through the Finder, assigns it to the target's package-visible fields and
 * attaches a debounced click listener to the full-screen button; unbind() reverses all of it. The
 * constructor therefore runs before unbind, and unbind works only once, since it nulls the target
 * and a second call throws.
 */
package com.selnevo.amaze.module.index.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class VideoListItemViewUnbinder<T extends VideoListItemView> implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null to mark them cleared.
   */
  protected T target;
  /**
   * Kept so unbind can detach the click listener later; the target has no field for this button.
   */
  private View fullScreenButton;

  public VideoListItemViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The description string goes into ButterKnife's error when the required view is missing from
    // source, so binding fails rather than leaving the field null.
    target.controlBar = finder.findRequiredView(source, R.id.controlbar, "field 'controlBar'");
    target.videoView = finder.findRequiredView(source, R.id.videoview, "field 'videoView'");
    target.playButton = finder.findRequiredViewAsType(source, R.id.playvideo, "field 'playButton'", ImageButton.class);
    target.coverView = finder.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", SimpleDraweeView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.timebar, "field 'progressBar'", SeekBar.class);
    target.shownTime = finder.findRequiredViewAsType(source, R.id.showntime, "field 'shownTime'", TextView.class);
    target.videoTime = finder.findRequiredViewAsType(source, R.id.videotime, "field 'videoTime'", TextView.class);
    target.pauseButton = finder.findRequiredViewAsType(source, R.id.btnstop, "field 'pauseButton'", ImageButton.class);
    target.resumeButton = finder.findRequiredViewAsType(source, R.id.btnresume, "field 'resumeButton'", ImageButton.class);
    // The text names the method rather than a field, because this view is bound only to drive the
    // fullScreen() click.
    fullScreenButton = finder.findRequiredView(source, R.id.btnfullscreen, "method 'fullScreen'");
    // The debouncing listener drops a click that comes in too soon after the previous one, so fast
    // repeated taps call fullScreen() once.
    fullScreenButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreen();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards a second unbind: after the first call target is null, so the next call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.controlBar = null;
    target.videoView = null;
    target.playButton = null;
    target.coverView = null;
    target.progressBar = null;
    target.shownTime = null;
    target.videoTime = null;
    target.pauseButton = null;
    target.resumeButton = null;
    // The listener holds the target, so it is detached before the button reference is dropped.
    fullScreenButton.setOnClickListener(null);
    fullScreenButton = null;

    this.target = null;
  }
}
