package com.selnevo.support.video;

import android.content.Context;

/**
 * Owns the one player of the app. Each resume releases the current player and, for a non-null
 * holder, creates the holder's player in the holder's container.
 */
public class VideoManager implements PlayerHost {
    private static VideoManager instance;

    private Context context;
    private VideoHolder holder;
    private VideoPlaybackControl control;

    public static VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * A null holder only releases. A seekMSec above 0 overrides the start position the holder's
     * player was given.
     */
    public void resume(VideoHolder holder, int seekMSec) {
        release();
        if (holder == null) {
            return;
        }
        this.holder = holder;
        control = holder.createPlayer(this);
        if (control != null) {
            control.start(this, holder.getContainer(), seekMSec);
        }
    }

    /**
     * Pauses the current player if it belongs to the holder (or for a null holder).
     */
    public void pause(VideoHolder holder) {
        if (control != null && (holder == null || holder == this.holder)) {
            control.pause();
        }
    }

    private void release() {
        VideoPlaybackControl oldControl = control;
        VideoHolder oldHolder = holder;
        control = null;
        holder = null;
        if (oldControl != null) {
            oldControl.stop();
        }
        if (oldHolder != null) {
            oldHolder.onRelease();
        }
    }
}
