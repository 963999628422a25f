/*
 * Shows a grid of media thumbnails and, when an item is tapped, posts a MediaChosenEvent with its
 * position on the app event bus. The grid's adapter arrives later through a
 * MediaChooserAdapterEvent, so the grid stays empty until setupAdapter runs. A result for request
 * code 10 turns the file at pendingPath into a VideoUploadInfo and opens the process-video screen
 * with request code 0. When that screen returns OK, the processed info is handed on to this
 * screen's caller and this screen closes.
 */
package com.selnevo.amaze.module.upload;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.module.upload.event.MediaChooserAdapterEvent;
import com.selnevo.amaze.module.upload.event.MediaChosenEvent;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.ui.ResourceUtils;
import com.squareup.otto.Subscribe;

public class MediaChooserActivity extends BaseActivity {
    @BindView(R.id.grid)
    GridView gridView;

    /**
     * Path of the file that the request-code-10 result refers to; it is read once and then cleared
     * whatever the result code, so a later result can't reuse it.
     */
    private String pendingPath;

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.media_chooser_activity);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_chooser);
        ButterKnife.bind(this);

        new MediaThumbnailAdapter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK && pendingPath != null) {
                String mediaPath = pendingPath;
                VideoUploadInfo info = new VideoUploadInfo();
                info.setVideoPath(mediaPath);

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                // Only an existing file is scanned and probed; if it is missing, no screen or
                // toast appears, but the retriever is still released below.
                if (FileUtils.fileExists(info.getVideoPath())) {
                    // add the file to the media library
                    MediaScannerConnection.scanFile(this,
                            new String[]{info.getVideoPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });

                    // A path that MediaMetadataRetriever can't open makes setDataSource throw;
                    // valid records that, so the user gets a toast instead of the trim screen.
                    boolean valid = true;

                    try {
                        retriever.setDataSource(info.getVideoPath());
                    } catch (Exception e) {
                        valid = false;
                    }

                    if (valid) {
                        String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                        info.setMimeType(mimeType);

                        // Request code 0 here is the one that the else branch below matches when
                        // the trim screen returns.
                        navigateForResult("amaze://process-video", info, 0);
                    } else {
                        showToast(R.string.cannot_process_video);
                    }
                }

                // The release runs on every path that created the retriever, including a missing
                // file or a failed setDataSource.
                try {
                    retriever.release();
                } catch (Exception e) {
                    // nothing more to free
                }
            }

            pendingPath = null;

        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The processed VideoUploadInfo comes back through getExtraData. Without it, this
                // screen stays open and returns nothing.
                VideoUploadInfo info = (VideoUploadInfo) getExtraData();
                if (info != null) {
                    setResult(RESULT_OK);
                    setGlobalExtra(info);
                    finish();
                }
            }
        }
    }

    @Subscribe
    public void setupAdapter(MediaChooserAdapterEvent event) {
        // Each new event replaces both the grid's adapter and its click listener.
        gridView.setAdapter(event.getAdapter());
        event.getAdapter().notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only this activity and the tapped position go into the event, so the item itself
                // is looked up by whoever handles MediaChosenEvent.
                getAppComponent().post(new MediaChosenEvent(MediaChooserActivity.this, position));
            }
        });
    }
}
