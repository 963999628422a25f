/*
 * Shows the recommended card list with pull-to-refresh, leaving loading to a
 * RecommendListPresenter given the list and refresh views, and taking the list's adapter from a
 * RecommendAdapterEvent. The list position is saved in CardListCache under key "-1" when scrolling
 * stops and restored each time the view is created.
 */
package com.selnevo.amaze.module.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseFragment;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.module.index.event.RecommendAdapterEvent;
import com.selnevo.support.ui.UiUtils;

public class RecommendFragment extends BaseFragment {

  @BindView(R.id.listview)
  ListView listView;

  @BindView(R.id.refresh)
  SwipeRefreshLayout refreshLayout;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflation, binding and presenter setup run only when unregisterEvents() returns null; the
    // method returns whatever that call yields afterwards.
    if (unregisterEvents() == null) {
      View view = inflater.inflate(R.layout.fragment_recommend, null);
      ButterKnife.bind(this, view);
      refreshLayout.setColorSchemeResources(R.color.main);
      // Moves the refresh spinner 44 dp down, converted to pixels for this screen.
      refreshLayout.setProgressViewOffset(true, 0, UiUtils.dpToPx(getActivity(), 44.0F));
      new RecommendListPresenter(this, refreshLayout, listView);
      setContentView(view);
    }
    Integer position = CardListCache.getInstance().getPositions().get("-1");
    if (position != null) {
      listView.setSelection(position);
    }
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView absListView, int i) {
        // State 0 is SCROLL_STATE_IDLE, so the position is stored once the list comes to rest, not
        // on every scroll frame.
        if (i == 0) {
          // 滚动停止
          CardListCache.getInstance().getPositions().put("-1", new Integer(listView.getFirstVisiblePosition()));
        }
      }

      @Override
      public void onScroll(AbsListView absListView, int i, int i1, int i2) {

      }
    });
    return unregisterEvents();
  }

  @Override
  public void onResume() {
    super.onResume();
    com.analytics.agent.AnalyticsAgent.onPageStart(getClass().getSimpleName());
    // Rebinds visible rows from the adapter's current data on each resume; skipped until an
    // adapter has arrived.
    if (listView.getAdapter() != null) {
      ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    com.analytics.agent.AnalyticsAgent.onPageEnd(getClass().getSimpleName());
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @OnClick
  public void goSearch() {
    navigate("amaze://gosearch");
  }

  @com.squareup.otto.Subscribe
  public void receiveAdapter(RecommendAdapterEvent event) {
    // An event arriving before the list is bound is ignored.
    if (listView != null) listView.setAdapter(event.getAdapter());
  }
}
