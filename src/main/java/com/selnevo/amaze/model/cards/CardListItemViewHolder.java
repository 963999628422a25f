/*
 * Holds the optional views of a card list item for a RecyclerView row: title, cover, rank badges,
 * duration, and view and feel counts with icons, plus a refresh hint. The @BindView ids are filled
 * in by CardListItemUnbinder, and each field may stay null when the inflated layout lacks that id.
 */
package com.selnevo.amaze.model.cards;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

/**
 * The fields stay null until a binder runs on this holder, and they return to null after unbind().
 */
public class CardListItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.videotitle)
    @Nullable
    public TextView title;
    @BindView(R.id.videocover)
    @Nullable
    public SimpleDraweeView cover;
    @BindView(R.id.rankbg)
    @Nullable
    public ImageView rankBackground;
    @BindView(R.id.rank)
    @Nullable
    public TextView rankNumber;
    @BindView(R.id.rank1)
    @Nullable
    public ImageView rank1Image;
    @BindView(R.id.rank2)
    @Nullable
    public ImageView rank2Image;
    @BindView(R.id.videoduration)
    @Nullable
    public TextView duation;
    @BindView(R.id.viewicon)
    @Nullable
    public ImageView viewIcon;
    @BindView(R.id.feelicon)
    @Nullable
    public ImageView feelIcon;
    @BindView(R.id.viewcount)
    @Nullable
    public TextView viewCount;
    @BindView(R.id.feelcount)
    @Nullable
    public TextView feelCount;
    @BindView(R.id.refreshhint)
    @Nullable
    public View refreshHintView;
    @BindView(R.id.refreshhinttext)
    @Nullable
    public TextView refreshHintTextView;

    /**
     * The constructor does no binding itself; the views are attached afterwards through the
     * ViewBinder.
     */
    public CardListItemViewHolder(View itemView) {
        super(itemView);
    }
}
