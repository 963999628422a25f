/*
 * Binds the search activity's list views, progress bar, text views, no-result image and three
 * plain views onto fields of the target when it is constructed, and sets those fields back to null
 * in unbind. The target must not touch these fields before construction or after unbind, and
 * unbind works only once per instance.
 */
package com.selnevo.amaze.module.search;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class SearchActivityBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  public SearchActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Finder's required lookups throw when the id is absent from source, so a layout missing any
    // of these ids stops construction rather than leaving a field null.
    target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.suggestListView = finder.findRequiredViewAsType(source, R.id.suggestlistview, "field 'suggestListView'", ListView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.workText = finder.findRequiredViewAsType(source, R.id.work, "field 'workText'", TextView.class);
    target.authorText = finder.findRequiredViewAsType(source, R.id.author, "field 'authorText'", TextView.class);
    target.noResultImageView = finder.findRequiredViewAsType(source, R.id.nosearchresult, "field 'noResultImageView'", ImageView.class);
    target.workLine = finder.findRequiredView(source, R.id.workline, "field 'workLine'");
    target.authorLine = finder.findRequiredView(source, R.id.authorline, "field 'authorLine'");
    target.noResult = finder.findRequiredView(source, R.id.noresult, "field 'noResult'");
  }

  @Override
  public void unbind() {
    // Setting target to null as the last step makes a second unbind fail the null check and throw,
    // instead of silently repeating.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.suggestListView = null;
    target.progressBar = null;
    target.workText = null;
    target.authorText = null;
    target.noResultImageView = null;
    target.workLine = null;
    target.authorLine = null;
    target.noResult = null;

    this.target = null;
  }
}
