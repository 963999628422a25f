package com.selnevo.amaze.module.musicfestival.event;

import android.content.Context;

import com.selnevo.support.framework.event.BaseActivityEvent;

/**
 * Posted with the podium tab id when a result tab is selected.
 */
public class YoungResultEvent extends BaseActivityEvent {

    private String tab;

    public YoungResultEvent(Context context, String tab) {
        super(context);
        this.tab = tab;
    }
}
