/*
 * Attaches debounced click listeners to the mode1 and mode2 views, which call the target
 * activity's mode1() and mode2(). The views are kept in fields so that unbind can detach the
 * listeners. unbind also drops the target, so a second call throws IllegalStateException.
 */
package com.selnevo.amaze.module.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class SetStartModeBinding<T extends SetStartModeActivity> implements Unbinder {

    protected T target;

    /**
     * Held only so that unbind can remove the listener, because the target has no field for these
     * views.
     */
    private View mode1View;
    private View mode2View;

    public SetStartModeBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.mode1, "method 'mode1'");
        mode1View = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding one to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mode1();
            }
        });
        view = finder.findRequiredView(source, R.id.mode2, "method 'mode2'");
        mode2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mode2();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        mode1View.setOnClickListener(null);
        mode1View = null;
        mode2View.setOnClickListener(null);
        mode2View = null;

        this.target = null;
    }
}
