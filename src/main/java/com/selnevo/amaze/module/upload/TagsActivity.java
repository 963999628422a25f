/*
 * Lets the user pick up to ten tags for the upload video held by VideoThumbnailManager. Selected
 * tags appear in their own layout: tapping one removes it, and tapping the entry after the last
 * one opens the add-tag screen. Suggested tags arrive through TagsEvent, fill the art, age and
 * style layouts, and are toggled into the selection when tapped. Every change goes through
 * refreshSelectedTags, which writes the list back to the video and redraws the selected layout.
 */
package com.selnevo.amaze.module.upload;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.models.Tag;
import com.selnevo.amaze.module.upload.event.TagsEvent;
import com.selnevo.amaze.module.upload.tag.TagLayoutHelper;
import com.selnevo.amaze.module.upload.tag.VideoThumbnailManager;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apmem.tools.layouts.FlowLayout;
import com.squareup.otto.Subscribe;

public class TagsActivity extends BaseActivity {
    /**
     * Request code for the add-tag screen; its tag comes back through getExtraData.
     */
    private static int REQUEST_ADD_TAG = 132;

    @BindView(R.id.tags_selected)
    FlowLayout selectedLayout;

    @BindView(R.id.tags_age)
    FlowLayout ageLayout;

    @BindView(R.id.tags_style)
    FlowLayout styleLayout;

    @BindView(R.id.tags_art)
    FlowLayout artLayout;

    private List<String> selectedTags;

    /**
     * toggleTag treats the tags in this set as mutually exclusive: choosing one replaces any
     * selected tag that is also in the set.
     */
    private Set<String> knownTags = new HashSet<>();

    private int wideTagWidth;

    private int tagWidth;

    private TagLayoutHelper.OnTagClickListener tagClickListener;

    private void refreshSelectedTags() {
        // 设置已选择的选项
        VideoThumbnailManager.getInstance().getVideo().setTags(selectedTags);

        // 刷新已选择列表
        TagLayoutHelper.populate(this, wideTagWidth, tagWidth, selectedLayout, selectedTags, true, false, tagClickListener);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tags);
        ButterKnife.bind(this);


        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        // Four narrow tags fit per row after 155 dp of padding and two wide ones after 85 dp, each
        // less 1 px; e.g. at a width of 1080 where 155 dp is 465 px, the narrow width is 615 / 4 -
        // 1 = 152.
        tagWidth = (width - UiUtils.dpToPx(this, 155.0F)) / 4 - 1;
        wideTagWidth = (width - UiUtils.dpToPx(this, 85.0F)) / 2 - 1;

        new TagsPresenter(this);

        // 设置已选择的选项
        selectedTags = VideoThumbnailManager.getInstance().getVideo().getTags();
        // A video with no tags yet starts with an empty list, which refreshSelectedTags later sets
        // on the video.
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }

        tagClickListener = new TagLayoutHelper.OnTagClickListener() {
            @Override
            public void onTagClick(View v, int position, String name) {
                // Positions below the size are selected tags; a position equal to the size is the
                // entry right after them.
                if (selectedTags != null && position < selectedTags.size()) {
                    // 从选择列表里移除
                    selectedTags.remove(position);

                    // 刷新已选择列表
                    refreshSelectedTags();
                } else if (selectedTags.size() == position) {
                    // 跳转到添加标签页面
                    navigateForResult("amaze://add-tag", REQUEST_ADD_TAG);
                }
            }
        };

        TagLayoutHelper.populate(this, wideTagWidth, tagWidth, selectedLayout, selectedTags, true, false, tagClickListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Add new tag, save to selected tags
        if (requestCode == REQUEST_ADD_TAG) {
            if (resultCode == RESULT_OK) {
                Object result = getExtraData();
                // Only a non-empty String result is accepted; a cancelled screen or any other
                // extra is ignored.
                if (result instanceof String && !TextUtils.isEmpty((String) result)) {
                    String tag = (String) result;
                    toggleTag(tag);
                }
            }
        }
    }

    /**
     * Removes the first selected tag that equals the new one or, when the new one is in knownTags,
     * the first selected tag that is also in knownTags. It then appends the new tag if fewer than
     * ten remain. So a tag that is already selected moves to the end: [a, b] with a gives [b, a].
     * With ten unrelated tags selected, the new tag is dropped.
     */
    private void toggleTag(String tag) {
        boolean isKnown = knownTags.contains(tag);
        for (int i=0; i<selectedTags.size(); i++) {
            if (selectedTags.get(i).equals(tag) ||
                    (isKnown && knownTags.contains(selectedTags.get(i)))) {
                selectedTags.remove(i);
                break;
            }
        }
        if (selectedTags.size() < 10) {
            selectedTags.add(tag);
        }

        refreshSelectedTags();
    }

    @Subscribe
    public void listTags(TagsEvent event) {
        // A null tag list leaves the layouts as they are.
        if (event.getTags() != null) {
            for (int i = 0; i < event.getTags().size(); i++) {
                Tag tag = event.getTags().get(i);
                // Suggested tags are toggled by name, not by position.
                TagLayoutHelper.OnTagClickListener onTagClickListener = new TagLayoutHelper.OnTagClickListener() {
                    @Override
                    public void onTagClick(View v, int position, String name) {
                        toggleTag(name);
                    }
                };

                // Types 1, 2 and 3 fill the art, age and style layouts; any other type is skipped.
                if (tag.getType() == 1) {
                    TagLayoutHelper.populate(this, wideTagWidth, tagWidth, artLayout, tag.getSubTags(), false, false, onTagClickListener);
                } else if (tag.getType() == 2) {
                    TagLayoutHelper.populate(this, wideTagWidth, tagWidth, ageLayout, tag.getSubTags(), false, false, onTagClickListener);
                } else if (tag.getType() == 3) {
                    TagLayoutHelper.populate(this, wideTagWidth, tagWidth, styleLayout, tag.getSubTags(), false, false, onTagClickListener);
                }
            }
        }
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.edit_info_activity);
    }
}
