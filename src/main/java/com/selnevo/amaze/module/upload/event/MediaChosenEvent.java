package com.selnevo.amaze.module.upload.event;

import android.content.Context;

import com.selnevo.support.framework.event.BaseActivityEvent;

/**
 * The position is the tapped cell's index in the local video grid. The context goes to the base
 * event.
 */
public class MediaChosenEvent extends BaseActivityEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public MediaChosenEvent(Context context, int position) {
        super(context);
        this.position = position;
    }
}
