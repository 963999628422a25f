/*
 * Connects a ProcessVideoActivity to its layout. The constructor resolves sixteen views by id into
 * the target's fields: the frame strip, cover, start and end thumbs and masks, time texts, play
 * and pause buttons, video holder, process, info and progress views, and the scroll view. It also
 * makes the nextbutton view call next through a debouncing listener. unbind clears every field,
 * detaches that listener and drops the target, and a repeated unbind throws IllegalStateException.
 */
package com.selnevo.amaze.module.upload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;
import com.selnevo.amaze.widgets.CustomHorizontalScrollView;

public class ProcessVideoActivityUnbinder<T extends ProcessVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the next button's listener; the target holds no field for it.
   */
  private View nextView;

  public ProcessVideoActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.frameContainer = finder.findRequiredViewAsType(source, R.id.framecontainer, "field 'frameContainer'", LinearLayout.class);
    target.coverImage = finder.findRequiredViewAsType(source, R.id.cover, "field 'coverImage'", ImageView.class);
    // The untyped lookup returns a plain View; the typed lookups used for the other fields also
    // check the view's class, so a type mismatch in the layout fails here at bind time.
    target.startThumbView = finder.findRequiredView(source, R.id.startposition, "field 'startThumbView'");
    target.endThumbView = finder.findRequiredView(source, R.id.endposition, "field 'endThumbView'");
    target.startMask = finder.findRequiredView(source, R.id.startmask, "field 'startMask'");
    target.endMask = finder.findRequiredView(source, R.id.endmask, "field 'endMask'");
    target.startTimeText = finder.findRequiredViewAsType(source, R.id.start, "field 'startTimeText'", TextView.class);
    target.endTimeText = finder.findRequiredViewAsType(source, R.id.end, "field 'endTimeText'", TextView.class);
    target.durationText = finder.findRequiredViewAsType(source, R.id.time, "field 'durationText'", TextView.class);
    target.playButton = finder.findRequiredViewAsType(source, R.id.playbutton, "field 'playButton'", ImageButton.class);
    target.pauseButton = finder.findRequiredViewAsType(source, R.id.pausebutton, "field 'pauseButton'", ImageButton.class);
    // videoholder is bound as a generic ViewGroup, so any container type in the layout satisfies
    // this lookup.
    target.videoView = finder.findRequiredViewAsType(source, R.id.videoholder, "field 'videoView'", ViewGroup.class);
    target.processView = finder.findRequiredView(source, R.id.process, "field 'processView'");
    target.infoView = finder.findRequiredViewAsType(source, R.id.info, "field 'infoView'", TextView.class);
    target.progressView = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
    // The scroll id must be the app's CustomHorizontalScrollView, otherwise the typed lookup
    // fails.
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", CustomHorizontalScrollView.class);

    nextView = finder.findRequiredView(source, R.id.nextbutton, "method 'next'");
    // The debouncing listener drops a second click that comes right after one it has passed on, so
    // a quick double tap calls next once.
    nextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checking the local copy first makes a second unbind fail before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frameContainer = null;
    target.coverImage = null;
    target.startThumbView = null;
    target.endThumbView = null;
    target.startMask = null;
    target.endMask = null;
    target.startTimeText = null;
    target.endTimeText = null;
    target.durationText = null;
    target.playButton = null;
    target.pauseButton = null;
    target.videoView = null;
    target.processView = null;
    target.infoView = null;
    target.progressView = null;
    target.scrollView = null;
    // The listener is detached before the view reference is dropped, so a late click cannot reach
    // the unbound target.
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
