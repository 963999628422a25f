/*
 * Connects AboutActivity to its layout. The constructor stores the required version TextView in
 * target.version and sends clicks on the logo view, through a DebouncingOnClickListener, to
 * target.logoClicked(). unbind() undoes both and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.selnevo.amaze.module.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class AboutActivityUnbinder<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View logoView;

  public AboutActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.version = finder.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    view = finder.findRequiredView(source, R.id.logo, "method 'logoClicked'");
    // Kept only so unbind() can remove the click listener, since the activity has no field for the
    // logo.
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.version = null;
    logoView.setOnClickListener(null);
    logoView = null;

    this.target = null;
  }
}
