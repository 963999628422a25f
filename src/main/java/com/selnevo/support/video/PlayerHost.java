package com.selnevo.support.video;

import android.content.Context;

/**
 * What a VideoHolder's player is created for: the host that attaches and runs it.
 */
public interface PlayerHost {
    /**
     * The application context given to VideoManager.init, or null before init.
     */
    Context getContext();
}
