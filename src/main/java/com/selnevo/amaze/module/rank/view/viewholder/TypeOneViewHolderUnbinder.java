/*
 * Binds the banner pager and dot layout of a TypeOneViewHolder through optional Finder lookups. On
 * unbind it clears both fields and drops its own reference to the holder.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;
import com.selnevo.amaze.module.rank.view.DiscoverBannerPager;

public class TypeOneViewHolderUnbinder<T extends TypeOneViewHolder> implements Unbinder {
  protected T target;

  public TypeOneViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.discoverBannerPager = finder.findOptionalViewAsType(source, R.id.banner_ViewPager, "field 'discoverBannerPager'", DiscoverBannerPager.class);
    target.bannerDotLayout = finder.findOptionalViewAsType(source, R.id.banner_dot_layout, "field 'bannerDotLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is cleared last, so a repeated unbind reaches this check and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.discoverBannerPager = null;
    target.bannerDotLayout = null;

    this.target = null;
  }
}
