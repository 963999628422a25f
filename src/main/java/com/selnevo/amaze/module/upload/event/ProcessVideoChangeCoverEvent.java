/*
 * Event payload holding one Bitmap meant as a processed video's new cover, fixed at construction.
 */
package com.selnevo.amaze.module.upload.event;

import android.graphics.Bitmap;

public class ProcessVideoChangeCoverEvent {
    private Bitmap cover;

    public Bitmap getCover() {
        return cover;
    }

    public ProcessVideoChangeCoverEvent(Bitmap cover) {
        this.cover = cover;
    }
}
