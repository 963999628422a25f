/*
 * Holds the views of one kind of ranking list item for a RecyclerView. ButterKnife fills the
 * fields by resource ID through TypeFourViewHolder_ViewBinder and clears them on unbind.
 */
package com.selnevo.amaze.module.rank.view.viewholder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class TypeFourViewHolder extends RecyclerView.ViewHolder{

    @Nullable
    @BindView(R.id.item_background)
    public SimpleDraweeView itemBackground;

    @Nullable
    @BindView(R.id.item_theme)
    public TextView itemTheme;

    @Nullable
    @BindView(R.id.item_describe)
    public TextView itemDescribe;

    @Nullable
    @BindView(R.id.play_list_item_tag)
    public LinearLayout playListItemTag;

    /**
     * The constructor is protected, so only code in this package or in subclasses can create
     * holders of this kind.
     */
    protected TypeFourViewHolder(View itemView) {
        super(itemView);
    }
}
