/*
 * Binds DetailListActivity's single ViewPager: the constructor looks it up by id into viewPager,
 * and unbind nulls that field and the target reference, throwing if called a second time.
 */
package com.selnevo.amaze.module.detail;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class DetailListActivityUnbinder<T extends DetailListActivity> implements Unbinder {
  protected T target;

  public DetailListActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;

    this.target = null;
  }
}
