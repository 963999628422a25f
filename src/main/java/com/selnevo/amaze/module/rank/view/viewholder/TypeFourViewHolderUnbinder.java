/*
 * Fills the four view fields of a TypeFourViewHolder by looking up each ID in the source through
 * the Finder, and sets them back to null on unbind. Every lookup is optional, so a layout that
 * lacks an ID leaves that field null instead of failing the bind.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class TypeFourViewHolderUnbinder<T extends TypeFourViewHolder> implements Unbinder {
  protected T target;

  public TypeFourViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.itemBackground = finder.findOptionalViewAsType(source, R.id.item_background, "field 'itemBackground'",
        SimpleDraweeView.class);
    target.itemTheme = finder.findOptionalViewAsType(source, R.id.item_theme, "field 'itemTheme'", TextView.class);
    target.itemDescribe = finder.findOptionalViewAsType(source, R.id.item_describe, "field 'itemDescribe'", TextView.class);
    target.playListItemTag = finder.findOptionalViewAsType(source, R.id.play_list_item_tag,
        "field 'playListItemTag'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is set to null at the end of the first call, so a second unbind throws here; each
    // unbinder can clear its bindings only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemBackground = null;
    target.itemTheme = null;
    target.itemDescribe = null;
    target.playListItemTag = null;

    this.target = null;
  }
}
