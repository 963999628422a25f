/*
 * Binds the four optional views of a TypeTwoViewHolder through the Finder at construction and sets
 * them to null on unbind, so the holder keeps no view references after release.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class TypeTwoViewHolderUnbinder<T extends TypeTwoViewHolder> implements Unbinder {
  protected T target;

  public TypeTwoViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Optional lookups return null rather than throwing when an ID is missing, which matches the
    // @Nullable fields.
    target.typeTwoTitle = finder.findOptionalViewAsType(source, R.id.type_two_title, "field 'typeTwoTitle'", TextView.class);
    target.typeTwoSubtitle = finder.findOptionalViewAsType(source, R.id.type_two_subtitle, "field 'typeTwoSubtitle'", TextView.class);
    target.goRight = finder.findOptionalViewAsType(source, R.id.go_right, "field 'goRight'", ImageView.class);
    target.discoverItemList = finder.findOptionalViewAsType(source, R.id.discover_item_list, "field 'discoverItemList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is set to null after the first unbind, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.typeTwoTitle = null;
    target.typeTwoSubtitle = null;
    target.goRight = null;
    target.discoverItemList = null;

    this.target = null;
  }
}
