package com.selnevo.amaze.module.musicfestival.event;

import android.content.Context;

import com.selnevo.support.framework.event.BaseActivityEvent;

/**
 * The tab is the id (view tag) of the festival tab that was selected.
 */
public class TabChangedEvent extends BaseActivityEvent {

    private String tab;

    public String getTab() {
        return tab;
    }

    public TabChangedEvent(Context context, String tab) {
        super(context);
        this.tab = tab;
    }
}
