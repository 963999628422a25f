/*
 * Video list row layout whose child views (video surface, cover, play, pause and resume buttons,
 * seek bar, time labels, control bar) are filled in by VideoListItemViewUnbinder, which also wires
 * the full-screen button to fullScreen(). Until that binder runs, the view fields stay null.
 */
package com.selnevo.amaze.module.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class VideoListItemView extends RelativeLayout {

    /**
     * Written only through the setter; nothing in this class reads it.
     */
    private String identifier;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @BindView(R.id.videoview)
    View videoView;

    @BindView(R.id.playvideo)
    ImageButton playButton;

    @BindView(R.id.cover)
    SimpleDraweeView coverView;

    @BindView(R.id.timebar)
    SeekBar progressBar;

    @BindView(R.id.showntime)
    TextView shownTime;

    @BindView(R.id.videotime)
    TextView videoTime;

    @BindView(R.id.btnstop)
    ImageButton pauseButton;

    @BindView(R.id.btnresume)
    ImageButton resumeButton;

    @BindView(R.id.controlbar)
    View controlBar;

    private boolean playing = false;

    /**
     * Set by fullScreen() and never cleared in this class.
     */
    private boolean fullScreenRequested = false;

    public VideoListItemView(Context context) {
        super(context);
    }

    public VideoListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reached through the binder's debounced click listener on the full-screen button; it only
     * records the request in the flag.
     */
    @OnClick
    public void fullScreen() {
        fullScreenRequested = true;
    }
}
