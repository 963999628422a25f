/*
 * Sets the seven view fields of a TypeThreeViewHolder from the source through the Finder and
 * clears them on unbind. Six lookups are optional and leave null on a missing ID. The title lookup
 * is required and throws instead, so typeTitleView is the one field sure to be non-null once
 * binding succeeds. viewType is left alone on both bind and unbind.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;
import com.selnevo.amaze.module.rank.view.DiscoverBannerPager;

public class TypeThreeViewHolderUnbinder<T extends TypeThreeViewHolder> implements Unbinder {
  protected T target;

  public TypeThreeViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.typeThreeViewPager = finder.findOptionalViewAsType(source, R.id.type_three_ViewPager, "field 'typeThreeViewPager'", DiscoverBannerPager.class);
    target.typeThreeDotLayout = finder.findOptionalViewAsType(source, R.id.type_three_dot_layout, "field 'typeThreeDotLayout'", LinearLayout.class);
    target.itemTitleView = finder.findOptionalViewAsType(source, R.id.type_three_item_title, "field 'itemTitleView'", TextView.class);
    target.itemInfoView = finder.findOptionalViewAsType(source, R.id.type_three_item_info, "field 'itemInfoView'", TextView.class);
    // Required lookup: the inflated layout must contain type_three_title, or this constructor
    // throws and no unbinder is returned.
    target.typeTitleView = finder.findRequiredViewAsType(source, R.id.type_three_title, "field 'typeTitleView'", TextView.class);
    target.typeSubtitleView = finder.findOptionalViewAsType(source, R.id.type_subtitle, "field 'typeSubtitleView'", TextView.class);
    target.typeLayoutView = finder.findOptionalViewAsType(source, R.id.type_three_layout, "field 'typeLayoutView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if the bindings were already cleared, because target is set to null at the end of the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.typeThreeViewPager = null;
    target.typeThreeDotLayout = null;
    target.itemTitleView = null;
    target.itemInfoView = null;
    target.typeTitleView = null;
    target.typeSubtitleView = null;
    target.typeLayoutView = null;

    this.target = null;
  }
}
