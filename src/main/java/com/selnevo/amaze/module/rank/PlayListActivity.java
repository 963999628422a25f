/*
 * Shows either a ranking list or a single play list in a ListView, chosen by the intent's TabId
 * extra, and keeps the list's scroll position between visits in a shared cache. onCreate builds
 * the matching presenter, and the adapter reaches the list only through the two @Subscribe
 * methods. Only the ranking path keeps pull-to-refresh enabled, and only the ranking event stops
 * the refresh spinner. Page start and end are reported to the analytics agent in onResume and
 * onPause.
 */
package com.selnevo.amaze.module.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.module.rank.event.PlayListAdapterEvent;
import com.selnevo.amaze.module.rank.event.RankAdapterEvent;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;
import com.analytics.agent.AnalyticsAgent;

public class PlayListActivity extends BaseActivity {
    @BindView(R.id.listview) ListView listView;

    @BindView(R.id.refresh) SwipeRefreshLayout refreshLayout;

    @BindView(R.id.title) TextView titleTextView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_list);
        ButterKnife.bind(this);

        this.refreshLayout.setColorSchemeResources(R.color.main);
        // The spinner's end offset is 44dp converted to pixels for this screen.
        this.refreshLayout.setProgressViewOffset(true, 0, UiUtils.dpToPx(PlayListActivity.this, 44.0F));
        Intent intent = getIntent();
        // id is used only on the play list path; rankType and rankName are used only on the
        // ranking path.
        String id = intent.getStringExtra("id");
        String tab = intent.getStringExtra("TabId");
        String rankType = intent.getStringExtra("rankType");
        // TabId must be present, or contains throws on null. A value containing either keyword,
        // such as "hot_list", selects the ranking path, and any other value opens the play list
        // given by id.
        if (tab.contains("热门") || tab.contains("hot")) {
            String rankName =  intent.getStringExtra("rankName");
            this.listView.setBackgroundColor(ResourceUtils.getColor(PlayListActivity.this, R.color.bgBlack));
            if(null != rankName) {
                this.titleTextView.setText(rankName);
            } else {
                this.titleTextView.setText(R.string.rank_title);
            }
            // The presenter object is not kept here; the list gets its adapter only from the event
            // handlers below.
            new RankPresenter(this, this.refreshLayout, rankType);
            this.refreshLayout.setEnabled(true);
        } else {
            new PlayListPresenter(PlayListActivity.this, this.refreshLayout, id);
            this.listView.setBackgroundColor(ResourceUtils.getColor(PlayListActivity.this, R.color.white));
            this.refreshLayout.setEnabled(false);
        }

        // Both paths use one fixed cache key, so the ranking screen and every play list share the
        // same restored position.
        Integer position = CardListCache.getInstance().getPositions().get("__!rank__");
        if (position != null) {
            listView.setSelection(position);
        }
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The position is saved only when scrolling stops, as the index of the first
                // visible row.
                if (scrollState == SCROLL_STATE_IDLE) {
                    CardListCache.getInstance().getPositions().put("__!rank__", new Integer(listView.getFirstVisiblePosition()));
                }
            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(getClass().getSimpleName());

        // Redraws the current rows when the screen returns; before an adapter has arrived there is
        // nothing to refresh.
        if(listView.getAdapter() != null) {
            ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override public void onPause() {
        super.onPause();

        AnalyticsAgent.onPageEnd(getClass().getSimpleName());
    }

    @OnClick public void goSearch() {
        navigate("amaze://gosearch");
    }

    @OnClick public void goBack() {
        finish();
    }

    /**
     * The null checks let an event arrive while the bound views are absent; installing the ranking
     * adapter also ends any pull-to-refresh spinner.
     */
    @Subscribe public void receiveRankAdapter(RankAdapterEvent event) {
        if (listView != null) {
            this.listView.setAdapter(event.getAdapter());
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The play list path keeps refresh disabled, so no spinner needs stopping here.
     */
    @Subscribe public void receivePlayListAdapter(PlayListAdapterEvent event) {
        if (listView != null) {
            listView.setAdapter(event.getAdapter());
        }
    }
}
