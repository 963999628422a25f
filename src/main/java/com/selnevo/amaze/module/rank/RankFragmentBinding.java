/*
 * Wires RankFragment to its layout: the discover_list view is assigned as a DiscoverListView and
 * clicks on gosearch go to goSearch through DebouncingOnClickListener. unbind nulls that field,
 * removes the listener and clears target, so a second call throws IllegalStateException.
 */
package com.selnevo.amaze.module.rank;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;
import com.selnevo.amaze.module.rank.view.DiscoverListView;

public class RankFragmentBinding<T extends RankFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View searchView;

  public RankFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.discoverListView = finder.findRequiredViewAsType(source, R.id.discover_list, "field 'discoverListView'", DiscoverListView.class);
    view = finder.findRequiredView(source, R.id.gosearch, "method 'goSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goSearch();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.discoverListView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
