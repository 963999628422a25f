/*
 * Fills a FlowLayout with one tag chip per string, reusing chips already in the layout and
 * inflating only the missing ones. populate() trims surplus children, rewrites the text and click
 * target of the ones it keeps, then appends new chips. An appendable layout gets a trailing add
 * chip while there are fewer than maxTags tags. Each chip's TagHolder, stored as its view tag, is
 * how later calls reach its text view.
 */
package com.selnevo.amaze.module.upload.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnevo.amaze.R;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class TagLayoutHelper {
    /**
     * At 10 tags an appendable layout gets no add chip.
     */
    private static int maxTags = 10;

    public static void populate(Context context, int maxWidth, int minWidth, FlowLayout gridLayout, List<String> tags, boolean appendable, boolean deletable, OnTagClickListener clickListener) {
        if (gridLayout == null) return;
        // required is the child count the layout should end with; for example 3 tags with
        // appendable gives 4, the last being the add chip.
        int required = (tags != null ? tags.size() : 0);
        if(appendable && required < maxTags) {
            required ++;
        }
        if (required == 0) {
            gridLayout.removeAllViews();
        } else {
            int last = gridLayout.getChildCount();
            if (last > required) {
                last --;
                while(last >= required) {
                    gridLayout.removeViewAt(last);
                    last --;
                }
            }
            // The trailing child of an appendable layout is removed so the add chip, which uses
            // its own layout, is rebuilt at the end. For example, 5 children and 3 tags trim to 4,
            // drop to 3 here, then get a new add chip at position 3.
            if (appendable) {
                last = gridLayout.getChildCount();
                if (last > 0) {
                    last --;
                    gridLayout.removeViewAt(last);
                }
            }
            // Reused children keep the layout they were first inflated with; only their text and
            // click listener change.
            for (int i = 0; i < gridLayout.getChildCount(); i++) {
                setTagText(gridLayout.getChildAt(i), tags.get(i));
                bindClickListener(gridLayout.getChildAt(i), i, tags.get(i), clickListener);
            }
            for (int i = gridLayout.getChildCount(); i < required; i++) {
                View view = null;
                if(appendable) {
                    if (i == required - 1 && (tags == null || tags.size() < maxTags)) {
                        view = createTagView(context, null, R.layout.grid_item_add_tag, maxWidth, minWidth);
                    } else {
                        view = createTagView(context, tags.get(i), R.layout.grid_item_editable_tag, maxWidth, minWidth);
                    }
                } else {
                    view = createTagView(context, tags.get(i), deletable ? R.layout.grid_item_selected_tag : R.layout.grid_item_tag, maxWidth, minWidth);
                }
                if (tags != null && i < tags.size()) {
                    bindClickListener(view, i, tags.get(i), clickListener);
                } else {
                    // The add chip reports its position with null text to the listener.
                    bindClickListener(view, i, null, clickListener);
                }
                if (view != null) {
                    gridLayout.addView(view);
                }
            }
        }
    }

    private static void bindClickListener(final View view, final int i, final String text, final OnTagClickListener listener) {
        View.OnClickListener textClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    TagHolder holder = (TagHolder) v.getTag();
                    listener.onTagClick(v, i, text);
                }
            }
        };
        // Each tag layout must contain an R.id.tag view, and clicks there report the position and
        // text captured at bind time.
        view.findViewById(R.id.tag).setOnClickListener(textClickListener);
    }

    private static void setTagText(View view, String tag) {
        TagHolder holder = (TagHolder) view.getTag();
        if(holder != null) {
            if(holder.tagText != null) {
                holder.tagText.setText(tag);
            }
        }
    }

    private static View createTagView(Context context, String tag, int layoutId, int maxWidth, int minWidth) {
        // With a null parent the root's layout attributes are ignored, and the FlowLayout's
        // default params apply when the view is added.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TagHolder holder = new TagHolder();
        holder.tagText = (TextView) view.findViewById(R.id.tagtext);
        holder.tagText.setMinWidth(minWidth);
        holder.tagText.setMaxWidth(maxWidth);
        view.setTag(holder);
        if (tag != null) {
            setTagText(view, tag);
        }
        return view;
    }

    private static class TagHolder {
        public TextView tagText;
    }

    public static interface OnTagClickListener {
        public void onTagClick(View v, int position, String text);
    }
}
