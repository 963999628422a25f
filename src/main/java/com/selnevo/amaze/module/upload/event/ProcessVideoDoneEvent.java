/*
 * Event payload wrapping a single VideoUploadInfo, set in the constructor and exposed read-only
 * through its getter.
 */
package com.selnevo.amaze.module.upload.event;

import com.selnevo.amaze.model.api.VideoUploadInfo;

public class ProcessVideoDoneEvent {
    private VideoUploadInfo video;

    public VideoUploadInfo getVideo() {
        return video;
    }

    public ProcessVideoDoneEvent(VideoUploadInfo video) {
        this.video = video;
    }
}
