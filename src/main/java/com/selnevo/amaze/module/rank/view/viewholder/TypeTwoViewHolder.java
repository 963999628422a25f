package com.selnevo.amaze.module.rank.view.viewholder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

/**
 * All four fields are optional, so each may be null when the inflated row lacks its id.
 */
public class TypeTwoViewHolder extends RecyclerView.ViewHolder{
    @Nullable
    @BindView
    public TextView typeTwoTitle;

    @Nullable
    @BindView
    public TextView typeTwoSubtitle;

    @Nullable
    @BindView
    public ImageView goRight;

    @Nullable
    @BindView
    public LinearLayout discoverItemList;

    public TypeTwoViewHolder(View itemView) {
        super(itemView);
    }
}
