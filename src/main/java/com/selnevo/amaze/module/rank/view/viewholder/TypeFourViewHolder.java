package com.selnevo.amaze.module.rank.view.viewholder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Every field is optional, so any of the four stays null when its view is absent from the bound
 * layout.
 */
public class TypeFourViewHolder extends RecyclerView.ViewHolder{

    @Nullable
    @BindView
    public SimpleDraweeView itemBackground;

    @Nullable
    @BindView
    public TextView itemTheme;

    @Nullable
    @BindView
    public TextView itemDescribe;

    @Nullable
    @BindView
    public LinearLayout playListItemTag;

    protected TypeFourViewHolder() {
        super(null);
    }
}
