/*
 * Carries one boolean, whether rotated, fixed when the event is built.
 */
package com.selnevo.amaze.module.index.event;

public class RotateEvent {
    private boolean rotated;

    public RotateEvent(boolean rotated) {
        this.rotated = rotated;
    }

    public boolean isRotated() {
        return rotated;
    }
}
