package com.selnevo.support.video;

import android.view.ViewGroup;

/**
 * A place where the one shared player can play. Handed to VideoManager.resume, which asks it for a
 * player and puts the player's view into its container.
 */
public abstract class VideoHolder {

    public abstract ViewGroup getContainer();

    /**
     * Called when the manager drops this holder's player, after the player has been stopped.
     */
    public abstract void onRelease();

    public abstract VideoPlaybackControl createPlayer(PlayerHost host);
}
