/*
 * Binds the festival ranking card's views into a FestivalCardListTiemViewHolder and clears them
 * again. Every lookup is required, so binding fails with the field's description when the layout
 * lacks any id. unbind() nulls all eight fields and then its own target, so it works only once per
 * binder.
 */
package com.selnevo.amaze.model.cards;

import android.support.annotation.CallSuper;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class FestivalViewHolderUnbinder<T extends FestivalCardListTiemViewHolder> implements Unbinder {
  /**
   * A null target means the bindings were already cleared.
   */
  protected T target;

  /**
   * All fields are assigned in the constructor. mfrangArea is a plain View and uses
   * findRequiredView with only a description; the rest use findRequiredViewAsType with a
   * description and the expected view type.
   */
  public FestivalViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mfrangArea = finder.findRequiredView(source, R.id.mfrankarea, "field 'mfrangArea'");
    target.mfrankBg = finder.findRequiredViewAsType(source, R.id.mfrankbg, "field 'mfrankBg'", ImageView.class);
    target.mfRankNumView = finder.findRequiredViewAsType(source, R.id.mfrank, "field 'mfRankNumView'", TextView.class);
    target.mfPlayerImageView = finder.findRequiredViewAsType(source, R.id.mfplayerimage, "field 'mfPlayerImageView'", SimpleDraweeView.class);
    target.mfPlayerNameView = finder.findRequiredViewAsType(source, R.id.mfplayername, "field 'mfPlayerNameView'", TextView.class);
    target.mfLikeIconView = finder.findRequiredViewAsType(source, R.id.mflikeicon, "field 'mfLikeIconView'", ImageView.class);
    target.mfVoteNum = finder.findRequiredViewAsType(source, R.id.mfvotenum, "field 'mfVoteNum'", TextView.class);
    target.mfItemName = finder.findRequiredViewAsType(source, R.id.mfitemname, "field 'mfItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind() stops here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mfrangArea = null;
    target.mfrankBg = null;
    target.mfRankNumView = null;
    target.mfPlayerImageView = null;
    target.mfPlayerNameView = null;
    target.mfLikeIconView = null;
    target.mfVoteNum = null;
    target.mfItemName = null;

    // Cleared last, so any further unbind() call trips the guard above.
    this.target = null;
  }
}
