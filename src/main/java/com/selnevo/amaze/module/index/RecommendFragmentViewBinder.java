/*
 * Wires a RecommendFragment's list and refresh views and routes clicks on the search view to
 * goSearch(). It keeps that view so unbind can detach the click listener and release every
 * reference it set.
 */
package com.selnevo.amaze.module.index;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class RecommendFragmentViewBinder<T extends RecommendFragment> implements Unbinder {
  /**
   * Held only so unbind can remove the click listener installed in the constructor.
   */
  private View goSearchView;
  protected T target;

  public RecommendFragmentViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.listView = finder.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.gosearch, "method 'goSearch'");
    goSearchView = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another, so a
    // quick double tap calls goSearch() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.refreshLayout = null;
    goSearchView.setOnClickListener(null);
    goSearchView = null;

    this.target = null;
  }
}
