package com.selnevo.support.framework.event;

import android.content.Context;

/**
 * A bus event that carries the context of the screen it was posted from, so a subscriber can
 * tell its own screen's events from those of another instance.
 */
public class BaseActivityEvent {
    private Context context;

    public BaseActivityEvent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
