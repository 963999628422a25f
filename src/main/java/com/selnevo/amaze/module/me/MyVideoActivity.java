/*
 * Shows a swipe-refresh list of the user's own or favourite videos, chosen by the "showmyvideo"
 * extra. onCreate builds the list and passes the views to a MyVideoPresenter, which is not stored.
 * The adapter arrives later through the Otto-annotated setupAdapter, and a VideoFinishEvent closes
 * the screen, setting RESULT_OK when a selection succeeded.
 */
package com.selnevo.amaze.module.me;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.module.me.event.VideoAdapterEvent;
import com.selnevo.amaze.module.me.event.VideoFinishEvent;
import com.selnevo.support.ui.ResourceUtils;

public class MyVideoActivity extends BaseActivity {

    @BindView(R.id.rv_my_videos)
    RecyclerView recyclerView;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.layout_empty)
    View noDataView;

    /**
     * Read from the "music_area" extra only when the screen is opened with "fromfestival";
     * otherwise "song" is passed to the presenter.
     */
    private String musicArea;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Defaults to true, so the own-works list is shown when the extra is absent; the title in
        // unregisterEvents uses the same default.
        boolean isMine = intent.getBooleanExtra("showmyvideo", true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets 1 px on the left and right and 2 px below it.
                int posX = 1;
                int posY = 2;
                outRect.set(posX, 0, posX, posY);
            }
        });

        refreshLayout.setColorSchemeResources(R.color.main);

        Boolean fromFestivalSelectVideo = intent.getBooleanExtra("fromfestival", false);

        if (fromFestivalSelectVideo) {
            musicArea = intent.getStringExtra("music_area");
            new MyVideoPresenter(this, isMine, refreshLayout, noDataView, musicArea);
        } else {
            new MyVideoPresenter(this, isMine, refreshLayout, noDataView, "song");
        }
    }

    @Override
    protected String unregisterEvents() {
        return getIntent().getBooleanExtra("showmyvideo", true)
                ? ResourceUtils.getString(this, R.string.my_works)
                : ResourceUtils.getString(this, R.string.my_favourite);
    }

    @com.squareup.otto.Subscribe
    public void setupAdapter(VideoAdapterEvent adapterEvent) {
        // Kept in the field and set on the list only when this event arrives, so the list has no
        // adapter until then.
        adapter = adapterEvent.getLinearAdapter();
        recyclerView.setAdapter(adapter);
    }

    @com.squareup.otto.Subscribe
    public void finishActivity(VideoFinishEvent finishEvent) {
        // Events with finish false are ignored; otherwise the screen closes, with RESULT_OK only
        // if selectSuccess is set.
        if (finishEvent.finish) {
            if (finishEvent.selectSuccess) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }
}
