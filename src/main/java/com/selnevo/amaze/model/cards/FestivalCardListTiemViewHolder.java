/*
 * Holds the views of a festival ranking card: rank badge and number, player name and image, like
 * icon, vote count, item name and the rank area. It is not a RecyclerView holder, and
 * FestivalViewHolderUnbinder fills its fields.
 */
package com.selnevo.amaze.model.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class FestivalCardListTiemViewHolder {

    @BindView(R.id.mfrankbg)
    public ImageView mfrankBg;
    @BindView(R.id.mfrank)
    public TextView mfRankNumView;
    @BindView(R.id.mfplayername)
    public TextView mfPlayerNameView;
    @BindView(R.id.mflikeicon)
    public ImageView mfLikeIconView;
    @BindView(R.id.mfvotenum)
    public TextView mfVoteNum;
    @BindView(R.id.mfitemname)
    public TextView mfItemName;
    @BindView(R.id.mfplayerimage)
    public SimpleDraweeView mfPlayerImageView;
    @BindView(R.id.mfrankarea)
    public View mfrangArea;
}
