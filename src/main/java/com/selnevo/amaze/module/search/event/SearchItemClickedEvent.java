/*
 * Carries a clicked position and hands the given Context to the BaseActivityEvent constructor; the
 * position is fixed once the event is built.
 */
package com.selnevo.amaze.module.search.event;

import android.content.Context;

import com.selnevo.support.framework.event.BaseActivityEvent;

public class SearchItemClickedEvent extends BaseActivityEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public SearchItemClickedEvent(Context context, int position) {
        super(context);
        this.position = position;
    }
}
