/*
 * Shows the discover list. On creation it inflates the layout, binds the views and creates a
 * DiscoverPresenter, and every resume asks that presenter to reload with loadData(true). The
 * adapter arrives as a DiscoverAdapterEvent and is set on the list when it comes. A flag in the
 * launch-time preferences records that the discover screen has been shown.
 */
package com.selnevo.amaze.module.rank;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.analytics.agent.AnalyticsAgent;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseFragment;
import com.selnevo.amaze.module.rank.event.DiscoverAdapterEvent;
import com.selnevo.amaze.module.rank.view.DiscoverListView;

public class RankFragment extends BaseFragment {
    @BindView(R.id.discover_list) DiscoverListView discoverListView;
    private DiscoverPresenter  presenter;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                 Bundle savedInstanceState) {
        // The view is built and passed to setContentView only when unregisterEvents() returns
        // null; the method is called again afterwards, and its result is what gets returned.
        if (unregisterEvents() == null) {
            SharedPreferences preferences =
                getActivity().getSharedPreferences("launch-time", Activity.MODE_PRIVATE);
            // The flag defaults to true, so only a pass that finds it unset or true writes false;
            // commit writes synchronously.
            if (preferences.getBoolean("first-discover", true)) {
                preferences.edit().putBoolean("first-discover", false).commit();
            }
            View contentView = inflater.inflate(R.layout.fragment_discover, null);
            ButterKnife.bind(this, contentView);
            presenter = new DiscoverPresenter(RankFragment.this);
            setContentView(contentView);
        }
        return unregisterEvents();
    }

    @Override public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Runs on every resume, including the first one after the presenter is created.
            presenter.loadData(true);
        }
        AnalyticsAgent.onPageStart(getClass().getSimpleName());
    }

    @Override public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick public void goSearch() {
        navigate("amaze://gosearch");
    }

    /**
     * The null check lets an event arrive while no list is bound.
     */
    @Subscribe public void receiveAdapter(DiscoverAdapterEvent event) {
        if (discoverListView != null) {
            this.discoverListView.setAdapter(event.getAdapter());
        }
    }
}
