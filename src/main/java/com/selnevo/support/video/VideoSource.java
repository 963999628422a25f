package com.selnevo.support.video;

/**
 * A playable source. Callers name this type only; the source itself is given to
 * VideoPlaybackControl.setDataSource as a path or URL.
 */
public interface VideoSource {
}
