/*
 * Binds a SelectVideoActivity: three views get debounced listeners that call close,
 * selectExistVideo and recordVideo. Only the close view, which must be a Button, is also stored in
 * the target. unbind nulls that one field, detaches all three listeners and can run only once.
 */
package com.selnevo.amaze.module.musicfestival;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class SelectVideoActivityBinding<T extends SelectVideoActivity> implements Unbinder {
  protected T target;

  private View closeButton;

  /**
   * selectvideo and newvideo have no target fields, so these private references are the only way
   * unbind can reach them to remove their listeners.
   */
  private View selectExistButton;

  private View recordButton;

  public SelectVideoActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'closeView' and method 'close'");
    target.closeView = finder.castView(view, R.id.close, "field 'closeView'", Button.class);
    closeButton = view;
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // Bound by method only, so the failure message for a missing selectvideo id mentions only
    // selectExistVideo.
    view = finder.findRequiredView(source, R.id.selectvideo, "method 'selectExistVideo'");
    selectExistButton = view;
    selectExistButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectExistVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.newvideo, "method 'recordVideo'");
    recordButton = view;
    recordButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recordVideo();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // closeView is the sole target field; the other two views are held only by this binding.
    target.closeView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    selectExistButton.setOnClickListener(null);
    selectExistButton = null;
    recordButton.setOnClickListener(null);
    recordButton = null;

    this.target = null;
  }
}
