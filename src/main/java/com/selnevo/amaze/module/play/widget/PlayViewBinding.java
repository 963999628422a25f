/*
 * Binds the view fields of a PlayView to the views with matching ids under a source through a
 * ButterKnife Finder, and clears them again on unbind. The constructor looks up each id as a
 * required view, casting to the field's type where one is given. unbind nulls every field and
 * throws if it has already run.
 */
package com.selnevo.amaze.module.play.widget;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

/**
 * The type parameter lets the same bindings fill the fields of any PlayView subtype.
 */
public class PlayViewBinding<T extends PlayView> implements Unbinder {

    protected T target;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is absent from source, so all
     * fifteen ids must exist in the inflated layout before this runs.
     */
    public PlayViewBinding(T target, Finder finder, Object source) {

        this.target = target;

        target.firstFrame = finder.findRequiredViewAsType(source, R.id.firstframe, "field 'firstFrame'", SimpleDraweeView.class);
        // mask and bottomControlBar are looked up without a type argument, so no cast is checked
        // for them.
        target.mask = finder.findRequiredView(source, R.id.mask, "field 'mask'");
        target.videoHolder = finder.findRequiredViewAsType(source, R.id.videoholder, "field 'videoHolder'", ViewGroup.class);
        target.bottomControlBar = finder.findRequiredView(source, R.id.controlbar, "field 'bottomControlBar'");
        target.timeBar = finder.findRequiredViewAsType(source, R.id.timebar, "field 'timeBar'", SeekBar.class);
        target.shownTime = finder.findRequiredViewAsType(source, R.id.showntime, "field 'shownTime'", TextView.class);
        target.duration = finder.findRequiredViewAsType(source, R.id.videotime, "field 'duration'", TextView.class);
        // The progressBar field is bound to a SimpleDraweeView, not a platform ProgressBar.
        target.progressBar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", SimpleDraweeView.class);
        target.comboTextView = finder.findRequiredViewAsType(source, R.id.combo, "field 'comboTextView'", TextView.class);
        target.playButton = finder.findRequiredViewAsType(source, R.id.play, "field 'playButton'", ImageButton.class);
        target.pauseButton = finder.findRequiredViewAsType(source, R.id.pause, "field 'pauseButton'", ImageButton.class);
        target.playAreaView = finder.findRequiredViewAsType(source, R.id.playArea, "field 'playAreaView'", FrameLayout.class);
        target.currentTimeView = finder.findRequiredViewAsType(source, R.id.current_time, "field 'currentTimeView'", TextView.class);
        target.tvLogo = finder.findRequiredViewAsType(source, R.id.tv_logo, "field 'tvLogo'", ImageView.class);
        target.tvFakeLogo = finder.findRequiredViewAsType(source, R.id.tv_fake_logo, "field 'tvFakeLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        // target is read once; null means unbind has already run.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.firstFrame = null;
        target.mask = null;
        target.videoHolder = null;
        target.bottomControlBar = null;
        target.timeBar = null;
        target.shownTime = null;
        target.duration = null;
        target.progressBar = null;
        target.comboTextView = null;
        target.playButton = null;
        target.pauseButton = null;
        target.playAreaView = null;
        target.currentTimeView = null;
        target.tvLogo = null;
        target.tvFakeLogo = null;

        // Clearing target makes a second unbind throw instead of nulling the fields again.
        this.target = null;
    }
}
