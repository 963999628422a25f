/*
 * Lets the user pick a video cover from four generated frames or from a local photo, while the
 * VideoThumbnailManager singleton holds the video, thumbnails and selection. onCreate wires each
 * frame to selectThumb and registers a listener whose callback refits the cover, rebinds the
 * thumbnails when asked, and moves the check mark to the selected index; then it requests
 * thumbnails. A photo picked through pick-photo goes to extractCover. The cover at entry is kept
 * in coverBitmap and written back in finish unless the tick button cleared it.
 */
package com.selnevo.amaze.module.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.module.upload.tag.VideoThumbnailManager;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.ui.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

// 相册与本地封面的选取
public class ChangeCoverActivity extends BaseActivity {

    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.frame1)
    ImageView frame1;
    @BindView(R.id.frame2)
    ImageView frame2;
    @BindView(R.id.frame3)
    ImageView frame3;
    @BindView(R.id.frame4)
    ImageView frame4;
    @BindView(R.id.selected1)
    View check1;
    @BindView(R.id.selected2)
    View check2;
    @BindView(R.id.selected3)
    View check3;
    @BindView(R.id.selected4)
    View check4;

    /**
     * Request code for the photo picker, checked in onActivityResult.
     */
    private static int pickPhotoRequestCode = 22;

    /**
     * checkViews and frameViews share indexes 0 to 3, so one index from the manager names both a
     * frame and its check mark.
     */
    private List<View> checkViews;
    private List<ImageView> frameViews;

    /**
     * Snapshot of the cover on entry, restored in finish; null means the current cover is kept.
     */
    private Bitmap coverBitmap; //封面

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_cover);
        ButterKnife.bind(this);

        frameViews = new ArrayList<>();
        frameViews.add(frame1);
        frameViews.add(frame2);
        frameViews.add(frame3);
        frameViews.add(frame4);

        for (int i = 0; i < frameViews.size(); i++) {
            // Copied into a final local so each anonymous listener captures its own index.
            final int frameIndex = i;
            frameViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFrame(frameIndex);
                }
            });
        }

        //initialize
        checkViews = new ArrayList<>();
        checkViews.add(check1);
        checkViews.add(check2);
        checkViews.add(check3);
        checkViews.add(check4);

        // Taken before any thumbnail or photo replaces the video's cover, so the original
        // reference survives for a restore.
        coverBitmap = VideoThumbnailManager.getInstance().getVideo().getCover();

        // 将cover适应到view上面
        VideoThumbnailManager.getInstance().fitCoverToView(cover);

        // Set before randomCover starts loading, so any result the manager reports reaches this
        // screen; onDestroy clears it again.
        VideoThumbnailManager.getInstance().setThumbListener(new VideoThumbnailManager.ThumbListener() {
            @Override
            public void onResult(boolean isHand) {
                refreshCover(isHand);
            }
        });

        randomCover();
    }

    private void refreshCover(boolean showCheck) {
        VideoThumbnailManager.getInstance().fitCoverToView(cover);
        // Only a true flag rebinds the four frame images; either way the cover is refitted and the
        // check mark follows findSelectedIndex.
        if (showCheck) {
            // cover, thumb改变
            VideoThumbnailManager.getInstance().bindThumbs(frameViews);
        }
        showCheckAt(VideoThumbnailManager.getInstance().findSelectedIndex());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the listener keeps the singleton from calling back into a destroyed activity.
        VideoThumbnailManager.getInstance().setThumbListener(null);
    }

    private void selectFrame(int frameIndex) {
        // No view is touched here; refreshCover, run from the manager's listener, is what redraws
        // them.
        VideoThumbnailManager.getInstance().selectThumb(frameIndex);
    }

    //展示选中图片
    private void showCheckAt(int frameIndex) {
        for (int i = 0; i < checkViews.size(); i++) {
            // An index outside 0 to 3, such as -1, hides all four check marks.
            checkViews.get(i).setVisibility(i == frameIndex ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.change_cover_activity);
    }


    @OnClick
    public void randomCover() {
        // Also called once from onCreate, so thumbnails start loading as the screen opens.
        VideoThumbnailManager.getInstance().loadThumbnails(this);
    }

    @OnClick
    public void selectCoverFromLocal() {
        // 选定图片
        navigateForResult("amaze://pick-photo", pickPhotoRequestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result for another request code is ignored.
        if (requestCode == pickPhotoRequestCode && resultCode == RESULT_OK) {
            // 选中图片了
            String path = FileUtils.getPathFromUri(this, data.getData());
            // A URI that cannot be turned into a file path is dropped and the cover stays as it
            // is.
            if (path != null) {

                VideoThumbnailManager.getInstance().extractCover(path);
            }
        }
    }

    @Override
    protected void hideRightButton(ImageButton button) {
        super.hideRightButton(button);
        button.setVisibility(View.VISIBLE);
        button.setImageResource(R.drawable.btn_tick);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 完成
                coverBitmap = null;
                // coverBitmap was just nulled, so finish keeps the cover chosen on this screen
                // instead of restoring the old one.
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Any exit through finish other than the tick button arrives here with the snapshot still
        // set and puts the original cover back.
        if (coverBitmap != null) {
            VideoThumbnailManager.getInstance().setCover(coverBitmap);
            // Cleared so a second finish call does not set the cover again.
            coverBitmap = null;
        }
    }
}
