/*
 * Hosts a pull-to-refresh list of one user's followings or fans. onCreate finishes when there is
 * no UserInfo extra. Otherwise it binds the list views and hands them, with the "asfans" and
 * "queryfans" intent flags, to a FollowingPresenter, which builds the adapter and posts it in a
 * FollowingAdapterEvent. setupAdapter receives that event and attaches the adapter to the list.
 * unregisterEvents picks the fans-list or follow-list string from the same "queryfans" flag.
 */
package com.selnevo.amaze.module.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.module.user.event.FollowingAdapterEvent;
import com.selnevo.support.ui.ResourceUtils;

public class FollowingActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.nodata)
    View noDataView;

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        UserInfo userInfo =  (UserInfo) getExtraData();
        if(!(userInfo instanceof UserInfo)) {
            finish();
        } else {
            // Layout and bindings come before the presenter is built, because the presenter posts
            // its adapter event while it is being constructed and setupAdapter writes to listView.
            setContentView(R.layout.activity_listview);
            ButterKnife.bind(this);

            refreshLayout.setColorSchemeResources(R.color.main);

            boolean followToMe = getIntent().getBooleanExtra("asfans", false);
            boolean queryFans = getIntent().getBooleanExtra("queryfans", false);

            new FollowingPresenter(this, refreshLayout,
                    userInfo, followToMe, queryFans, noDataView);
        }
    }

    @Override
    protected String unregisterEvents() {
        boolean queryFans = getIntent().getBooleanExtra("queryfans", false);
        return queryFans ? ResourceUtils.getString(this, R.string.fans_list) :
                ResourceUtils.getString(this, R.string.follow_list);
    }

    @Subscribe
    public void setupAdapter(FollowingAdapterEvent event) {
        listView.setAdapter(event.getAdapter());
    }
}
