/*
 * Holds the views of a third item kind: a banner pager with dots, item title and info text, a
 * heading, a subtitle and a container layout, plus an int view type that the binding code never
 * touches.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selnevo.amaze.R;
import com.selnevo.amaze.module.rank.view.DiscoverBannerPager;

public class TypeThreeViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    @BindView(R.id.type_three_ViewPager)
    public DiscoverBannerPager typeThreeViewPager;

    @Nullable
    @BindView(R.id.type_three_dot_layout)
    public LinearLayout typeThreeDotLayout;

    @Nullable
    @BindView(R.id.type_three_item_title)
    public TextView itemTitleView;

    @Nullable
    @BindView(R.id.type_three_item_info)
    public TextView itemInfoView;

    @BindView(R.id.type_three_title)
    public TextView typeTitleView;

    @Nullable
    @BindView(R.id.type_subtitle)
    public TextView typeSubtitleView;

    @Nullable
    @BindView(R.id.type_three_layout)
    public LinearLayout typeLayoutView;

    /**
     * ButterKnife neither fills nor clears this field; code outside this holder must set it.
     */
    public int viewType;

    public TypeThreeViewHolder(View itemView) {
        super(itemView);
    }

}
