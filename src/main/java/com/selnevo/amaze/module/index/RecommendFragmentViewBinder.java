package com.selnevo.amaze.module.index;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.selnevo.amaze.R;

/**
 * Fills the list and refresh fields and wires the search view's click to goSearch().
 */
public class RecommendFragmentViewBinder<T extends RecommendFragment> implements Unbinder {
  private View goSearchView;
  protected T target;

  /**
   * The target parameter is final because the click listener below captures it.
   */
  public RecommendFragmentViewBinder(final T target, b_2 finder, Object source) {
    this.target = target;

    target.listView = finder.b(source, R.id.listview, "field 'listView'", ListView.class);
    target.refreshLayout = finder.b(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = finder.a(source, R.id.gosearch, "method 'goSearch'");
    // The view is also kept in this binder, apart from the target's fields.
    goSearchView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.goSearch();
      }
    });
  }
}
