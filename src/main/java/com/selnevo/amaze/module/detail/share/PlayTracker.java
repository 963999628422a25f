/*
 * Records which stretches of one video were actually watched and reports them as a single
 * analytics event. A session begins with start(), which resets the state of the shared singleton.
 * updateMaxProgress() extends the open range as playback advances, and seekTo() closes that range
 * and opens a new one at the seek position. finish() closes the last range and then sends either a
 * "play" event with the joined ranges and their summed length, or a "skip" event when no range was
 * recorded. Before the first start(), segments is null, so seekTo and updateMaxProgress do nothing
 * and finish sends "skip".
 */
package com.selnevo.amaze.module.detail.share;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.selnevo.amaze.helper.EventFactory;

public class PlayTracker {
    private String videoId;
    private String channelId;
    private int segmentStart;
    private int segmentEnd;
    private int playDuration;
    private StringBuilder segments;
    private JsonObject meta;

    /**
     * Lazily created with double-checked locking; volatile makes the fully built instance visible
     * to every thread that reads it.
     */
    private static volatile PlayTracker instance;

    public static PlayTracker getInstance() {
        if (instance == null) {
            synchronized (PlayTracker.class) {
                if (instance == null) {
                    instance = new PlayTracker();
                }
            }
        }
        return instance;
    }

    private PlayTracker() {
    }

    /**
     * Must be called before each playback so that ranges from a previous video do not leak into
     * the next report.
     */
    public void start(String videoId, String channelId, JsonObject card) {
        this.videoId = videoId;
        this.channelId = channelId;
        this.meta = card;
        playDuration = 0;
        segmentStart = 0;
        segmentEnd = 0;
        segments = new StringBuilder("");
    }

    /**
     * Closes the open range only if it grew, then restarts it at the new position. Example: after
     * start, updateMaxProgress(30) then seekTo(60) appends "0-30", adds 30 to playDuration and
     * sets both ends to 60.
     */
    public void seekTo(int currentPos) {
        if (segments != null) {
            if (segmentEnd > segmentStart) {
                if (segments.length() > 0) {
                    segments.append(",");
                }
                segments.append(segmentStart).append("-").append(segmentEnd);
                playDuration += segmentEnd - segmentStart;
            }
            segmentStart = currentPos;
            segmentEnd = currentPos;
        }
    }

    /**
     * Only forward progress counts: a smaller position, for example after a backward jump that
     * never went through seekTo, leaves segmentEnd unchanged.
     */
    public void updateMaxProgress(int currentPos) {
        if (segments != null && currentPos > segmentEnd) {
            segmentEnd = currentPos;
        }
    }

    public void finish() {
        // The last range is added only if it is not empty. Nothing is reset here; only start()
        // clears the state.
        if (segments != null && segmentEnd > segmentStart) {
            if (segments.length() > 0) {
                segments.append(",");
            }
            segments.append(segmentStart).append("-").append(segmentEnd);
            playDuration += segmentEnd - segmentStart;
        }

        // An empty channel id is reported as null rather than as an empty string.
        String optChannelId = TextUtils.isEmpty(channelId) ? null : channelId;
        // Continuing the example, updateMaxProgress(90) then finish gives segments "0-30,60-90"
        // and a duration of 60; with no range ever recorded, the "skip" event is sent instead.
        if (segments != null && segments.length() != 0) {
            EventFactory.createEvent("play")
                .setDuration(playDuration)
                .putParam("video_id", videoId)
                .putParam("channel_id", optChannelId)
                .putParam("segments", segments.toString())
                .putDetail("meta", meta)
                .send();
        } else {
            EventFactory.createEvent("skip")
                .putParam("video_id", videoId)
                .putParam("channel_id", optChannelId)
                .putDetail("meta", meta)
                .send();
        }

    }
}
