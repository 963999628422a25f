/*
 * Wires a ChangeCoverActivity to its layout. The constructor fetches the cover image, four frame
 * images and four selection marks by id into the target's fields, and makes two views call the
 * target's randomCover and selectCoverFromLocal methods when clicked. unbind undoes all of it: it
 * nulls the fields, detaches both listeners and drops the target. Because target is null
 * afterwards, calling unbind a second time throws IllegalStateException.
 */
package com.selnevo.amaze.module.upload;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class ChangeCoverActivityUnbinder<T extends ChangeCoverActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its click listener; the target has no field for this view or
   * for localCoverView.
   */
  private View randomCoverView;

  private View localCoverView;

  public ChangeCoverActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing from source, and the typed form
    // also fails if the view is not of the given class.
    target.cover = finder.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.frame1 = finder.findRequiredViewAsType(source, R.id.frame1, "field 'frame1'", ImageView.class);
    target.frame2 = finder.findRequiredViewAsType(source, R.id.frame2, "field 'frame2'", ImageView.class);
    target.frame3 = finder.findRequiredViewAsType(source, R.id.frame3, "field 'frame3'", ImageView.class);
    target.frame4 = finder.findRequiredViewAsType(source, R.id.frame4, "field 'frame4'", ImageView.class);
    target.check1 = finder.findRequiredView(source, R.id.selected1, "field 'check1'");
    target.check2 = finder.findRequiredView(source, R.id.selected2, "field 'check2'");
    target.check3 = finder.findRequiredView(source, R.id.selected3, "field 'check3'");
    target.check4 = finder.findRequiredView(source, R.id.selected4, "field 'check4'");

    randomCoverView = finder.findRequiredView(source, R.id.randomcover, "method 'randomCover'");
    // The debouncing listener drops a click that comes in quick succession after one it has passed
    // on, so a fast double tap reaches randomCover once.
    randomCoverView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.randomCover();
      }
    });

    localCoverView = finder.findRequiredView(source, R.id.uploadcover, "method 'selectCoverFromLocal'");
    localCoverView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectCoverFromLocal();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading the field into a local first lets this single null check guard the whole teardown; a
    // repeated unbind fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.frame1 = null;
    target.frame2 = null;
    target.frame3 = null;
    target.frame4 = null;
    target.check1 = null;
    target.check2 = null;
    target.check3 = null;
    target.check4 = null;
    // The listener is removed before the reference is dropped, so a late click cannot call into a
    // target that has been unbound.
    randomCoverView.setOnClickListener(null);
    randomCoverView = null;
    localCoverView.setOnClickListener(null);
    localCoverView = null;

    this.target = null;
  }
}
