package com.selnevo.amaze.module.rank.view.viewholder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selnevo.amaze.module.rank.view.DiscoverBannerPager;

public class TypeThreeViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    @BindView
    public DiscoverBannerPager typeThreeViewPager;

    @Nullable
    @BindView
    public LinearLayout typeThreeDotLayout;

    @Nullable
    @BindView
    public TextView itemTitleView;

    @Nullable
    @BindView
    public TextView itemInfoView;

    /**
     * This is the only non-optional view here, so binding fails if the layout lacks
     * type_three_title.
     */
    @BindView
    public TextView typeTitleView;

    @Nullable
    @BindView
    public TextView typeSubtitleView;

    @Nullable
    @BindView
    public LinearLayout typeLayoutView;

    /**
     * The binder never touches this field, so it stays 0 unless assigned elsewhere.
     */
    public int viewType;

    public TypeThreeViewHolder(View itemView) {
        super(itemView);
    }

}
