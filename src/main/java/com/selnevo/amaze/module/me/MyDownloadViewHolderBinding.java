/*
 * Adds a progress bar and a status text for a MyDownloadActivity.ViewHolder on top of whatever
 * CardListItemUnbinder binds. The superclass constructor runs before these two lookups. unbind
 * checks the inherited target, clears these two fields, then delegates to super.unbind.
 */
package com.selnevo.amaze.module.me;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnevo.amaze.R;
import com.selnevo.amaze.model.cards.CardListItemUnbinder;

import butterknife.internal.Finder;

public class MyDownloadViewHolderBinding<T extends MyDownloadActivity.ViewHolder> extends CardListItemUnbinder<T> {
  public MyDownloadViewHolderBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.status = finder.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.status = null;

    // Called last, after this class's own fields are cleared. This class never nulls target itself
    // and leaves that to the superclass call.
    super.unbind();
  }
}
