/*
 * Binds a card list item's views into the fields of a CardListItemViewHolder and later clears
 * them. The constructor looks up each view by id in the given source through a Finder and stores
 * it on the holder. unbind() drops those references, and it may run only once per binder. Every
 * lookup is optional, so one holder type can serve item layouts that contain only some of these
 * views.
 */
package com.selnevo.amaze.model.cards;

import android.support.annotation.CallSuper;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

/**
 * The type parameter lets subclasses bind holders that extend CardListItemViewHolder and reuse
 * these lookups.
 */
public class CardListItemUnbinder<T extends CardListItemViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind() sets it to null; that null marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Each findOptional call yields null when the id is absent from the source, so callers must
   * null-check every field; the quoted text names the field in any type-mismatch error.
   */
  public CardListItemUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findOptionalViewAsType(source, R.id.videotitle, "field 'title'", TextView.class);
    target.cover = finder.findOptionalViewAsType(source, R.id.videocover, "field 'cover'", SimpleDraweeView.class);
    target.rankBackground = finder.findOptionalViewAsType(source, R.id.rankbg, "field 'rankBackground'", ImageView.class);
    target.rankNumber = finder.findOptionalViewAsType(source, R.id.rank, "field 'rankNumber'", TextView.class);
    target.rank1Image = finder.findOptionalViewAsType(source, R.id.rank1, "field 'rank1Image'", ImageView.class);
    target.rank2Image = finder.findOptionalViewAsType(source, R.id.rank2, "field 'rank2Image'", ImageView.class);
    target.duation = finder.findOptionalViewAsType(source, R.id.videoduration, "field 'duation'", TextView.class);
    target.viewIcon = finder.findOptionalViewAsType(source, R.id.viewicon, "field 'viewIcon'", ImageView.class);
    target.feelIcon = finder.findOptionalViewAsType(source, R.id.feelicon, "field 'feelIcon'", ImageView.class);
    target.viewCount = finder.findOptionalViewAsType(source, R.id.viewcount, "field 'viewCount'", TextView.class);
    target.feelCount = finder.findOptionalViewAsType(source, R.id.feelcount, "field 'feelCount'", TextView.class);
    // refreshHintView is fetched as a plain View, so no type check is applied to it.
    target.refreshHintView = finder.findOptionalView(source, R.id.refreshhint);
    target.refreshHintTextView = finder.findOptionalViewAsType(source, R.id.refreshhinttext, "field 'refreshHintTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here, so each binder is unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.cover = null;
    target.rankBackground = null;
    target.rankNumber = null;
    target.rank1Image = null;
    target.rank2Image = null;
    target.duation = null;
    target.viewIcon = null;
    target.feelIcon = null;
    target.viewCount = null;
    target.feelCount = null;
    target.refreshHintView = null;
    target.refreshHintTextView = null;

    // Clearing target last makes any later unbind() hit the guard above.
    this.target = null;
  }
}
