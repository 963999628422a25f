package com.selnevo.amaze.module.musicfestival.event;

import android.content.Context;

import com.selnevo.support.framework.event.BaseActivityEvent;

/**
 * The position is the tapped video's index in the second group's winner list.
 */
public class VideoClickEvent extends BaseActivityEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public VideoClickEvent(Context context, int position) {
        super(context);
        this.position = position;
    }
}
