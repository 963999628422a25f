/*
 * Holds a header with a title, a subtitle and an arrow image, plus the discover_item_list
 * container. All four fields are optional and are filled by ButterKnife.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selnevo.amaze.R;

public class TypeTwoViewHolder extends RecyclerView.ViewHolder{
    @Nullable
    @BindView(R.id.type_two_title)
    public TextView typeTwoTitle;

    @Nullable
    @BindView(R.id.type_two_subtitle)
    public TextView typeTwoSubtitle;

    @Nullable
    @BindView(R.id.go_right)
    public ImageView goRight;

    @Nullable
    @BindView(R.id.discover_item_list)
    public LinearLayout discoverItemList;

    public TypeTwoViewHolder(View itemView) {
        super(itemView);
    }
}
