package com.selnevo.amaze.model.cards;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class FestivalViewHolderUnbinder<T extends FestivalCardListTiemViewHolder> implements Unbinder {
  protected T target;

  /**
   * All fields are assigned in the constructor. mfrangArea is a plain View and uses a with only a
   * description; the rest use b with a description and the expected view type.
   */
  public FestivalViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mfrangArea = finder.a(source, R.id.mfrankarea, "field 'mfrangArea'");
    target.mfrankBg = finder.b(source, R.id.mfrankbg, "field 'mfrankBg'", ImageView.class);
    target.mfRankNumView = finder.b(source, R.id.mfrank, "field 'mfRankNumView'", TextView.class);
    target.mfPlayerImageView = finder.b(source, R.id.mfplayerimage, "field 'mfPlayerImageView'", SimpleDraweeView.class);
    target.mfPlayerNameView = finder.b(source, R.id.mfplayername, "field 'mfPlayerNameView'", TextView.class);
    target.mfLikeIconView = finder.b(source, R.id.mflikeicon, "field 'mfLikeIconView'", ImageView.class);
    target.mfVoteNum = finder.b(source, R.id.mfvotenum, "field 'mfVoteNum'", TextView.class);
    target.mfItemName = finder.b(source, R.id.mfitemname, "field 'mfItemName'", TextView.class);
  }
}
