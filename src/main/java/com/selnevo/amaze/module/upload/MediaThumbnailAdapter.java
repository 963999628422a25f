/*
 * Supplies the media chooser's grid of local videos, built on ThumbnailLoaderAdapter. The base
 * class loads the list through loadItems and decodes thumbnails through decodeThumbnail, while
 * this class builds the grid adapter and handles picks. A pick arrives as a MediaChosenEvent on
 * the event bus. The chosen video is first probed with MediaMetadataRetriever, and only if it
 * opens is it sent to the process-video screen with request code 0.
 */
package com.selnevo.amaze.module.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnevo.amaze.R;
import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.model.localvideo.LocalVideoCache;
import com.selnevo.amaze.module.upload.event.MediaChooserAdapterEvent;
import com.selnevo.amaze.module.upload.event.MediaChosenEvent;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.ui.BitmapUtils;

import java.util.List;
import com.squareup.otto.Subscribe;

public class MediaThumbnailAdapter extends ThumbnailLoaderAdapter<VideoUploadInfo> {
    public MediaThumbnailAdapter(LifecycleHost host) {
        super(host);
    }

    @Override
    protected Bitmap decodeThumbnail(Context context, VideoUploadInfo vi) {
        // Runs inside ThumbnailTask.run, which the base class hands to its loader pool rather than
        // doing it in getView.
        return BitmapUtils.getVideoThumbnail(vi.getVideoPath());
    }

    @Override
    protected List<VideoUploadInfo> loadItems(Context context) {
        return LocalVideoCache.getLocalVideos(context);
    }

    @Override
    protected void refreshMedia(Context context) {
        // Runs as a separate task on the loader pool after the list load has been queued; when
        // hasCachedVideos is false, no scan is started.
        if (LocalVideoCache.hasCachedVideos()) {
            LocalVideoCache.scanLocalVideos(context);
        }
    }

    @Override
    protected BaseAdapter createAdapter(final LifecycleHost host) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                // Stays zero until the load task sets items, so the grid starts out empty.
                return items != null ? items.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    LayoutInflater inflator = LayoutInflater.from(host.getContext2());
                    // Inflated without a parent, so the layout params on the item's root are not
                    // applied.
                    view = inflator.inflate(R.layout.grid_item_media, null);
                }

                // The holder caches the cover ImageView so findViewById runs once per cell; the
                // ImageView's own tag is separate and holds the position for loadThumbnail.
                MediaViewHolder holder = (MediaViewHolder)view.getTag();
                if (holder == null) {
                    holder = new MediaViewHolder();
                    holder.coverView = (ImageView)view.findViewById(R.id.cover);
                    view.setTag(holder);
                }

                holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loadThumbnail(host.getContext2(), holder.coverView, position);

                return view;
            }
        };
    }

    @Override
    protected Object createEvent(BaseAdapter adapter) {
        return new MediaChooserAdapterEvent(adapter);
    }

    @Subscribe
    public void onItemClicked(MediaChosenEvent event) {
        // A negative position is ignored.
        if (event.getPosition() >= 0) {
            VideoUploadInfo uploadInfo = items.get(event.getPosition());
            // only videos the retriever can open are passed on for processing
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            boolean OK = true;
            try {
                mmr.setDataSource(uploadInfo.getVideoPath());
            } catch (Exception e) {
                // Any exception from setDataSource, such as an unreadable file or an unsupported
                // format, marks the video as unusable.
                OK = false;
            } finally {
                try {
                    // The retriever is released whether or not opening succeeded, and a failure to
                    // release is swallowed.
                    mmr.release();
                } catch (Exception e) {
                    // nothing further to free
                }
            }
            if (!OK) {
                showToast(R.string.cannot_process_video);
                return;
            }

            // The chosen uploadInfo is passed as the navigation's data with request code 0.
            navigateForResult(event.getContext(), "amaze://process-video", uploadInfo, 0);
        }
    }

    private static class MediaViewHolder {
        public ImageView coverView;
    }
}
