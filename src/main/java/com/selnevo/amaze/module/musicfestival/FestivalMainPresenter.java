/*
 * Drives the festival's card list. It builds a paged loader that fetches one tab's cards through
 * MasterRepository, and a ListView adapter that renders them plus a trailing load-more row. It
 * hands the adapter to the screen by posting a MainListEvent. Loader callbacks switch the
 * SwipeRefreshLayout spinner and refresh the adapter on success. A TabChangedEvent rebuilds the
 * loader and adapter for the new tab, an ItemClickEvent opens the detail page of the clicked card,
 * and the constructor starts on tab "1".
 */
package com.selnevo.amaze.module.musicfestival;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.cards.CardListItemViewHolder;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.master.MasterRepository;
import com.selnevo.amaze.module.index.event.GoIndexEvent;
import com.selnevo.amaze.module.musicfestival.event.MainListEvent;
import com.selnevo.amaze.module.musicfestival.event.ItemClickEvent;
import com.selnevo.amaze.module.musicfestival.event.TabChangedEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;
import com.squareup.otto.Subscribe;

public class FestivalMainPresenter extends LifecycleDelegate {
    private final String logTag = "FestivalMainPresenter";
    /**
     * Replaced on each tab change. The adapter, the click handlers and the refresh listener all
     * read this field, so they always use the newest loader.
     */
    private PagedList<Card> listLoader;
    private LifecycleHost mainView;
    private SwipeRefreshLayout refreshLayout;
    private BaseAdapter adapter;
    public FestivalMainPresenter(LifecycleHost container,SwipeRefreshLayout layout){
        super(container);
        mainView = container;
        this.refreshLayout = layout;
        setupList(container,layout,"1");
    }

    /**
     * Each call builds a fresh loader and adapter, posts the adapter, rebinds pull-to-refresh and
     * starts the first load; tabtype goes to getMasterTabs unchanged.
     */
    private void setupList(final LifecycleHost mainView,final SwipeRefreshLayout refresh ,final String tabtype){
        listLoader = new PagedList.Builder<Card>()
                .setLoader(new PagedList.Loader<Card>() {
                    @Override
                    public boolean shouldAccept(ListData<Card> list) {
                        return true;
                    }

                    @Override
                    public void load(String cursor, HttpUtils.ResultListener callback) {
                        // The spinner is shown at every fetch, load-more ones included, and
                        // onError or onSuccess hides it again.
                        refresh.setRefreshing(true);
                        MasterRepository.getInstance().getMasterTabs(tabtype,callback);
                    }
                })
                .setListener(new PagedList.Listener<Card>() {
                    @Override
                    public void onFinish(PagedList<Card> list) {

                    }

                    @Override
                    public void onError(PagedList<Card> paged_list, String error) {
                        showToast(error);
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(PagedList<Card> list, int total) {
                        refresh.setRefreshing(false);
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();//for update list
                        }
                    }

                    @Override
                    public void onStart(PagedList<Card> list, String cursor) {

                    }
                }).build();

        adapter = new BaseAdapter() {

            // Separate view types keep card rows and the footer in separate recycling pools, so a
            // recycled convertView always has the matching layout.
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return listLoader != null && position == listLoader.flushPending() ? 1 : 0;
            }

            @Override
            public int getCount() {
                // flushPending() serves as the loaded card count. One footer row is added only
                // while more pages exist and at least one card is loaded. Example: 20 cards with
                // more to come give 21 rows with the footer at index 20; 20 cards and no more give
                // 20; 0 cards give 0 whatever hasMore says.
                return listLoader == null ? 0 : listLoader.hasMore() && listLoader.flushPending() > 0 ? listLoader.flushPending() + 1 : listLoader.flushPending();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0L;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // the extra last row is the "load more" footer
                if (position == listLoader.flushPending() ) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mainView.getContext2()).inflate(R.layout.item_load_more_view, null);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                loadMore();
                            }
                        });
                    }
                    // Binding the footer already asks for the next page, so scrolling it into view
                    // loads more without a tap. The listener set when the row is inflated does the
                    // same on a tap.
                    loadMore();

                } else {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mainView.getContext2()).inflate(R.layout.item_rank, null);
                    }
                    // The holder is kept as the row's tag, so ButterKnife looks views up only once
                    // per inflated row.
                    CardListItemViewHolder holder = (CardListItemViewHolder) convertView.getTag();
                    if (holder == null) {
                        holder = new CardListItemViewHolder(convertView);
                        ButterKnife.bind(holder, convertView);
                        convertView.setTag(holder);
                    }
                    Card card = listLoader.get(position);
                    holder.title.setText(card.getName());
                    holder.cover.setImageURI(card.getCover().getThumbnail());
                    holder.feelCount.setText(card.feelCount());
                    holder.viewCount.setText(card.viewCount());
                    holder.duation.setText(card.duration());
                    holder.rank1Image.setVisibility(View.INVISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Position is checked against the current loader, which may have been
                            // replaced or reloaded since this row was bound. When in range, the
                            // click is logged with source festivalfinal, and rotated cards open
                            // the detail URI with rotate=1.
                            if (position >= 0 && position < listLoader.flushPending()) {
                                Card card = listLoader.get(position);
                                EventFactory.createEvent("click_video")
                                        .putParam("video_id", card.getDisplayId())
                                        .putParam("from", "festivalfinal")
                                        .send();
                                if (card.isRotated()) {
                                    navigate(mainView.getContext2(), "amaze://detail?rotate=1", card);
                                } else {
                                    navigate(mainView.getContext2(), "amaze://detail", card);
                                }
                                listLoader.get(position).getDisplayId();
                            }
                            // This post happens on every tap, even when the position was out of
                            // range and nothing was opened.
                            getAppComponent().post(new GoIndexEvent());
                        }
                    });
                }
                return convertView;
            }
        };

        Log.e(logTag,"post adapter");

        // The screen gets the adapter only through this event, and each tab change posts a new one
        // to replace the old.
        getAppComponent().post(new MainListEvent(adapter));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listLoader.refresh();
            }
        });
        listLoader.refresh();
    }
    private void loadMore(){
        listLoader.loadMore();
    }

    @Subscribe
    public void tabChanged(TabChangedEvent event){
        String tab = event.getTab();
        setupList(mainView,refreshLayout,tab);
    }

    @Subscribe
    public void itemClicked( ItemClickEvent event){
        Log.e(logTag,"receive onItemClick");
        // Nothing happens without a context, or at a position at or past the loaded count, which
        // includes the footer. Unlike the row's own click handler, this path logs the source as
        // rank and posts no GoIndexEvent.
        if (event.getContext() != null && event.getPosition() < listLoader.flushPending()) {
            Card card = listLoader.get(event.getPosition());
            EventFactory.createEvent("click_video")
                    .putParam("video_id", card.getDisplayId())
                    .putParam("from", "rank")
                    .send();
            if (card.isRotated()) {
                navigate(event.getContext(), "amaze://detail?rotate=1", card);
            } else {
                navigate(event.getContext(), "amaze://detail", card);
            }

        }
    }
}
