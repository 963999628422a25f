/*
 * Builds a strip of frame thumbnails plus a cover for one video at a time, held in a process-wide
 * singleton so the views outlive a single caller. load() creates the ImageViews at once and
 * decodes the cover in the background. Once the cover is shown, one FrameLoadTask per view decodes
 * its frame through the shared retriever and fades it in. attachFrames() only moves the views, so
 * it works before or after the bitmaps arrive; reset() drops every reference so the next load is
 * not skipped.
 */
package com.selnevo.amaze.module.upload.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.support.framework.threading.ThreadPools;
import com.selnevo.support.ui.BitmapUtils;
import com.selnevo.support.ui.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class VideoThumbnailLoader {
    private static volatile VideoThumbnailLoader instance;

    private VideoUploadInfo video;
    private ImageView coverView;
    private List<ImageView> frameViews;
    private MediaMetadataRetriever retriever;
    /**
     * Step between thumbnails in the same units as duration; frame j is taken at j times this
     * value.
     */
    private long frameInterval;

    public static VideoThumbnailLoader getInstance() {
        if(instance == null) {
            synchronized (VideoThumbnailLoader.class) {
                if(instance == null) {
                    instance = new VideoThumbnailLoader();
                }
            }
        }
        return instance;
    }

    private VideoThumbnailLoader() {

    }

    public void reset() {
        video = null;
        coverView = null;
        frameViews = null;
        retriever = null;
    }

    public void load(Context context, final VideoUploadInfo video, final int columnCount, final int maxDuration, int viewWidth, final MediaMetadataRetriever retriever, final int duration) {
        // A repeat load of the same video path returns at once and keeps the earlier views and
        // tasks; call reset() first to force a reload.
        if(this.video != null && this.video.getVideoPath().equals(video.getVideoPath())) {
            return ;
        }

        int requestColumnCount = columnCount;
        if(frameViews != null) {
            frameViews.clear();
        } else {
            frameViews = new ArrayList<>();
        }

        this.video = video;
        this.retriever = retriever;

        // With duration 30000, maxDuration 10 and 5 columns, 30000 exceeds 10000, so the interval
        // is 10000 / 5 = 2000 and 30000 / 2000 + 1 = 16 views are made. A duration of 8000 gives
        // an interval of 1600 and 5 views. columnCount must not be 0, or the division throws.
        if(duration > maxDuration  * 1000) {
            frameInterval = maxDuration * 1000 / columnCount;
        } else {
            frameInterval = duration / columnCount;
        }

        if(duration > maxDuration * 1000) {
            requestColumnCount = duration / (int) frameInterval + 1;
        }

        for(int i=0;i<requestColumnCount;i++) {
            ImageView imageView = new ImageView(context);
            // Width divides viewWidth by columnCount, not by the final view count, so a long video
            // gives a strip wider than viewWidth.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth / columnCount, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameViews.add(imageView);
        }

        final int count = requestColumnCount;
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                return decodeCover(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showCover(bitmap);
            }

            protected Bitmap decodeCover(String... params) {
                return BitmapUtils.getVideoFrame(params[0]);
            }

            protected void showCover(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                video.setCover(bitmap);
                if(coverView != null) {
                    ViewAnimations.fadeInImage(coverView, bitmap);
                    coverView = null;
                }
                for (int j = 0; j < count; j++) {
                    FrameLoadTask task = new FrameLoadTask();
                    task.setFrameIndex(j);
                    // Reads the retriever field at this moment, not the load() argument, so a
                    // later load() or reset() changes which retriever the tasks use.
                    task.setRetriever(VideoThumbnailLoader.this.retriever);
                    task.setTimeUs(frameInterval);
                    task.executeOnExecutor(ThreadPools.getExecutorService());
                }
            }
        }.executeOnExecutor(ThreadPools.getExecutorService(), video.getVideoPath());
    }

    public void attachFrames(LinearLayout layout) {
        if(frameViews == null || layout == null) {
            return;
        }
        for(int i=0;i<frameViews.size();i++) {
            ImageView imageView = frameViews.get(i);
            // A view can have only one parent, so it is detached from any earlier layout before
            // being added here.
            if(imageView.getParent() != null) {
                ((ViewGroup)imageView.getParent()).removeView(imageView);
            }
            layout.addView(imageView);
        }
    }

    private class FrameLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private long timeUs;
        private MediaMetadataRetriever retriever;
        private int frameIndex;

        @Override
        protected Bitmap doInBackground(Void... params) {
            return decodeFrame(params);
        }

        public void setTimeUs(long timeUs) {
            this.timeUs = timeUs;
        }

        public void setRetriever(MediaMetadataRetriever retriever) {
            this.retriever = retriever;
        }

        public void setFrameIndex(int frameIndex) {
            this.frameIndex = frameIndex;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showFrame(bitmap);
        }

        protected Bitmap decodeFrame(Void... params) {
            // The cast applies to timeUs before the multiply, so the product is an int; for
            // example, interval 2000 and index 3 give 6000.
            return BitmapUtils.createThumbnail(BitmapUtils.frameAtTime(retriever, (int) timeUs * frameIndex));
        }

        protected void showFrame(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Results for an index outside the current list, or arriving after reset() nulled it,
            // are dropped.
            if (VideoThumbnailLoader.this.frameViews != null && frameIndex < VideoThumbnailLoader.this.frameViews.size()) {
                ImageView view = VideoThumbnailLoader.this.frameViews.get(frameIndex);
                if (view != null) {
                    ViewAnimations.fadeInImage(view, bitmap);
                }
            }
        }
    }
}
