/*
 * Fills a container with rows of "#"-prefixed tag views and wraps to a new row when the next tag
 * would push a row past a given width. populateTags inflates one row layout at a time, measures
 * each tag at its natural size and adds each full row to the container. createTagView inflates a
 * coloured or a white tag layout and lets an optional listener adjust each view as it is created.
 */
package com.selnevo.amaze.module.detail.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevo.amaze.R;

import java.util.List;

public class TagViewHelper {
    public static void populateTags(ViewGroup container, List<String> tags, int width, boolean colorful, TagCreatedListener listener) {
        if (container != null) {
            // Existing children are removed first, so repeated calls replace the tags instead of
            // appending; null or empty tags leave the container empty.
            container.removeAllViews();
            if (tags != null && tags.size() > 0) {
                LinearLayout tagHolder = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.view_tags_holder, null);
                int currentWidth = 0;
                for (int i = 0; i < tags.size(); i++) {
                    // The listener receives the text with "#" already prepended.
                    View tag = createTagView(container.getContext(), "#" + tags.get(i), colorful, listener);
                    // Unspecified specs give each tag its natural width before it is attached,
                    // which the wrap test needs. Example: width 300 and tags 120, 120 and 100 wide
                    // put the first two in one row (240), and the third starts a new row because
                    // 240 + 100 > 300.
                    tag.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    // A tag wider than width on its own stays in the row when it comes first,
                    // so no empty row is added before it.
                    if (currentWidth > 0 && tag.getMeasuredWidth() + currentWidth > width) {
                        container.addView(tagHolder);
                        tagHolder = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.view_tags_holder, null);
                        currentWidth = 0;
                    }
                    tagHolder.addView(tag);
                    currentWidth += tag.getMeasuredWidth();
                }
                // The last row is added even when it holds a single tag.
                container.addView(tagHolder);
            }
        }
    }

    /**
     * Inflates without a parent, so the caller attaches the view; the layout must contain a
     * TextView with the id text.
     */
    private static View createTagView(Context context, String tag, boolean colorful, TagCreatedListener listener) {
        View view = LayoutInflater.from(context).inflate(colorful ? R.layout.index_tab : R.layout.index_white_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(tag);
        if (listener != null) {
            listener.onTagCreated(tag, view);
        }
        return view;
    }

    public static interface TagCreatedListener {
        void onTagCreated(String tag, View tagView);
    }
}
