/*
 * Lets the user trim a video by dragging two thumbs over a horizontally scrolling strip of frames,
 * previews the chosen range and starts the trim. ProcessVideoInfoEvent supplies the duration and
 * the sizes that map pixels to time; until it arrives, thumb positions are only stored.
 * toVideoTime converts a pixel position plus the scroll offset into time, and playback, the time
 * texts and the ProcessVideoEvent posted by next all rely on it. While processing is set, thumb
 * drags, play/pause and next are ignored; ProcessVideoDoneEvent clears the flag and returns the
 * trimmed video through setGlobalExtra.
 */
package com.selnevo.amaze.module.upload;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.event.VideoEvent;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.module.upload.event.ProcessVideoChangeCoverEvent;
import com.selnevo.amaze.module.upload.event.ProcessVideoDoneEvent;
import com.selnevo.amaze.module.upload.event.ProcessVideoEvent;
import com.selnevo.amaze.module.upload.event.ProcessVideoInfoEvent;
import com.selnevo.amaze.module.upload.event.ProcessVideoThumbUpEvent;
import com.selnevo.amaze.module.upload.tag.VideoThumbnailLoader;
import com.selnevo.amaze.widgets.CustomHorizontalScrollView;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.ViewAnimations;
import com.selnevo.support.video.TimeFormatter;
import com.selnevo.support.video.VideoHolder;
import com.selnevo.support.video.VideoPlaybackControl;
import com.selnevo.support.video.PlayerHost;

import java.io.File;
import com.squareup.otto.Subscribe;

public class ProcessVideoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView infoView;
    @BindView(R.id.process_view)
    View processView;
    @BindView(R.id.video)
    ViewGroup videoView;
    @BindView(R.id.thumbs)
    CustomHorizontalScrollView scrollView;
    @BindView(R.id.frame_container)
    LinearLayout frameContainer;
    @BindView(R.id.playback)
    ImageButton playButton;
    @BindView(R.id.pause)
    ImageButton pauseButton;
    @BindView(R.id.duration)
    TextView durationText;
    @BindView(R.id.start_time)
    TextView startTimeText;
    @BindView(R.id.end_time)
    TextView endTimeText;
    @BindView(R.id.start_mask)
    View startMask;
    @BindView(R.id.end_mask)
    View endMask;
    @BindView(R.id.start_thumb_view)
    View startThumbView;
    @BindView(R.id.end_thumb_view)
    View endThumbView;
    @BindView(R.id.progress_line)
    View progressView;
    @BindView(R.id.cover_image)
    ImageView coverImage;

    /**
     * Number of frames handed to VideoThumbnailLoader.
     */
    private static int frameCount = 7;
    /**
     * Frame width handed to the loader; it also sets the strip length in onVideoInfo: scaledWidth
     * = screen width × duration / 600, e.g. 1080 × 1200 / 600 = 2160.
     */
    private static int maxFrameWidth = 600;

    private VideoUploadInfo video;

    /**
     * Set by next and cleared by onFinishTrimVideo; while it is true, thumbs, play/pause and next
     * do nothing, and updateProgress keeps climbing.
     */
    private boolean processing;

    /**
     * ProcessVideoInfoEvent's duration divided by 1000; toVideoTime results use this unit and are
     * multiplied by 1000 for seeks and thumb events.
     */
    private long duration = 0;

    private int screenWidth;
    /**
     * Pixel width of the whole frame strip in scroll coordinates, never below screenWidth once
     * set; it is 0 until onVideoInfo, and every time conversion checks for that to avoid dividing
     * by zero.
     */
    private int scaledWidth;
    /**
     * Start thumb's left margin in pixels, measured from the left edge of the visible strip.
     */
    private int startPosition;
    /**
     * End thumb's right margin in pixels, measured from the right edge, so the end pixel is
     * screenWidth - endPosition.
     */
    private int endPosition;
    private Bitmap cover;
    /**
     * Counts progress callbacks since the last seek, scroll or thumb release; the progress line
     * stays hidden until more than five have arrived.
     */
    private int frameCounter = 0;
    private Handler handler = new Handler();

    /**
     * Each move repositions the dragged thumb, resizes its mask to the uncovered gap and refreshes
     * the times. The start thumb is kept between 0 and the end thumb's left edge minus its own
     * width; the end thumb can't cross the start thumb's right edge. Example with screenWidth 1080
     * and a 40 px end thumb: rawX 900 gives target 880 and a right margin of 1080 - 880 - 40 =
     * 160.
     */
    private void onThumbTouch(View view, MotionEvent event) {
        if (processing)
            return;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int rawX = (int) event.getRawX();

        if (view == startThumbView) {
            int maxLeft = endThumbView.getLeft() - startThumbView.getWidth();
            // Subtracting half the width centres the thumb under the finger.
            int target = rawX - startThumbView.getWidth() / 2;
            if (target > maxLeft)
                target = maxLeft;
            if (target < 0)
                target = 0;
            lp.leftMargin = target;
            setThumbWidth(startMask, target);
            updateTimeTexts(target, -1);
        } else {
            int minLeft = startThumbView.getRight();
            int target = rawX - endThumbView.getWidth() / 2;
            if (target < minLeft)
                target = minLeft;
            int margin = screenWidth - target - endThumbView.getWidth();
            if (margin < 0)
                margin = 0;

            lp.rightMargin = margin;
            setThumbWidth(endMask, margin);
            updateTimeTexts(-1, margin);
        }

        view.setLayoutParams(lp);
        // Only on release: hides the progress line, posts the same VideoEvent that the pause
        // button posts, resets the buttons and, for the start thumb, posts the new start time
        // times 1000.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            progressView.setVisibility(View.GONE);
            frameCounter = 0;
            getAppComponent().post(new VideoEvent(1, null));
            setupPlayback();
            if (view == startThumbView)
                getAppComponent().post(new ProcessVideoThumbUpEvent(toVideoTime(startPosition) * 1000));
        }
    }

    private int toVideoTime(int position) {
        // Maps a pixel in the visible strip to time as (scrollX + position) × duration /
        // scaledWidth, truncated; e.g. scrollX 0, position 540, duration 120 and scaledWidth 1080
        // give 60.
        return scaledWidth == 0 ? 0 : (int) ((scrollView.getScrollX() + position) * duration / scaledWidth);
    }

    private void setThumbWidth(View view, int targetWidth) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = targetWidth;
        view.setLayoutParams(lp);
    }

    /**
     * A negative argument leaves that side unchanged, so one thumb can be updated alone, and the
     * total length is then recomputed from both stored positions. Example: duration 120,
     * screenWidth and scaledWidth 1080, start 108 and end 216 give 120 × 756 / 1080 = 84, shown as
     * 1 min 24 sec.
     */
    private void updateTimeTexts(int start, int end) {
        if (scaledWidth == 0) {
            // Before onVideoInfo the duration is unknown: the positions are kept, and onVideoInfo
            // computes the texts from them.
            if (start >= 0)
                startPosition = start;
            if (end >= 0)
                endPosition = end;
            return;
        }
        if (start >= 0) {
            startPosition = start;
            long startTime = duration * (scrollView.getScrollX() + start) / scaledWidth;
            startTimeText.setText(TimeFormatter.format((int) startTime));
        }
        if (end >= 0) {
            endPosition = end;
            // The end time comes from the end thumb's pixel, which is screenWidth minus its right
            // margin.
            long endTime = duration * (screenWidth - end + scrollView.getScrollX()) / scaledWidth;
            endTimeText.setText(TimeFormatter.format((int) endTime));
        }

        long all = duration * (screenWidth - endPosition - startPosition) / scaledWidth;
        long min = all / 60;
        long sec = all % 60;
        durationText.setText(ResourceUtils.getString(this, R.string.all_time) + min + ResourceUtils.getString(this, R.string.min) + sec + ResourceUtils.getString(this, R.string.sec));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        video = (VideoUploadInfo) getExtraData();
        // Any other extra closes the screen at once, before a layout is set.
        if (video != null && video instanceof VideoUploadInfo) {
            setContentView(R.layout.activity_process_video);
            ButterKnife.bind(this);

            startThumbView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    onThumbTouch(v, event);
                    return true;
                }
            });

            endThumbView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    onThumbTouch(v, event);
                    return true;
                }
            });

            // Scrolling moves the strip under thumbs that stay put, so the times change and the
            // preview is reset; the new start time is posted only once scrolling stops.
            scrollView.setCustomOnScrollListener(new CustomHorizontalScrollView.HorizontalScrollListener() {
                @Override
                public void onScrolled(int dx, int dy, int x, int y) {
                    updateTimeTexts(startPosition, endPosition);
                    progressView.setVisibility(View.GONE);
                    frameCounter = 0;
                    getAppComponent().post(new VideoEvent(1, null));
                    setupPlayback();
                }

                @Override
                public void onScrollStopped() {
                    getAppComponent().post(new ProcessVideoThumbUpEvent(toVideoTime(startPosition) * 1000));
                }
            });

            // The loader is a shared instance, so frames from an earlier video are cleared before
            // VideoTrimPresenter starts, and both positions restart at the strip edges.
            VideoThumbnailLoader.getInstance().reset();
            startPosition = 0;
            endPosition = 0;
            new VideoTrimPresenter(this, video);

            getAppComponent().post(new ProcessVideoThumbUpEvent(-1));
        } else {
            finish();
        }
    }


    /**
     * Puts the buttons back in the stopped state and rebinds both click handlers. Play posts a
     * VideoEvent whose holder builds a player in videoView for this video; the player shows the
     * first frame in coverImage and seeks to the start time times 1000. Pause posts a VideoEvent
     * with no holder.
     */
    private void setupPlayback() {
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!processing) {
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    getAppComponent().post(new VideoEvent(1, null));
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!processing) {
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    VideoEvent event = new VideoEvent(1, new VideoHolder() {
                        @Override
                        public ViewGroup getContainer() {
                            return videoView;
                        }

                        @Override
                        public void onRelease() {
                        }

                        @Override
                        public VideoPlaybackControl createPlayer(PlayerHost host) {
                            final VideoPlaybackControl player = new VideoPlaybackControl();

                            final VideoPlaybackControl.PlaybackListener playerListener = new VideoPlaybackControl.PlaybackListener() {
                                @Override
                                public void onPrepared() {
                                }

                                @Override
                                public void onBufferUpdate(int percent) {
                                }

                                @Override
                                public void onProgress(int time, int duration) {
                                    // Both bounds are recomputed on every tick, so a scroll or
                                    // thumb move during playback takes effect at once.
                                    int startTime = toVideoTime(startPosition) * 1000;
                                    int endTime = toVideoTime(screenWidth - endPosition) * 1000;

                                    int elapsed = time - startTime;
                                    if (time < 0)
                                        time = 0;
                                    // The line travels across the span between the thumbs, less
                                    // two line widths. Example: start 10000, end 40000, time
                                    // 25000, max 600, startPosition 100 and a 4 px line give 15000
                                    // × 600 / 30000 + 100 + 4 = 404.
                                    int max = screenWidth - endPosition - startPosition - progressView.getWidth() * 2;
                                    int targetPosition = (endTime > startTime ? elapsed * max / (endTime - startTime) : 0) + startPosition + progressView.getWidth();

                                    if (frameCounter > 5) {
                                        progressView.setVisibility(View.VISIBLE);
                                    } else {
                                        frameCounter++;
                                    }
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
                                    lp.leftMargin = targetPosition;
                                    progressView.setLayoutParams(lp);

                                    // Stops the preview once it reaches the end thumb's time.
                                    if (time >= endTime) {
                                        player.stop();
                                    }
                                }

                                @Override
                                public void onPlaybackCompleted() {
                                }

                                @Override
                                public void onSeek(int time) {
                                    // A seek hides the line and restarts the count, so more than
                                    // five new ticks must pass before the line shows again.
                                    progressView.setVisibility(View.GONE);
                                    frameCounter = 0;
                                }

                                @Override
                                public void onPlayStart() {
                                }

                                @Override
                                public void onPlaybackFailed() {
                                }

                                @Override
                                public void onPlaybackStopped(int second) {
                                }

                                @Override
                                public void onPlaybackFinished() {
                                }
                            };

                            player.bindFirstFrame(coverImage);
                            player.setDataSource(video.getVideoPath());
                            player.setPlaybackListener(playerListener);

                            return player;
                        }
                    });
                    event.setSeekMSec(toVideoTime(startPosition) * 1000);
                    getAppComponent().post(event);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The buttons are reset and the frames attached again each time the screen returns to the
        // front.
        setupPlayback();

        VideoThumbnailLoader.getInstance().attachFrames(frameContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts the same VideoEvent as the pause button whenever the screen leaves the front.
        getAppComponent().post(new VideoEvent(1, null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupLeftButton(ImageButton closeButton) {
        super.setupLeftButton(closeButton);
        closeButton.setImageResource(R.drawable.btn_white_back);
    }

    @Override
    protected void hideRightButton(ImageButton nextButton) {
        super.hideRightButton(nextButton);
        nextButton.setImageResource(R.drawable.btn_white_next);
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        nextButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.process_video_activity);
    }

    /**
     * Both the whole duration and the chosen range must be at least 10 in duration's unit;
     * otherwise a toast is shown and nothing starts. The times sent in ProcessVideoEvent are in
     * that unit and are not multiplied by 1000.
     */
    @OnClick(R.id.next)
    public void next() {
        if (processing)
            return;
        int startTime = toVideoTime(startPosition);
        int endTime = toVideoTime(screenWidth - endPosition);
        if (duration<10 || endTime-startTime<10){
            showToast(R.string.video_duration_short);
            return;
        }

        processing = true;
        // From here updateProgress drives itself on a timer.
        updateProgress(0);
        getAppComponent().post(new VideoEvent(1, null));
        getAppComponent().post(new ProcessVideoEvent(this, video, startTime, endTime, (int) duration));
    }

    /**
     * Sets the bar to the given percent of the screen width and, below 100, schedules the next
     * step 100 ms later on a new Handler. Each step adds 1 while processing is set and the value
     * is under 95. The tick at 95, or the first tick after processing is cleared, sets 100, which
     * clears the text and ends the chain. From 0 the bar reaches 100 after 96 ticks, about 9.6 s.
     */
    private void updateProgress(final int progress) {
        ViewGroup.LayoutParams lp = processView.getLayoutParams();
        lp.width = screenWidth * progress / 100;
        processView.setLayoutParams(lp);

        if (progress == 100) {
            infoView.setText("");
        } else {
            infoView.setText(ResourceUtils.getString(this, R.string.info_processing));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (processing && progress < 95) {
                        if (progress < 95)
                            updateProgress(progress + 1);
                        else
                            updateProgress(progress);
                    } else {
                        updateProgress(100);
                    }
                }
            }, 100);
        }
    }

    @Subscribe
    public void onVideoInfo(ProcessVideoInfoEvent event) {
        // Duration is divided by 1000 here, but the loader below gets the undivided value.
        duration = event.getDuration() / 1000;

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        VideoThumbnailLoader.getInstance().load(this, video, frameCount, maxFrameWidth, size.x, event.getRetriever(), (int) event.getDuration());
        // Casting before multiplying keeps the pixel count an int; e.g. a width of 1080 and
        // duration 120 give 216, which is raised to 1080 so the strip always fills the screen.
        scaledWidth = size.x * (int) duration / maxFrameWidth;
        screenWidth = size.x;
        if (scaledWidth < screenWidth) {
            scaledWidth = screenWidth;
        }

        // Applies any thumb positions that were stored while scaledWidth was still 0.
        updateTimeTexts(startPosition, endPosition);
        VideoThumbnailLoader.getInstance().attachFrames(frameContainer);
    }

    @Subscribe
    public void onCoverChanged(ProcessVideoChangeCoverEvent event) {
        // Only the first cover fades in; later covers replace it directly.
        if (cover != null) {
            coverImage.setImageBitmap(event.getCover());
        } else {
            ViewAnimations.fadeInImage(coverImage, event.getCover());
        }
        this.cover = event.getCover();
    }

    @Subscribe
    public void onFinishTrimVideo(ProcessVideoDoneEvent event) {
        // A null video means the trim failed, and processing is cleared so that next works again.
        if (event.getVideo() != null) {
            // A result whose file is missing closes the screen without setting a result, so the
            // caller gets RESULT_CANCELED.
            if (!new File(event.getVideo().getVideoPath()).exists()) {
                showToast(R.string.file_failed);
                finish();
                return;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(event.getVideo().getVideoPath());
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            try {
                retriever.release();
            } catch (Exception e) {
            }
            processing = false;

            // The video is stored with setGlobalExtra before finish so the caller can read it
            // through getExtraData, as MediaChooserActivity does for request code 0; the shared
            // loader is reset for the next video.
            setGlobalExtra(event.getVideo());
            setResult(RESULT_OK);
            VideoThumbnailLoader.getInstance().reset();
            finish();
        } else {
            showToast(R.string.process_failed);
            processing = false;
        }
    }
}
