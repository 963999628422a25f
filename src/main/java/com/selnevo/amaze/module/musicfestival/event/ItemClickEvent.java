package com.selnevo.amaze.module.musicfestival.event;

import android.content.Context;

import com.selnevo.support.framework.event.BaseActivityEvent;

/**
 * The position is the tapped card's index in the festival works list.
 */
public class ItemClickEvent extends BaseActivityEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public ItemClickEvent(Context context, int position) {
        super(context);
        this.position = position;
    }
}
