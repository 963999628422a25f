/*
 * Collects MP4 and 3GPP videos from external storage into lists of VideoUploadInfo kept in static
 * fields. scanLocalVideos walks the storage directory for names ending in ".mp4" and checks each
 * file's container type with MediaMetadataRetriever. It then adds MediaStore video rows whose
 * paths the walk did not already find, and stores the combined result in pendingVideos.
 * getLocalVideos moves pendingVideos into videos. It scans itself only when neither list is set,
 * so a scan started ahead of time is picked up by the next getLocalVideos call.
 */
package com.selnevo.amaze.model.localvideo;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;

import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.support.framework.storage.FileUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地视频数据缓存
 * 保存已经扫描到的手机中的所有视频文件。
 */
public class LocalVideoCache {
    /**
     * Projection for the MediaStore query: only the file path and MIME type columns are read.
     */
    private static String[] columns = new String[] {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE
    };
    /**
     * List last handed out by getLocalVideos; once set it is returned on every later call unless a
     * new scan fills pendingVideos.
     */
    private static List<VideoUploadInfo> videos = null;
    /**
     * Result of the latest scan not yet taken by getLocalVideos; it replaces videos on the next
     * call and is then cleared to null.
     */
    private static List<VideoUploadInfo> pendingVideos = null;

    /**
     * An empty list still counts as cached, because only null is tested.
     */
    public static boolean hasCachedVideos() {
        return videos != null || pendingVideos != null;
    }

    /**
     * A null context does nothing and leaves both lists unchanged.
     */
    public static void scanLocalVideos(Context context) {
        if(null != context) {
            List<String> list = FileUtils.listMediaFiles(new FileUtils.FileNameFilter() {
                @Override
                public boolean accept2(String filename) {
                    // The name test ignores case, so "CLIP.MP4" passes as well as "clip.mp4".
                    return filename.toLowerCase().endsWith(".mp4");
                }
            }, Environment.getExternalStorageDirectory(), 0);
            // Filled here and handed to pendingVideos only once the scan has finished.
            List<VideoUploadInfo> found = new ArrayList<>();
            // Paths already accepted by the file walk, used below to skip the same files when
            // MediaStore lists them again.
            Set<String> paths = new HashSet<>();
            if(null != list) {
                for (int i = 0; i < list.size(); i++) {
                    String path = list.get(i);
                    String mimeType = null;
                    if (!FileUtils.fileExists(path)) {
                        continue;
                    }
                    // If the file cannot be opened or read, the exception is swallowed and
                    // mimeType stays null, which the check below still accepts.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(path);
                        mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    } catch (Exception e) {
                    } finally {
                        try {
                            // Errors from release are swallowed too, so one bad file never stops
                            // the loop.
                            retriever.release();
                        } catch (Exception e) {
                        }
                    }
                    // Accepts null, "video/mp4" and "video/3gpp"; a ".mp4" file whose container
                    // reports any other type is dropped.
                    if (mimeType == null || mimeType.equals("video/mp4") || mimeType.equals("video/3gpp")) {
                        paths.add(path);
                        VideoUploadInfo videoInfo = new VideoUploadInfo();
                        videoInfo.setVideoPath(path);
                        videoInfo.setMimeType(mimeType);
                        found.add(videoInfo);

                    }
                }
            }
            // Second source: the MediaStore video table; a null cursor skips this pass entirely.
            Cursor videoCursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, null);
            if (videoCursor != null &&
                    videoCursor.moveToFirst()) {
                do {
                    String path = videoCursor
                            .getString(videoCursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // Inside do-while, continue jumps to the moveToNext condition, so skipped rows
                    // still advance the cursor.
                    if (paths.contains(path) || !FileUtils.fileExists(path)) {
                        continue;
                    }
                    String mimeType = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                    // Unlike the file walk, a null MIME type from MediaStore is rejected here.
                    if ("video/mp4".equals(mimeType) || "video/3gpp".equals(mimeType)) {
                        VideoUploadInfo videoInfo = new VideoUploadInfo();
                        videoInfo.setVideoPath(path);
                        videoInfo.setMimeType(mimeType);
                        found.add(videoInfo);
                    }
                } while (videoCursor.moveToNext());
            }
            if (videoCursor != null) {
                videoCursor.close();
            }
            // Assigned only after both passes, so pendingVideos never holds a half-built list.
            pendingVideos = found;
        }
    }

    /**
     * With no cached list this scans on the calling thread; with a null context the scan is
     * skipped and null is returned.
     */
    public static List<VideoUploadInfo> getLocalVideos(Context context) {
        if(pendingVideos != null) {
            videos = pendingVideos;
            pendingVideos = null;
        }
        if(null != videos) {
            return videos;
        } else {
            scanLocalVideos(context);
            videos = pendingVideos;
            pendingVideos = null;
            return videos;
        }
    }
}
