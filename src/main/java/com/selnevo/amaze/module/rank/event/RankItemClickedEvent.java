/*
 * Bus event with the clicked row position, plus the context kept by BaseActivityEvent;
 * RankPresenter.itemClicked needs both to open a card.
 */
package com.selnevo.amaze.module.rank.event;

import android.content.Context;

import com.selnevo.support.framework.event.BaseActivityEvent;

public class RankItemClickedEvent extends BaseActivityEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public RankItemClickedEvent(Context context, int position) {
        super(context);
        this.position = position;
    }

}
