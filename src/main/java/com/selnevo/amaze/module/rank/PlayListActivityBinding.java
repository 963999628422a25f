/*
 * Wires PlayListActivity to its layout: the constructor looks up the listview, refresh and title
 * views by id into the target's fields, and sends clicks on gosearch and playlist_back to goSearch
 * and goBack through DebouncingOnClickListener. unbind nulls those fields, removes both click
 * listeners and clears target, so a second call throws IllegalStateException. The quoted
 * descriptions name the field or method in Finder's messages when a required view is absent.
 */
package com.selnevo.amaze.module.rank;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class PlayListActivityBinding<T extends PlayListActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View searchView;

  private View backView;

  public PlayListActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.gosearch, "method 'goSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.playlist_back, "method 'goBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so this guard rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.refreshLayout = null;
    target.titleTextView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
