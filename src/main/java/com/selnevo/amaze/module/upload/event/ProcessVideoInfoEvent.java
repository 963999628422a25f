/*
 * Event payload pairing a long duration with a MediaMetadataRetriever instance; both are fixed at
 * construction, and the getter hands back that same retriever object.
 */
package com.selnevo.amaze.module.upload.event;

import android.media.MediaMetadataRetriever;

public class ProcessVideoInfoEvent {
    private long duration;
    private MediaMetadataRetriever retriever;

    public long getDuration() {
        return duration;
    }

    public MediaMetadataRetriever getRetriever() {
        return retriever;
    }

    public ProcessVideoInfoEvent(long duration, MediaMetadataRetriever retriever) {
        this.duration = duration;
        this.retriever = retriever;
    }
}
