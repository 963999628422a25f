/*
 * Looks up the list, the swipe-refresh container and the empty-state view for a FollowingActivity,
 * assigns them to its fields, and clears those fields and the target on unbind.
 */
package com.selnevo.amaze.module.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import com.selnevo.amaze.R;

public class FollowingActivity_Unbinder<T extends FollowingActivity> implements Unbinder {
  protected T target;

  public FollowingActivity_Unbinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The empty-state view is taken as a plain View with no type check, unlike the list and
    // refresh views above.
    target.noDataView = finder.findRequiredView(source, R.id.nodata, "field 'noDataView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws IllegalStateException because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.refreshLayout = null;
    target.noDataView = null;

    this.target = null;
  }
}
