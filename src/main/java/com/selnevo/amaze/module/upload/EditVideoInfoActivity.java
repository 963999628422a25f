/*
 * Edits a video's title, summary, tags and cover before upload, keeping the VideoUploadInfo from
 * the extra data in the VideoThumbnailManager singleton. onCreate rejects a missing video, caps
 * the title at display width 40 and the summary at 200, derives tag widths from the screen width,
 * stores the video and starts its upload. onResume redraws cover and tags whenever the user comes
 * back from another screen. The tick button copies the text into the video, and publishVideo
 * writes the cover to a PNG in the background and then routes by musicArea.
 */
package com.selnevo.amaze.module.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.module.upload.tag.TagLayoutHelper;
import com.selnevo.amaze.module.upload.tag.VideoThumbnailManager;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apmem.tools.layouts.FlowLayout;

public class EditVideoInfoActivity extends BaseActivity {

    @BindView(R.id.cover)
    ImageView coverImage;

    @BindView(R.id.titleedit)
    EditText titleEdit;
    @BindView(R.id.summaryedit)
    EditText summaryEdit;

    @BindView(R.id.tags)
    FlowLayout tagsLayout;

    @BindView(R.id.tagshint)
    TextView tagsHint;
    @BindView(R.id.count)
    TextView countTextView;

    private Handler handler = new Handler();

    /**
     * Pixel widths for the tag flow layout, computed once in onCreate from the display width.
     */
    private int tagItemWidth, tagLineWidth;

    /**
     * Intent extra that picks the route after publishing; null and any value other than song1 or
     * song2 go to do-upload.
     */
    private String musicArea;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VideoUploadInfo video = (VideoUploadInfo) getExtraData();
        // Without a video there is nothing to edit, so the activity closes before any layout is
        // set.
        if (video == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_edit_video_info);

        ButterKnife.bind(this);

        musicArea = getIntent().getStringExtra("musicarea");
        Log.e("EditVideoInfoActivity", "musicarea--:" + musicArea);

        Point size = new Point();
        // getSize reports the display size in pixels, which feeds the tag width math below.
        getWindowManager().getDefaultDisplay().getSize(size);

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 40 个
                if (StringUtils.displayWidth(s.toString()) > 40) {
                    // Width above 40 is cut back to 40 and the cursor moved to the end; the
                    // re-entry from setText then finds the text within the limit.
                    String text = StringUtils.truncateText(s.toString(), 40);
                    titleEdit.setText(text);
                    titleEdit.setSelection(text.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        summaryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 200个
                if (StringUtils.displayWidth(s.toString()) > 200) {
                    // The summary uses truncateToWidth rather than truncateText, with a limit of
                    // 200.
                    String text = StringUtils.truncateToWidth(s.toString(), 200);
                    summaryEdit.setText(text);
                    summaryEdit.setSelection(text.length());
                }
                // Runs after any truncation, so the counter shows the width of the text the field
                // now holds.
                updateSummaryCount();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Example: on a screen 1080 pixels wide where 210 dp is 630 pixels, each of three tags
        // gets (1080 - 630) / 3 - 1 = 149 pixels.
        tagItemWidth = (size.x - UiUtils.dpToPx(this, 210.0F)) / 3 - 1;
        // Same example with 130 dp as 390 pixels: a tag line gets 1080 - 390 - 1 = 689 pixels.
        tagLineWidth = size.x - UiUtils.dpToPx(this, 130.0F) - 1;

        // Stored in the manager so onResume, the tick button and the cover screen read this same
        // object back.
        VideoThumbnailManager.getInstance().setVideo(video);
        // The video goes up while the user edits, so UploadActivity may find it cached; publishing
        // (updateVideo) then only continues it.
        VideoThumbnailManager.getInstance().startUpload(video);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return, so a cover or tags chosen on another screen
        // show up here.
        VideoThumbnailManager.getInstance().fitCoverToView(coverImage);
        VideoUploadInfo video = VideoThumbnailManager.getInstance().getVideo();
        showTags(video);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.edit_info_activity);
    }

    @Override
    protected void hideRightButton(ImageButton button) {
        super.hideRightButton(button);
        button.setVisibility(View.VISIBLE);
        button.setImageResource(R.drawable.btn_tick);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoUploadInfo videoInfo = VideoThumbnailManager.getInstance().getVideo();
                // With no video in the manager the text is not saved and publishVideo returns at
                // its null check.
                if (videoInfo != null) {
                    videoInfo.setTitle(titleEdit.getText().toString());
                    videoInfo.setDescription(summaryEdit.getText().toString());
                }
                publishVideo(videoInfo);
            }
        });
    }

    @OnClick
    public void editSummary() {
        UiUtils.showKeyboard(summaryEdit);
        // Puts the cursor at the end of the summary once the keyboard is shown.
        summaryEdit.setSelection(summaryEdit.length());
    }

    private void updateSummaryCount() {
        int count = StringUtils.displayWidth(summaryEdit.getText().toString());
        // Example: a summary of display width 57 shows 57/200.
        countTextView.setText(String.valueOf(count) + "/200");
        // Red above 200, gray at or below.
        if (count > 200) {
            countTextView.setTextColor(ResourceUtils.getColor(this, R.color.redLine));
        } else {
            countTextView.setTextColor(ResourceUtils.getColor(this, R.color.textGray));
        }
    }

    private void publishVideo(VideoUploadInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        // The title is required; the summary and the cover may be empty.
        if (TextUtils.isEmpty(videoInfo.getTitle())) {
            showToast(R.string.title_none);
            return;
        }
        UiUtils.hideKeyboard(titleEdit);
        UiUtils.hideKeyboard(summaryEdit);

        // The loading view stays up until finishPublish hides it after the background step.
        showLoading();

        // Raw AsyncTask: the background step writes the cover file and returns null, and
        // onPostExecute passes that on to finishPublish.
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return saveCover((VideoUploadInfo[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                // The cast holds because saveCover returns null on every path.
                finishPublish((Void) o);
            }

            protected Void saveCover(VideoUploadInfo... videos) {

                // execute below passes exactly one video, so only index 0 is read.
                VideoUploadInfo video = videos[0];
                Bitmap cover = video.getCover();
                // Without a cover bitmap nothing is written and neither updateVideo nor
                // clearThumbs runs.
                if (cover != null) {
                    String path = FileUtils.createTempPngPath();
                    File file = new File(path);
                    // Any file already at the temp path is removed before writing.
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            // 保存
                            cover.compress(Bitmap.CompressFormat.PNG, 80, fos);
                            fos.flush();
                        } finally {
                            // Closed in finally so the stream is released even when compress or
                            // flush throws.
                            fos.close();
                        }
                    } catch (FileNotFoundException e) {
                        // A failed write leaves path null, and the video is still updated with
                        // that null cover path.
                        path = null;
                    } catch (IOException e) {
                        path = null;
                    }

                    video.setCoverPath(path);

                    // updateVideo gets the video only after the cover path has been set on it.
                    VideoThumbnailManager.getInstance().updateVideo(video);

                    // Thumbnails are cleared only after the video has been updated.
                    VideoThumbnailManager.getInstance().clearThumbs();
                }
                return null;
            }

            protected void finishPublish(Void result) {
                super.onPostExecute(result);
                hideLoading();
                if (musicArea != null) {
                    // song1 or song2 opens UploadActivity for a result under request code 2 and
                    // keeps this screen open; any other value finishes after do-upload.
                    if (musicArea.equals("song1") || musicArea.equals("song2")) {
                        Intent intent = new Intent(EditVideoInfoActivity.this, UploadActivity.class);
                        intent.putExtra("musicarea", musicArea);
                        startActivityForResult(intent, 2);
                    } else {
                        navigate("amaze://do-upload");
                        finish();
                    }
                } else {
                    navigate("amaze://do-upload");
                    finish();
                }
            }
        };

        task.execute(new VideoUploadInfo[]{videoInfo});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 with RESULT_OK passes RESULT_OK back and closes; any other result leaves
        // the user on this screen.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    // 显示标签
    private void showTags(VideoUploadInfo videoInfo) {
        // A null video, a null tag list or an empty list shows the hint and hides the flow layout.
        if (videoInfo == null || videoInfo.getTags() == null || videoInfo.getTags().size() <= 0) {
            tagsHint.setVisibility(View.VISIBLE);
            tagsLayout.setVisibility(View.GONE);
            return;
        }
        // 填充
        tagsHint.setVisibility(View.GONE);
        tagsLayout.setVisibility(View.VISIBLE);
        // The widths from onCreate bound each tag and each line; the other arguments go to
        // TagLayoutHelper as they stand.
        TagLayoutHelper.populate(this, tagLineWidth, tagItemWidth, tagsLayout, videoInfo.getTags(), false, true, null);
    }

    @OnClick
    public void selectTags() {
        // 隐藏键盘
        UiUtils.hideKeyboard(titleEdit);
        UiUtils.hideKeyboard(summaryEdit);
        // The tags chosen there are drawn by onResume when the user returns.
        navigate("amaze://selecte-tag");
    }

    @OnClick
    public void changeCover() {
        // 隐藏键盘
        UiUtils.hideKeyboard(titleEdit);
        UiUtils.hideKeyboard(summaryEdit);
        // The cover chosen there is refitted into coverImage by onResume when the user returns.
        navigate("amaze://change-cover");
    }

}
