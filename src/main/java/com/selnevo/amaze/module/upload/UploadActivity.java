/*
 * Shows the last stage of publishing a video. It waits for the video upload held by
 * VideoThumbnailManager, uploads the cover if one exists, then sends the title, description, tags
 * and keys to VideoRepository, which returns a Card. Progress runs on a 0..1000 scale: video
 * progress is scaled by 0.98, the cover step sets 980, publishing sets 990 and success sets 1000,
 * while animateProgress eases the bar toward targetProgress. The cancelled flag and the handler
 * are shared by all callbacks, and both onDestroy and cancel stop the loop and release the
 * manager. After success, the stored card feeds the share buttons, and a musicarea extra adds a
 * choose-video step before the result is set.
 */
package com.selnevo.amaze.module.upload;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.model.master.MasterRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.upload.VideoUploader;
import com.selnevo.amaze.module.detail.share.ShareHelper;
import com.selnevo.amaze.module.upload.tag.VideoThumbnailManager;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;

import java.io.File;

public class UploadActivity extends BaseActivity {

    @BindView(R.id.videotitle)
    TextView videoTitle;

    /**
     * Main-thread handler that drives the animateProgress loop; calling
     * removeCallbacksAndMessages(null) on it is how the loop is stopped.
     */
    private Handler handler = new Handler();
    /**
     * Set by cancel() and onDestroy(). The cover and publish callbacks check it, so nothing is
     * published or shown after the user cancels or the screen goes away.
     */
    private boolean cancelled = false;
    /**
     * Set only when publishing succeeds and passed to every share button; until then the buttons
     * pass null.
     */
    private Card card;

    @BindView(R.id.percent)
    TextView percentView;

    @BindView(R.id.progress)
    DonutProgress progressBar;

    @BindView(R.id.finishtime)
    TextView finishTimeView;

    @BindView(R.id.uploading)
    View uploadingView;

    @BindView(R.id.complete)
    View completeView;

    /**
     * Read from the musicarea extra. When it is non-null, a successful publish also calls
     * chooseVideo, and RESULT_OK is set only after that call succeeds.
     */
    private String musicArea;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);

        // Keeps the display on during the upload; finish and the publish success path clear the
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A max of 1000 matches targetProgress being kept in tenths of a percent.
        progressBar.setMax(1000);
        progressBar.setProgress(0);

        VideoUploadInfo video = VideoThumbnailManager.getInstance().getVideo();
        videoTitle.setText(video.getTitle());

        // A target of 1 makes the first pass show 0.1% at once, since from 0 the step is (1 - 0) /
        // 10 + 1 = 1.
        targetProgress = 1;
        animateProgress();

        // Starts the upload only after the views are bound, because its listeners write to the
        // progress and time views.
        setupUpload();

        musicArea = getIntent().getStringExtra("musicarea");
    }

    // progress is kept in tenths of a percent (0..1000)
    private int targetProgress;

    // moves the shown progress toward targetProgress, then schedules itself again in 100 ms
    private void animateProgress() {
        int currentProgress = progressBar.getProgress();
        if (targetProgress > currentProgress) {
            // Each pass closes about a tenth of the gap plus one: with current 100 and target 500,
            // it moves by 400 / 10 + 1 = 41 to 141.
            currentProgress += (targetProgress - currentProgress) / 10 + 1;
            if (currentProgress <= targetProgress) {
                int decimal = currentProgress % 10;
                // Integer division gives the whole percent and % 10 gives the tenths digit, so 141
                // prints as 14.1%.
                percentView.setText(currentProgress / 10+ "." + decimal + "%");
                progressBar.setProgress(currentProgress);
            }
        } else {
            int threshold = 1;
            currentProgress += threshold;
            if (currentProgress <= targetProgress) {
                int decimal = currentProgress % 10;
                percentView.setText(currentProgress / 10 + "." + decimal + "%");
                progressBar.setProgress(currentProgress);
            }
        }

        // The loop reposts itself unconditionally and keeps running until
        // removeCallbacksAndMessages is called on the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateProgress();
            }
        }, 100);
    }

    /**
     * Goes straight to the cover step when the manager reports the video as cached; otherwise it
     * registers a listener so the cover step starts when the video upload succeeds.
     */
    private void setupUpload() {
        uploadingView.setVisibility(View.VISIBLE);
        completeView.setVisibility(View.GONE);

        if (VideoThumbnailManager.getInstance().isCached()) {
            uploadCover();
        } else {
            VideoThumbnailManager.getInstance().setUploadListener(new VideoUploader.VideoUploadListener() {
                @Override
                public void onSuccess(String key) {
                    uploadCover();
                }

                @Override
                public void onProgress(float progress) {
                    // Scaled by 0.98 so that a progress of 1 reaches exactly the 980 the cover
                    // step sets; for example, 0.5 gives 490. Only larger values are taken, so the
                    // bar never moves backward.
                    int value = (int)(0.98f * progress * 1000);
                    if (value > targetProgress) {
                        targetProgress = value;
                    }
                }

                @Override
                public void onRemainingTime(int seconds) {
                    if (seconds < 60) {
                        finishTimeView.setText(R.string.less_than_one_min);
                    } else {
                        // Whole minutes by integer division: 150 seconds shows as 2 between the
                        // less and min2 strings.
                        finishTimeView.setText(ResourceUtils.getString(UploadActivity.this, R.string.less) + seconds / 60 + ResourceUtils.getString(UploadActivity.this, R.string.min2));
                    }
                }

                @Override
                public void onError(String error) {
                    // A failed video upload shows the error and closes the screen, as a failed
                    // publish does: nothing is published without the video.
                    showToast(error);
                    UploadActivity.this.finish();
                }
            });
            // The listener is registered before retryUpload is called, so any callback that the
            // retry produces reaches it.
            if (VideoThumbnailManager.getInstance().isUploaded()) {
                VideoThumbnailManager.getInstance().retryUpload();
            }
        }
    }

    /**
     * Runs once the video is uploaded; with no video in the manager, it closes the screen instead.
     */
    private void uploadCover() {
        VideoUploadInfo videoUploadInfo = VideoThumbnailManager.getInstance().getVideo();
        if (videoUploadInfo == null) {
            finish();
            return;
        }

        finishTimeView.setText(R.string.less_than_one_min);

        // Sets the bar and text straight to 98% without animating, marking the video part as done.
        targetProgress = 980;
        progressBar.setProgress(targetProgress);
        percentView.setText("98.0%");

        // All three outcomes end in publishCard: no cover path or a missing file publishes with
        // null, a successful cover upload passes its key, and a cover upload error falls back to
        // null.
        if (videoUploadInfo.getCoverPath() != null) {
            File file = new File(videoUploadInfo.getCoverPath());
            // A cover path that names no existing file publishes without a cover, as no path does.
            if (file == null || !file.exists()) {
                publishCard(null);
                return;
            }

            // Only success and failure matter here; cover progress and remaining time are ignored
            // because the bar is already held at 98%.
            VideoUploader.getInstance().upload(videoUploadInfo.getCoverPath(), "jpg", videoUploadInfo.getCoverPath(), new VideoUploader.VideoUploadListener() {
                @Override
                public void onSuccess(String key) {
                    if (cancelled == false) {
                        publishCard(key);
                    }
                }

                @Override
                public void onProgress(float progress) {
                }

                @Override
                public void onRemainingTime(int seconds) {
                }

                @Override
                public void onError(String error) {
                    if (cancelled == false) {
                        publishCard(null);
                    }
                }
            });
        } else {
            publishCard(null);
        }
    }

    /**
     * cover is the uploaded cover key, or null to publish without a cover.
     */
    private void publishCard(String cover) {
        targetProgress = 990;
        progressBar.setProgress(targetProgress);
        percentView.setText("99.0%");

        VideoUploadInfo videoUploadInfo = VideoThumbnailManager.getInstance().getVideo();

        String videoKey = videoUploadInfo.getVideoKey();
        String title = videoUploadInfo.getTitle();
        String description = videoUploadInfo.getDescription();

        String tags = null;
        // The tags become one comma-joined string, for example [travel, food] gives "travel,food";
        // a null or empty list sends null.
        if (videoUploadInfo.getTags() != null && videoUploadInfo.getTags().size() > 0) {
            tags = StringUtils.joinList(videoUploadInfo.getTags(), ",");
        }

        VideoRepository.getInstance().uploadVideoInfo(title, description, videoKey, cover, tags, new HttpUtils.ResultListener<Card>() {
            @Override
            public void onError(String error) {
                // A publish error shows its message and closes the screen, unless the user has
                // already cancelled.
                if (cancelled == false) {
                    showToast(error);
                    UploadActivity.this.finish();
                }
            }

            @Override
            public void onSuccess(final Card c) {
                if (cancelled == false) {
                    targetProgress = 1000;
                    progressBar.setProgress(targetProgress);

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    // Stopping the loop here leaves the bar where setProgress put it, because no
                    // further animation passes run.
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }

                    uploadingView.setVisibility(View.GONE);
                    completeView.setVisibility(View.VISIBLE);

                    // In the festival flow the video counts as chosen, and the result as OK, only
                    // once choose_video has succeeded (below).
                    if (musicArea == null) {
                        setResult(RESULT_OK);
                    }

                    (new AlertDialog.Builder(UploadActivity.this))
                            .setTitle(R.string.wait_audit)
                            .setMessage(R.string.wait_audit_info)
                            .setNegativeButton(ResourceUtils.getString(UploadActivity.this, R.string.confirm_input), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // With musicArea null, the button only dismisses the dialog.
                                    // Otherwise it registers this card's display id for the area:
                                    // only success sets RESULT_OK and closes, while an error shows
                                    // a toast and leaves the screen open.
                                    if (musicArea != null) {
                                        MasterRepository.getInstance().chooseVideo(c.getDisplayId(), musicArea, new HttpUtils.ResultListener<Void>() {
                                            @Override
                                            public void onError(String error) {
                                                UploadActivity.this.showToast(error);
                                            }

                                            @Override
                                            public void onSuccess(Void input) {
                                                UploadActivity.this.showToast(R.string.video_selected);
                                                setResult(RESULT_OK);
                                                UploadActivity.this.finish();
                                            }
                                        });
                                    }
                                }
                            }).show();

                    // Stored after the dialog is shown; the share buttons read it when tapped.
                    card = c;

                    // Share outcomes are accepted and ignored.
                    shareCallback = new ShareHelper.ShareCallback() {
                        @Override
                        public void onShareComplete() {
                        }

                        @Override
                        public void onShareCancel() {
                        }

                        @Override
                        public void onShareError() {
                        }
                    };
                }
            }
        });
    }

    @Override
    public void finish() {
        // Every exit path goes through here, so the keep-screen-on flag is dropped even when an
        // upload or publish error closes the screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending post ends the self-reposting animation loop, which would otherwise
        // keep touching the views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelled = true;
        VideoThumbnailManager.getInstance().release();
    }

    @OnClick
    public void complete() {
        finish();
    }

    @OnClick
    public void cancel() {
        // cancelled is set before anything else, so a cover or publish callback that arrives
        // during teardown does nothing.
        cancelled = true;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        VideoThumbnailManager.getInstance().release();
        finish();
    }

    ShareHelper.ShareCallback shareCallback;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick
    public void shareWeixin() {
        // Each share button passes the stored card, a null second argument, its own channel string
        // and the shared callback to ShareHelper.
        ShareHelper.fetchCardAndShare(card, null, "wechat", shareCallback);
    }

    @OnClick
    public void sharePenyouquan() {
        ShareHelper.fetchCardAndShare(card, null, "pengyouquan", shareCallback);
    }

    @OnClick
    public void shareWeibo() {
        ShareHelper.fetchCardAndShare(card, null, "weibo", shareCallback);
    }

    @OnClick
    public void shareQQ() {
        ShareHelper.fetchCardAndShare(card, null, "qq", shareCallback);
    }
}
