/*
 * Process-wide singleton that holds the one video being prepared for upload, builds preview
 * thumbnails from its frames, tracks which frame or external image is the cover, and relays upload
 * callbacks to a UI listener. Frame extraction and cover decoding run as AsyncTasks on a shared
 * executor, then report back on the main thread through ThumbListener.onResult: true after
 * thumbnails are generated, false after the cover changes. The thumbnail and cover methods rely on
 * a video set first through setVideo or startUpload. release() ends a session by deleting a temp
 * video file, cancelling its upload and clearing thumbnails, listeners and the uploaded flag.
 */
package com.selnevo.amaze.module.upload.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.model.upload.VideoUploader;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.framework.threading.ThreadPools;
import com.selnevo.support.ui.BitmapUtils;
import com.selnevo.support.ui.UiUtils;
import com.selnevo.support.ui.ViewAnimations;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VideoThumbnailManager {

    /**
     * One preview frame: its time in the video and the rounded-corner bitmap shown for it, both
     * filled by generateThumbnails.
     */
    public static class Thumb {
        public int position;  // Unit: ms, negative means the video's default frame is used
        public Bitmap bitmap;
    }

    /**
     * volatile so the double-checked lock in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile VideoThumbnailManager instance;
    /**
     * Null until generateThumbnails first runs, and null again after release(); between those
     * points the same list is cleared and refilled on each regeneration.
     */
    private List<Thumb> thumbs;
    /**
     * Set true only inside the upload error callback and reset by release(); isUploaded simply
     * reports it.
     */
    private boolean uploaded = false;

    private VideoUploadInfo video;
    private VideoUploader.VideoUploadListener uploadListener;
    private ThumbListener thumbListener;

    /**
     * Frame time in ms of the chosen thumbnail, which findSelectedIndex matches against; -2 marks
     * a cover that came from setCover or extractCover rather than from a generated thumbnail.
     */
    private int selectedPosition;

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static VideoThumbnailManager getInstance() {
        if (instance == null) {
            synchronized (VideoThumbnailManager.class) {
                if (instance == null) {
                    instance = new VideoThumbnailManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private VideoThumbnailManager() {

    }

    public void setUploadListener(VideoUploader.VideoUploadListener listener) {
        uploadListener = listener;
    }

    /**
     * The video path serves both as the local file path and as the uploader key. A temp file is deleted
     * and its upload cancelled. Clearing the listeners means later upload callbacks are dropped.
     */
    public void release() {
        if (video != null && video.getVideoPath() != null) {
            if (FileUtils.isTempPath(video.getVideoPath())) {
                FileUtils.deleteFile(video.getVideoPath());
            }
            VideoUploader.getInstance().cancel(video.getVideoPath());
        }
        video = null;
        clearThumbs();
        thumbs = null;
        thumbListener = null;
        uploadListener = null;
        uploaded = false;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setThumbListener(ThumbListener listener) {
        thumbListener = listener;
    }

    /**
     * Returns the list index of the thumbnail whose frame time equals selectedPosition. It returns
     * -1 when nothing matches, for example after a custom cover set selectedPosition to -2, or
     * when no thumbnails are loaded.
     */
    public int findSelectedIndex() {
        if (thumbs != null) {
            for (int i = 0; i < thumbs.size(); i++) {
                if (selectedPosition == thumbs.get(i).position) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Restarts the upload of the stored video. With no video stored, it reports through the
     * listener's onError with a null message instead.
     */
    public void retryUpload() {
        if (video != null) {
            startUpload(video);
        } else if (uploadListener != null) {
            uploadListener.onError(null);
        }
    }

    /**
     * Asks the uploader whether the upload keyed by this video's path has finished; false when no
     * video is set.
     */
    public boolean isCached() {
        return video != null ? VideoUploader.getInstance().isFinished(video.getVideoPath()) : false;
    }

    /**
     * A null or recycled bitmap leaves the old cover in place, but selectedPosition still becomes
     * -2, so no thumbnail shows as selected.
     */
    public void setCover(Bitmap value) {
        if (value != null && !value.isRecycled()) {
            video.setCover(value);
        }
        selectedPosition = -2;
    }

    /**
     * Runs on a background thread. It splits the video's duration into count equal chunks, picks
     * one random time in each, then renders each frame as a thumbnail with 4dp rounded corners.
     * Example: a 10000 ms video with count 4 gives chunkSize 2500, so thumbnail i falls between
     * i*2500 and i*2500+2499 ms.
     */
    private void generateThumbnails(Context context, int count) {
        if (video == null) {
            return;
        }

        if (thumbs == null) {
            thumbs = new ArrayList<>();
        }
        // Clearing first lets the loop below start from size zero, because it uses the current
        // size as the chunk index.
        clearThumbs();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getVideoPath());
        } catch (Exception e) {
            // No frames can be read, so the list stays empty.
            return;
        }
        // The duration metadata arrives as a string of milliseconds.
        long duration = Integer.valueOf(
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

        final int chunkSize = (int) (duration / count);
        Random random = new Random();

        // one random frame position inside each equal chunk of the video
        while (thumbs.size() < count) {
            Thumb t = new Thumb();
            // nextInt(chunkSize) yields 0..chunkSize-1, and that is offset by the start of the
            // current chunk.
            t.position = random.nextInt(chunkSize) + thumbs.size() * chunkSize;
            thumbs.add(t);
        }

        for (int i = 0; i < thumbs.size(); i++) {
            Thumb t = thumbs.get(i);
            // A negative position falls back to the video's default frame; any other position is
            // read through the shared retriever at that time.
            Bitmap frame = t.position < 0
                ? BitmapUtils.getVideoFrame(video.getVideoPath())
                : BitmapUtils.frameAtTime(retriever, t.position);
            Bitmap thumb = BitmapUtils.createThumbnail(frame);
            t.bitmap = BitmapUtils.roundCorners(thumb, UiUtils.dpToPx(context, 4.0F));
            thumb.recycle();
        }
        // Any failure while releasing is swallowed, since the thumbnails are already built by this
        // point.
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Generates four thumbnails off the main thread, then calls onResult(true) on the main thread
     * so the UI can show them with bindThumbs. The listener is read only when the task ends, so a
     * listener set after this call still receives the result.
     */
    public void loadThumbnails(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                generateThumbnails(context, 4);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (thumbListener != null) {
                    thumbListener.onResult(true);
                }
            }
        }.executeOnExecutor(ThreadPools.getExecutorService());
    }

    /**
     * Decodes the image at localPath as the new cover, scaled to the video's display size. Width
     * and height swap for a 90 or 270 degree rotation, so a 1920x1080 video with rotation 90 asks
     * for 1080x1920. If the video file is missing or unreadable, no cover is set and no callback
     * fires.
     */
    public void extractCover(String localPath) {
        (new AsyncTask <String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap thumb = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                if (FileUtils.fileExists(video.getVideoPath())) {
                    try {
                        retriever.setDataSource(video.getVideoPath());
                    } catch (Exception e) {
                        // An unreadable video gives no cover, so nothing is reported.
                        return null;
                    }
                    int width = Integer.valueOf(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.valueOf(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                    int angle = Integer.valueOf(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    if (angle == 90 || angle == 270) {
                        int t = height;
                        height = width;
                        width = t;
                    }
                    thumb = BitmapUtils.decodeScaledRotated(params[0], width, height);
                }
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
                return thumb;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // Runs on the main thread. Only a usable bitmap replaces the cover, sets
                // selectedPosition to -2 and notifies onResult(false).
                if (bitmap != null && !bitmap.isRecycled()) {
                    selectedPosition = -2;
                    video.setCover(bitmap);
                    if (thumbListener != null) {
                        thumbListener.onResult(false);
                    }
                }
            }
        }).executeOnExecutor(ThreadPools.getExecutorService(), localPath);
    }

    /**
     * generate is true after loadThumbnails builds new thumbnails, and false after selectThumb or
     * extractCover changes the cover.
     */
    public interface ThumbListener {
        void onResult(boolean generate);
    }

    /**
     * Makes the thumbnail at index the cover. In the background it records that thumbnail's frame
     * time as selectedPosition and renders a full frame from the video path at that time, not the
     * small thumbnail bitmap, then calls onResult(false) on the main thread. Indexes at or past
     * the list size, and unloaded thumbnails, are ignored.
     */
    public void selectThumb(final int index) {
        if (thumbs == null || index >= thumbs.size()) {
            return;
        }

        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Thumb t = thumbs.get(index);
                selectedPosition = t.position;
                if (t.position < 0) {
                    video.setCover(BitmapUtils.getVideoFrame(video.getVideoPath()));
                } else {
                    video.setCover(BitmapUtils.videoFrameAtTime(video.getVideoPath(), t.position));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (thumbListener != null) {
                    thumbListener.onResult(false);
                }
            }
        }).executeOnExecutor(ThreadPools.getExecutorService());
    }

    /**
     * Fades each thumbnail into the ImageView at the same index; extra views are left untouched
     * and extra thumbnails are not shown.
     */
    public void bindThumbs(List<ImageView> targets) {
        if (targets == null || thumbs == null) {
            return;
        }

        for (int i = 0 ; i < targets.size(); i++) {
            if (i < thumbs.size()) {
                ViewAnimations.fadeInImage(targets.get(i), thumbs.get(i).bitmap);
            }
        }
    }

    /**
     * Sizing needs the view's width, so a view not yet laid out (width 0) gets a one-shot global
     * layout listener that removes itself and then resizes.
     */
    public void fitCoverToView(final ImageView target) {
        if (video == null || video.getCover() == null || target == null) {
            return;
        }

        if (target.getWidth() == 0) {
            final ImageView finalTarget = target;
            // wait for layout so the view has a width
            target.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The removal method has a different name before API 16, so older
                            // devices call the older name.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                finalTarget.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                finalTarget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            resizeToView(finalTarget);
                        }
                    });
        } else {
            resizeToView(target);
        }
    }

    /**
     * Sets the view height so the cover keeps its aspect ratio at the view's width, capped at that
     * width. Example: a 1280x720 cover in a 1080-wide view gives 720*1080/1280 = 607, while a
     * 720x1280 cover would give 1920 and is capped to 1080.
     */
    private void resizeToView(ImageView target) {
        if (video == null || video.getCover() == null || target == null)  return;

        int w = video.getCover().getWidth();
        int h = video.getCover().getHeight();

        int maxH = target.getWidth();
        int desiredH = h * maxH / w;

        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = desiredH <= maxH ? desiredH : maxH;
        target.setLayoutParams(params);

        target.setImageBitmap(video.getCover());
    }

    public VideoUploadInfo getVideo() {
        return this.video;
    }

    /**
     * The video is stored before the upload starts so callbacks and retryUpload can reach it. The
     * video path is passed as both key and source path, with extension mp4.
     */
    public void startUpload(VideoUploadInfo videoInfo) {
        setVideo(videoInfo);
        VideoUploader.getInstance().upload(videoInfo.getVideoPath(),
                "mp4",
                videoInfo.getVideoPath(),
                new VideoUploader.VideoUploadListener() {
                    @Override
                    public void onSuccess(String url) {
                        // The returned url becomes the video's key, unless release() already
                        // cleared the video.
                        if (video != null) {
                            video.setVideoKey(url);
                        }
                        if (uploadListener != null) {
                            uploadListener.onSuccess(url);
                        }
                    }

                    @Override
                    public void onProgress(float percent) {
                        // Progress and remaining-time callbacks are forwarded unchanged and
                        // dropped when no listener is set.
                        if (uploadListener != null) {
                            uploadListener.onProgress(percent);
                        }
                    }

                    @Override
                    public void onRemainingTime(int seconds) {
                        if (uploadListener != null) {
                            uploadListener.onRemainingTime(seconds);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        uploaded = true;
                        if (uploadListener != null) {
                            uploadListener.onError(message);
                        }
                    }
                });
    }

    /**
     * Replaces the current video without touching the thumbnails or any running upload.
     */
    public void setVideo(VideoUploadInfo videoInfo) {
        video = videoInfo;
    }

    /**
     * Stores the edited video and starts its upload; the uploader ignores a second start for a
     * path that is already running or done.
     */
    public void updateVideo(VideoUploadInfo videoInfo) {
        startUpload(videoInfo);
    }

    /**
     * Empties the list but keeps the list object for the next generateThumbnails run; release()
     * drops the list itself afterwards by setting thumbs to null.
     */
    public void clearThumbs() {
        if (thumbs != null) {
            for (int i = 0; i < thumbs.size(); i++) {
                Thumb t = thumbs.get(i);
            }
            thumbs.clear();
        }
    }
}
