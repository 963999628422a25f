/*
 * Shows a ranked list of cards for one channel inside a pull-to-refresh layout, loading pages
 * through a shared cached PagedList. The constructor reuses or builds and caches that list, builds
 * an adapter over it, posts the adapter on the app bus, and starts a first load only when the list
 * is empty. pageListener keeps the refresh spinner and the adapter in step with each load. Rows
 * open the play screen; bus click events open a card's detail screen.
 */
package com.selnevo.amaze.module.rank;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.cards.CardListItemViewHolder;
import com.selnevo.amaze.model.cards.RankRepository;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.amaze.module.rank.event.RankAdapterEvent;
import com.selnevo.amaze.module.rank.event.RankItemClickedEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;

public class RankPresenter extends LifecycleDelegate {
    /**
     * Taken from CardListCache under cacheKey(), so every presenter for the same channel shares
     * one list and its loaded pages; flushPending() is used throughout as the count of loaded
     * cards.
     */
    private PagedList<Card> pagedList;
    /**
     * Published through RankAdapterEvent, so whoever attaches it to a list view gets rows backed
     * by pagedList.
     */
    private BaseAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    private String channel;

    /**
     * Shared by refresh() and loadMore(): load start shows the spinner, and error or success hides
     * it, so the spinner reflects any load in flight.
     */
    private PagedList.Listener<Card> pageListener = new PagedList.Listener<Card>() {
        @Override
        public void onStart(PagedList<Card> pagedList, String loadMore) {
            refreshLayout.setRefreshing(true);
        }

        @Override
        public void onError(PagedList<Card> pagedList, String error) {
            showToast(error);
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onSuccess(PagedList<Card> pagedList, int flushPending) {
            // Refreshes rows only after the adapter exists; the null check covers a callback that
            // arrives while the constructor is still running.
            refreshLayout.setRefreshing(false);
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish(PagedList<Card> pagedList) {

        }
    };

    public RankPresenter(final LifecycleHost host,SwipeRefreshLayout swipeRefreshLayout, final String channel) {
        super(host);
        this.channel = channel;
        this.refreshLayout = swipeRefreshLayout;
        // Checks the cache first so a cached list keeps its loaded cards and skips the first load
        // further down.
        pagedList = CardListCache.getInstance().getList(cacheKey());
        if (pagedList == null) {
            pagedList = new PagedList.Builder<Card>()
                    .setLoader(new PagedList.Loader<Card>() {
                        @Override
                        public void load(final String loadMore, HttpUtils.ResultListener<ListData<Card>> listResultListener) {
                            RankRepository.getInstance().loadRankList(loadMore, channel, listResultListener);
                        }

                        @Override
                        public boolean shouldAccept(ListData<Card> cardListData) {
                            // Every page from the repository is accepted unfiltered.
                            return true;
                        }
                    })
                    .build();
            // Stored under the same key it was looked up with, so the next presenter for this
            // channel finds it.
            CardListCache.getInstance().putList(cacheKey(), pagedList);
        }

        adapter = new BaseAdapter() {

            @Override
            public int getViewTypeCount() {
                // Type 0 is a ranked card row; type 1 is the load-more footer.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                if (pagedList != null && position == pagedList.flushPending()) {
                    return 1;
                }
                return 0;
            }

            @Override
            public int getCount() {
                // One extra footer row is added only when more pages exist and at least one card
                // is loaded; for example 20 cards with more to come gives 21 rows, with the footer
                // at position 20.
                return pagedList == null ? 0 : pagedList.hasMore() && pagedList.flushPending() > 0 ? pagedList.flushPending() + 1 : pagedList.flushPending();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View view, ViewGroup viewGroup) {
                // The footer sits at position flushPending(), just past the last card.
                if (position == pagedList.flushPending()) {
                    if (view == null){
                        view = LayoutInflater.from(host.getContext2())
                                .inflate(R.layout.item_load_more_view,null);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMore();
                            }
                        });
                    }

                    // Runs on every bind of the footer, so scrolling it into view requests the
                    // next page; the click listener above is a manual retry.
                    loadMore();
                } else {
                    if (view == null){
                        view = LayoutInflater.from(host.getContext2())
                                .inflate(R.layout.item_rank,null);
                    }
                    // The holder is kept in the view's tag so ButterKnife binds each recycled view
                    // only once.
                    CardListItemViewHolder holder = (CardListItemViewHolder) view.getTag();
                    if (holder == null) {
                        holder = new CardListItemViewHolder(view);
                        ButterKnife.bind(holder,view);
                        view.setTag(holder);
                    }
                    final Card card = pagedList.get(position);
                    holder.title.setText(card.getName());
                    holder.cover.setImageURI(card.getCover().getThumbnail());
                    holder.feelCount.setText(card.feelCount());
                    holder.viewCount.setText(card.viewCount());
                    holder.duation.setText(card.duration());

                    holder.rank1Image.setVisibility(View.VISIBLE);
                    // Positions above 8 are ranks of 10 and up, drawn as two digits; for example
                    // position 14 gives rank 15, tens digit 1 and units digit 5.
                    if (position > 8) {
                        holder.rank2Image.setVisibility(View.VISIBLE);
                        int rank = position + 1;
                        holder.rank1Image.setImageResource(rankDigitRes(rank / 10));
                        holder.rank2Image.setImageResource(rankDigitRes(rank % 10));
                    } else {
                        holder.rank2Image.setVisibility(View.GONE);
                        // The top three ranks have their own images; positions 3 to 8 show one
                        // digit, rank 4 to 9.
                        if (position == 0) {
                            holder.rank1Image.setImageResource(R.mipmap.rank1_num1);
                        }else if (position == 1){
                            holder.rank1Image.setImageResource(R.mipmap.rank2_num2);
                        }else if (position == 2){
                            holder.rank1Image.setImageResource(R.mipmap.rank3_num3);
                        }else {
                            holder.rank1Image.setImageResource(rankDigitRes(position+1));
                        }

                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Clicks are ignored while a load is running.
                            if (refreshLayout.isRefreshing()) return;

                            String videoId = null;
                            // The range check leaves videoId null rather than reading past the
                            // loaded cards.
                            if (position >= 0 && position < pagedList.flushPending()) {
                                videoId = pagedList.get(position).getDisplayId();
                            }
                            EventFactory.createEvent("click_video").putParam("video_id", videoId).putParam("from", "rank").send();
                            Tab tab = new Tab();
                            tab.setName(ResourceUtils.getString(host.getContext2(),R.string.rank_channel));
                            // The tab carries this list's cache key as its display id, and
                            // TabState holds it with the clicked position for the play screen to
                            // pick up.
                            tab.setDisplayId(cacheKey());
                            tab.setNotCutVideo(1);
                            TabState.getInstance().setPendingTab(tab, position);
                            navigate(host.getContext2(), "amaze://play");
                        }
                    });
                }

                return view;
            }
        };

        getAppComponent().post(new RankAdapterEvent(adapter));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        //首次刷新
        if (pagedList.flushPending() == 0) {
            refresh();
        }

    }

    private String cacheKey() {
        // A null channel gives the bare prefix, so it gets its own cache entry distinct from every
        // named channel.
        return channel == null ? "__!rank__" : "__!rank__" + channel;
    }

    /**
     * Maps a digit to its image: 0 to 8 each have their own, and every other value falls through
     * to rank_num9.
     */
    private int rankDigitRes(int i) {
        if (i == 0) {
            return R.mipmap.rank_num0;
        } else if (i == 1) {
            return R.mipmap.rank_num1;
        } else if (i == 2) {
            return R.mipmap.rank_num2;
        } else if (i == 3) {
            return R.mipmap.rank_num3;
        } else if (i == 4) {
            return R.mipmap.rank_num4;
        } else if (i == 5) {
            return R.mipmap.rank_num5;
        } else if (i == 6) {
            return R.mipmap.rank_num6;
        } else if (i == 7) {
            return R.mipmap.rank_num7;
        } else if (i == 8) {
            return R.mipmap.rank_num8;
        } else {
            return R.mipmap.rank_num9;
        }
    }

    /**
     * The swipe gesture and the first-load check both route through here, registering pageListener
     * on the shared list.
     */
    private void refresh() {
        pagedList.addListener(pageListener);
    }

    /**
     * Called from the footer row, both when it is bound and when it is clicked.
     */
    private void loadMore() {
        pagedList.loadMore(pageListener);
    }

    /**
     * Bus subscriber; it skips events with no context and positions at or past the loaded cards.
     */
    @com.squareup.otto.Subscribe
    public void itemClicked(RankItemClickedEvent itemClickedEvent) {
        if (itemClickedEvent.getContext() != null) {
            if (itemClickedEvent.getPosition() < pagedList.flushPending()) {
                Card card = pagedList.get(itemClickedEvent.getPosition());
                EventFactory.createEvent("click_video").putParam("video_id", card.getDisplayId()).putParam("from", "rank").send();
                // Rotated cards open the detail screen with rotate=1; all others open it without a
                // query.
                if (card.isRotated()) {
                    navigate(itemClickedEvent.getContext(), "amaze://detail?rotate=1", card);
                } else {
                    navigate(itemClickedEvent.getContext(), "amaze://detail", card);
                }
            }
        }
    }

}
