/*
 * Binds four push-setting switches into fields of a PushSettingActivity, and clears them again on
 * unbind. The constructor looks up each required view by id through the Finder and assigns it to
 * the matching target field. unbind nulls those fields and then the target, so a second call to
 * unbind throws IllegalStateException.
 */
package com.selnevo.amaze.module.me;

import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class PushSettingBinding<T extends PushSettingActivity> implements Unbinder {

    protected T target;

    public PushSettingBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.newFans = finder.findRequiredViewAsType(source, R.id.newfans, "field 'newFans'", Switch.class);
        target.newComment = finder.findRequiredViewAsType(source, R.id.newcomment, "field 'newComment'", Switch.class);
        target.newFeel = finder.findRequiredViewAsType(source, R.id.newfeel, "field 'newFeel'", Switch.class);
        target.atNight = finder.findRequiredViewAsType(source, R.id.atnight, "field 'atNight'", Switch.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target reference is the marker of a live binding; once unbind has nulled it, further
        // calls fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.newFans = null;
        target.newComment = null;
        target.newFeel = null;
        target.atNight = null;

        this.target = null;
    }
}
