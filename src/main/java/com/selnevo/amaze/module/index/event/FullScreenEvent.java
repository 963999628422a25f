/*
 * Immutable full-screen state change: whether full screen is wanted, plus the focused id, a list
 * index and a force flag, all set once and read through getters.
 */
package com.selnevo.amaze.module.index.event;

public class FullScreenEvent {
    private boolean fullScreen;
    private String focusedId;
    private int index;
    private boolean force;

    public int getIndex() {
        return index;
    }

    public boolean isForce() {
        return force;
    }

    public String getFocusedId() {
        return focusedId;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * The one-argument form leaves focusedId null and index 0, and it always sets force to true.
     */
    public FullScreenEvent(boolean fullScreen) {
        this.fullScreen = fullScreen;
        this.force = true;
    }

    public FullScreenEvent(boolean fullScreen, String focusedId, int index, boolean force) {
        this.fullScreen = fullScreen;
        this.focusedId = focusedId;
        this.index = index;
        this.force = force;
    }
}
