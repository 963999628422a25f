/*
 * Activity-bound event that carries a video together with three integer timing values: a start, an
 * end and a duration. The context goes to the BaseActivityEvent superclass. Every other value is
 * stored exactly as given, with no check that start comes before end or that either lies within
 * the duration.
 */
package com.selnevo.amaze.module.upload.event;

import android.content.Context;

import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.support.framework.event.BaseActivityEvent;

public class ProcessVideoEvent extends BaseActivityEvent {
    private VideoUploadInfo video;
    private int startTime, endTime, duration;

    public VideoUploadInfo getVideo() {
        return video;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getDuration() {
        return duration;
    }

    public ProcessVideoEvent(Context context,
                             VideoUploadInfo video,
                             int startTime,
                             int endTime,
                             int duration) {
        super(context);
        this.video = video;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }
}
