/*
 * Runs three background jobs for the trim step, each posting its result through getAppComponent().
 * The constructor reads the source duration and passes its open MediaMetadataRetriever on in a
 * ProcessVideoInfoEvent. onThumbUp turns a chosen time into a new cover frame. trimVideo either
 * passes the source through or cuts a temporary copy, reporting the result in a
 * ProcessVideoDoneEvent; trimmedVideo is written by that job's run() and read by its onFinish().
 */
package com.selnevo.amaze.module.upload;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.module.upload.event.ProcessVideoChangeCoverEvent;
import com.selnevo.amaze.module.upload.event.ProcessVideoDoneEvent;
import com.selnevo.amaze.module.upload.event.ProcessVideoEvent;
import com.selnevo.amaze.module.upload.event.ProcessVideoInfoEvent;
import com.selnevo.amaze.module.upload.event.ProcessVideoThumbUpEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.framework.threading.LifecycleTask;
import com.selnevo.support.framework.threading.ThreadPools;
import com.selnevo.support.ui.BitmapUtils;
import com.selnevo.support.video.VideoSlicer;

import java.io.File;
import java.io.IOException;
import com.squareup.otto.Subscribe;

/**
 * Reads the source video's duration, grabs cover frames and trims the clip, all off the UI thread.
 * sourceVideo.getVideoPath() is the source file path.
 */
public class VideoTrimPresenter extends LifecycleDelegate {
    private VideoUploadInfo sourceVideo;    // 原本的视频
    private VideoUploadInfo trimmedVideo;   // 裁剪后的视频

    /**
     * Milliseconds, as reported by METADATA_KEY_DURATION; stays 0 when the file is missing or has
     * no duration entry.
     */
    private long videoDuration;
    /**
     * Handed to subscribers in the info event without being released here, so its lifetime is left
     * to the receiver.
     */
    private MediaMetadataRetriever retriever;

    public VideoTrimPresenter(LifecycleHost host, final VideoUploadInfo sourceVideo) {
        super(host);

        this.sourceVideo = sourceVideo;

        ThreadPools.execute(new LifecycleTask() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Posts even when the file was missing, in which case the duration is 0 and the
                // retriever has no data source.
                getAppComponent().post(new ProcessVideoInfoEvent(videoDuration, retriever));
            }

            @Override
            public void run() {
                retriever = new MediaMetadataRetriever();
                if (FileUtils.fileExists(sourceVideo.getVideoPath())) {
                    // A failure to open the source is ignored, leaving the duration to the null
                    // check below.
                    try {
                        retriever.setDataSource(sourceVideo.getVideoPath());
                    } catch (Exception e) {
                    }
                    String duration = retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (duration != null) {
                        videoDuration = Long.valueOf(duration);
                    }
                }
            }
        });
    }

    @Subscribe
    public void onThumbUp(final ProcessVideoThumbUpEvent event) {
        ThreadPools.execute(new LifecycleTask() {
            private Bitmap frame;

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                getAppComponent().post(new ProcessVideoChangeCoverEvent(frame));
            }

            @Override
            public void run() {
                // event.getStart() is passed straight through as the frame time, with no scaling,
                // unlike the trim path which multiplies by 1000.
                frame = BitmapUtils.videoFrameAtTime(sourceVideo.getVideoPath(), event.getStart());
            }
        });
    }

    // 裁剪视频
    @Subscribe
    public void trimVideo(final ProcessVideoEvent event) {
        // A selection covering the whole clip (start 0, end equal to the duration) skips the cut
        // and the loading indicator and reports the source itself.
        if (event.getStartTime() == 0 && event.getEndTime() == event.getDuration()) {
            // 完整长度，不裁剪
            getAppComponent().post(new ProcessVideoDoneEvent(sourceVideo));
        } else {
            showLoading();
            ThreadPools.execute(new LifecycleTask() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    hideLoading();
                    // trimmedVideo is null when the cut finished but no frame could be read from
                    // the output, and the done event then carries null.
                    if (trimmedVideo != null) {
                        // Asks the media scanner to index the result; on the IOException fallback
                        // this is the source file's path.
                        MediaScannerConnection.scanFile(event.getContext(),
                                new String[]{trimmedVideo.getVideoPath()},
                                null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String s, Uri uri) {
                                    }
                                });
                    }
                    getAppComponent().post(new ProcessVideoDoneEvent(trimmedVideo));
                }

                @Override
                public void run() {
                    // Local retriever, distinct from the field opened by the constructor, so
                    // releasing it below leaves the one handed out in the info event untouched.
                    MediaMetadataRetriever retriever;
                    Bitmap bitmap = null;
                    // Reset before each cut so onFinish never reports a result left by an earlier
                    // trim.
                    trimmedVideo = null;
                    String destFileName = FileUtils.createTempVideoPath();
                    try {
                        // Start and end are multiplied by 1000 for the slicer, so 2500 becomes
                        // 2500000.
                        VideoSlicer.cutVideo(new File(sourceVideo.getVideoPath()), new File(destFileName), event.getStartTime() * 1000, event.getEndTime() * 1000, true);
                        bitmap = BitmapUtils.getVideoFrame(destFileName);
                    } catch (IOException e) {
                        // On an I/O failure the untrimmed source is reported instead; bitmap stays
                        // null, so the block below is skipped.
                        trimmedVideo = sourceVideo;
                    }
                    // Only an output that yields a first frame becomes a new VideoUploadInfo, with
                    // that frame as cover and the MIME type read from the file.
                    if (bitmap != null) {
                        trimmedVideo = new VideoUploadInfo();
                        trimmedVideo.setVideoPath(destFileName);
                        trimmedVideo.setCover(bitmap);
                        retriever = new MediaMetadataRetriever();
                        if (FileUtils.fileExists(trimmedVideo.getVideoPath())) {
                            try {
                                retriever.setDataSource(trimmedVideo.getVideoPath());
                            } catch (Exception e) {
                            }
                            // The trimmed file's MIME type.
                            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                            trimmedVideo.setMimeType(mimeType);
                        }
                        try {
                            retriever.release();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }
}
