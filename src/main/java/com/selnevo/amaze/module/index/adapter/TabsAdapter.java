/*
 * Shows the tabs in a RecyclerView followed by one extra "add" cell at position tabs.size(), and
 * supports reordering by drag and deleting tabs. The raw RecyclerView and drag callbacks forward
 * to typed methods, which treat that last position specially: it has no stable id, shows the
 * add-channel image, calls the OnAddClickListener, cannot start a drag and cannot be a drop
 * target. Moves and deletes change the list passed to setTabs in place and notify the
 * RecyclerView, so the caller's list reflects the new order.
 */
package com.selnevo.amaze.module.index.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.selnevo.amaze.R;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.support.ui.ResourceUtils;

import java.util.List;

public class TabsAdapter extends RecyclerView.Adapter implements DraggableItemAdapter {

    /**
     * May be null, in which case only the add cell is shown. It is stored by reference, not
     * copied.
     */
    private List<Tab> tabs;

    private OnAddClickListener addListener;

    // Raw-typed adapter and drag callbacks delegate to the typed implementations below.
    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        return getSwipeReaction((ViewHolder) holder, position);
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        return canSwipeItem((ViewHolder) holder, position, x, y);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTabViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabViewHolder(parent, viewType);
    }

    public void setAddListener(OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    public void setTabs(List<Tab> tabs) {
        this.tabs = tabs;
        notifyDataSetChanged();
    }

    public void removeTab(int position) {
        // Positions at or past the end, including the add cell, are ignored.
        if (tabs != null && position < tabs.size()) {
            tabs.remove(position);
            notifyItemRemoved(position);
        }
    }

    public TabsAdapter() {
        // Stable ids let RecyclerView follow a tab across moves and removals by the id returned
        // from getItemId.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The add cell, and any position while tabs is null, gets NO_ID. Tabs use Tab.getIndex(),
        // so two tabs with the same index would share an id.
        if (tabs == null || position == tabs.size()) {
            return RecyclerView.NO_ID;
        } else if (tabs != null && position < tabs.size()) {
            return tabs.get(position).getIndex();
        } else {
            return super.getItemId(position);
        }
    }

    public ViewHolder createTabViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_tab_view,
                parent, false);
        return new ViewHolder(view);
    }

    public void bindTabViewHolder(ViewHolder holder, int position) {
        // Holders are recycled between the add cell and tab rows, so each branch resets every view
        // it uses.
        if (tabs == null || position == tabs.size()) {
            holder.lineCover.setImageURI((String) null);
            holder.textView.setText(null);
            holder.cover.setImageURI((String) null);
            holder.cover.setImageResource(R.drawable.btn_add_channel);
            holder.cover.setBackgroundColor(ResourceUtils.getColor(holder.itemView.getContext(), R
                    .color.itemBlack));
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAddClick();
                    }
                }
            });

            holder.deleteButton.setVisibility(View.GONE);
        } else {
            if (position < tabs.size()) {
                final Tab tab = tabs.get(position);
                final int index = tab.getIndex();
                // Clears the add cell's click handler and image that a recycled holder may still
                // carry.
                holder.cover.setOnClickListener(null);
                holder.cover.setImageBitmap(null);
                holder.cover.setBackgroundColor(ResourceUtils.getColor(holder.itemView.getContext(), R.color.imageGray));
                holder.textView.setText(tab.showName());

                // A null URL gives a null Uri, which clears the image.
                Uri backgroundUri = null;
                if (tab.getBackgroundImageUrl() != null) {
                    backgroundUri = Uri.parse(tab.getBackgroundImageUrl());
                }
                holder.cover.setImageURI(backgroundUri);

                Uri lineUri = null;
                if (tab.getLineImageUrl() != null) lineUri = Uri.parse(tab.getLineImageUrl());

                holder.lineCover.setImageURI(lineUri);

                holder.deleteButton.setVisibility(View.VISIBLE);
                // The handler finds the tab by its index at click time instead of using the bound
                // position, which earlier moves or deletions may have shifted. For example, with
                // indexes [5, 7, 9], after 5 is deleted, the tab with index 9 that was bound at 2
                // is found at 1.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tabs != null) {
                            int removeIndex = -1;
                            for (int i = 0; i < tabs.size(); i++) {
                                if (index == tabs.get(i).getIndex()) {
                                    removeIndex = i;
                                    break;
                                }
                            }
                            if (removeIndex >= 0) removeTab(removeIndex);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the add cell, so a null list still gives 1.
        return tabs == null ? 1 : tabs.size() + 1;
    }

    /**
     * Its fields are bound by ButterKnife in the constructor, and it extends the base holder that
     * the drag library's adapter works with.
     */
    public static class ViewHolder extends AbstractDraggableItemViewHolder {

        @BindView(R.id.text)
        TextView textView;

        @BindView(R.id.cover)
        SimpleDraweeView cover;

        @BindView(R.id.linecover)
        SimpleDraweeView lineCover;

        @BindView(R.id.delete)
        ImageButton deleteButton;

        public ViewHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    /**
     * Used as the drag start check: a drag can start from any point on a tab row, but never from
     * the add cell.
     */
    public boolean canSwipeItem(ViewHolder holder, int position, int x, int y) {
        if (tabs == null || position == tabs.size()) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for every position.
     */
    public ItemDraggableRange getSwipeReaction(ViewHolder holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Both positions must be tab rows. The tab is removed and then reinserted, so [A, B, C]
        // moved from 0 to 2 becomes [B, C, A].
        if (tabs != null && fromPosition < tabs.size() && toPosition < tabs.size()) {
            Tab fromTab = tabs.get(fromPosition);
            tabs.remove(fromPosition);
            tabs.add(toPosition, fromTab);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        // A drop onto the add cell is refused, so that cell stays last.
        if (tabs == null || toPosition == tabs.size()) {
            return false;
        }
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    public interface OnAddClickListener {
        public void onAddClick();
    }
}
