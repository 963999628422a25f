/*
 * Event that carries a video holder and an action code, which is one of the two constants below.
 * The seek position, in milliseconds, is optional: it is set after construction and stays 0 if
 * never set.
 */
package com.selnevo.amaze.event;

import com.selnevo.support.video.VideoHolder;

public class VideoEvent {
    public final static int VIDEO_EVENT_SET_HOLDER = 1;
    public final static int VIDEO_EVENT_MOVE_HOLDER = 2;

    private int type;
    private VideoHolder holder;
    private int seekMSec = 0;

    public VideoEvent(int type, VideoHolder holder) {
        super();
        this.type = type;
        this.holder = holder;
    }

    public int getType() {
        return type;
    }

    public VideoHolder getHolder() {
        return holder;
    }

    public int getSeekMSec() {
        return seekMSec;
    }

    public void setSeekMSec(int seekMSec) {
        this.seekMSec = seekMSec;
    }

}
