/*
 * Copies chosen tracks of an MP4 into a new MP4 for one time window, using MediaExtractor to read
 * and MediaMuxer to write. Tracks are selected and registered with the muxer first. The extractor
 * then seeks to the key frame before the start, and samples are copied in its interleaved order
 * until every selected track passes the end. Timestamps are shifted so the first copied sample
 * lands at 0, and the source's rotation tag is carried over through rotationOf.
 */
package com.selnevo.support.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts a time range out of an MP4 without re-encoding: the samples are copied as they are, from
 * the key frame at or before the start up to the end.
 */
public class VideoSlicer {
    /**
     * Floor for the sample buffer; it is raised to the largest KEY_MAX_INPUT_SIZE among the
     * selected tracks, so each sample fits.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * Times in ms; the copy starts at 0 in dst. withAudio false leaves the audio tracks out. Any
     * failure, including an unreadable or trackless file, is an IOException.
     */
    public static void cutVideo(File src, File dst, long startMs, long endMs, boolean withAudio) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src.getAbsolutePath());
            muxer = new MediaMuxer(dst.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // MediaMuxer takes the orientation hint only before start.
            muxer.setOrientationHint(rotationOf(src));

            int trackCount = extractor.getTrackCount();
            // Maps an extractor track to its muxer track, with -1 for skipped tracks; those are
            // never selected, so they are never read in the loop.
            int[] muxerTracks = new int[trackCount];
            int bufferSize = DEFAULT_BUFFER_SIZE;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                muxerTracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || (withAudio && mime.startsWith("audio/")))) {
                    extractor.selectTrack(i);
                    muxerTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }

            long startUs = startMs * 1000;
            long endUs = endMs * 1000;
            // The output can begin before startMs: a start of 5000 with key frames at 0 and 4000
            // ms copies from 4000.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            muxer.start();
            while (true) {
                int track = extractor.getSampleTrackIndex();
                // Negative once every selected track has run out or been unselected.
                if (track < 0) {
                    break;
                }
                long timeUs = extractor.getSampleTime();
                if (timeUs > endUs) {
                    // Tracks are interleaved: this one is done, the others may still have samples.
                    extractor.unselectTrack(track);
                    continue;
                }
                info.offset = 0;
                // -1 at the end of the data.
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                // The first sample at 4000000 µs is written at 0, and one at 4033333 at 33333.
                // Another track's sample may be earlier than the first one copied; the max keeps
                // its time from going negative.
                info.presentationTimeUs = Math.max(0, timeUs - firstUs);
                // The extractor's sync flag becomes the muxer's key-frame flag; all other flags
                // are dropped.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxerTracks[track], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } catch (IllegalStateException | IllegalArgumentException e) {
            // Runtime failures from the extractor or muxer reach the caller as IOException,
            // matching setDataSource's own IOException.
            throw new IOException(e);
        } finally {
            if (muxer != null) {
                try {
                    // A failure here is swallowed, so it cannot replace an exception already
                    // leaving the try block.
                    muxer.release();
                } catch (IllegalStateException ignored) {
                }
            }
            extractor.release();
        }
    }

    private static int rotationOf(File src) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(src.getAbsolutePath());
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // No rotation tag counts as 0. A value that is not a number throws
            // NumberFormatException, which the catch below also turns into 0.
            return rotation == null ? 0 : Integer.parseInt(rotation);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
