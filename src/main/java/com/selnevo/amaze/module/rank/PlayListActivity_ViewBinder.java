/*
 * Gives ButterKnife a PlayListActivityBinding for the activity, so that class binds the activity's
 * fields from the source.
 */
package com.selnevo.amaze.module.rank;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlayListActivity_ViewBinder implements ViewBinder<PlayListActivity> {
    @Override public Unbinder bind(Finder finder, PlayListActivity activity, Object source) {
        return new PlayListActivityBinding<>(activity, finder, source);
    }
}
