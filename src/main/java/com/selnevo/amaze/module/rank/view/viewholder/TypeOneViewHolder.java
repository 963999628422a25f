/*
 * Holds the banner pager and its dot indicator row for a banner list item. ButterKnife fills both
 * fields, and either may be null when the layout lacks its ID.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.selnevo.amaze.R;
import com.selnevo.amaze.module.rank.view.DiscoverBannerPager;

public class TypeOneViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    @BindView(R.id.banner_ViewPager)
    public DiscoverBannerPager discoverBannerPager;

    @Nullable
    @BindView(R.id.banner_dot_layout)
    public LinearLayout bannerDotLayout;

    public TypeOneViewHolder(View itemView) {
        super(itemView);
    }
}
