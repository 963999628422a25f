/*
 * Shows a list of channels in a RecyclerView, one row each. The constructor starts an asynchronous
 * load from ChannelRepository, and the row count stays 0 until onSuccess swaps in the result and
 * refreshes the list. Each row is inflated from layoutRes, or a default layout, and shows the
 * channel's name. The Channel is stored as the row's tag, and a click reports that channel, the
 * bound position and the view to the ChannelClickListener. The focus and bound listeners are
 * applied during binding only when present.
 */
package com.selnevo.amaze.module.play.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevo.amaze.R;
import com.selnevo.amaze.model.cards.ChannelRepository;
import com.selnevo.amaze.model.models.Channel;
import com.selnevo.support.framework.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelMenuAdapter extends RecyclerView.Adapter {

    private static final String TAG = ChannelMenuAdapter.class.getSimpleName();
    /////////////////////////////////////////////////////////////////////////
    // 数据参数
    /////////////////////////////////////////////////////////////////////////
    private List<Channel> channels = new ArrayList<>(); // 数据集合
    /**
     * Used both to inflate rows and to show the load error toast.
     */
    private Context context;
    /**
     * A value of 0 or less makes createItemViewHolder fall back to R.layout.detail_menu_item.
     */
    private int layoutRes; // 布局

    private ChannelClickListener clickListener; // channel点击事件
    private View.OnFocusChangeListener focusChangeListener; // focus改变监听
    private ItemBoundListener itemBoundListener; // 绑定数据监听

    /////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////

    public ChannelMenuAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        // Loading starts as soon as the adapter exists. On error the list stays empty and the
        // message is shown as a short toast.
        ChannelRepository.getInstance().loadChannels(new HttpUtils.ResultListener<List<Channel>>() {
            @Override
            public void onError(String errorMessage) {
                Toast.makeText(ChannelMenuAdapter.this.context, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<Channel> result) {
                // The received list replaces the field as is, and notifyDataSetChanged rebinds
                // every row against it.
                channels = result;
                notifyDataSetChanged();
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////
    // Inner Interface
    /////////////////////////////////////////////////////////////////////////

    /**
     * channel点击事件监听
     */
    public interface ChannelClickListener {
        /**
         * pos is the position captured when the row was bound.
         */
        void onChannelClick(Channel channel, int pos, View itemView);
    }

    /**
     * 绑定数据事件监听
     */
    public interface ItemBoundListener {
        void onItemBound(View itemView, int pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because createItemViewHolder is the only source of holders and always
        // returns MenuViewHolder.
        bindItem((MenuViewHolder) holder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The listener may be set after rows are bound, because the click handler reads this field at
     * click time.
     */
    public void setClickListener(ChannelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 创建item view holder
     */
    public MenuViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // With layoutRes = 0 this picks detail_menu_item; with a positive id it uses that id.
        int layoutId = layoutRes > 0 ? layoutRes : R.layout.detail_menu_item; // 检查布局id
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false); // load布局, 不添加到parent中
        return new MenuViewHolder(view);
    }

    public void bindItem(MenuViewHolder holder, final int pos) {
        // With no channels loaded, the holder is left untouched.
        if(channels.size() != 0){
            holder.titleView.setText(channels.get(pos).getName());
            // The click handler reads this tag back, so a click reports the channel most recently
            // bound to this row view.
            holder.itemView.setTag(channels.get(pos));
            holder.itemView.setOnFocusChangeListener(focusChangeListener);
            if (itemBoundListener != null) {
                itemBoundListener.onItemBound(holder.itemView, pos);
            }
            // A new listener is set on every bind and replaces the previous one, along with its
            // captured pos.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onChannelClick((Channel)holder.itemView.getTag(), pos, view);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list both count as 0 rows.
        if(channels != null && channels.size() != 0 ){
            return channels.size();
        }else{
            return 0;
        }
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain tv_menu_title; otherwise titleView is null and
            // bindItem's setText fails.
            titleView = (TextView) itemView.findViewById(R.id.tv_menu_title);
        }
    }


}
