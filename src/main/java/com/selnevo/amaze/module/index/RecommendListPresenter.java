/*
 * Drives the recommended card list. It takes the paged card list that CardListCache holds under
 * key "-1" and shows it in a ListView through an inline adapter, keeping the swipe-refresh spinner
 * in step with loading. One PagedList.Listener handles every load, whether it comes from
 * pull-to-refresh, a refresh event, an empty first list or scrolling near the end, and it notifies
 * the adapter on success. The adapter is also posted on the app event bus as a
 * RecommendAdapterEvent. Tapping a card asks ChannelRepository for the matching tab, records it in
 * TabState with the position, and navigates to the play screen.
 */
package com.selnevo.amaze.module.index;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.cards.CardListItemViewHolder;
import com.selnevo.amaze.model.cards.ChannelRepository;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.amaze.module.index.event.RecommendAdapterEvent;
import com.selnevo.amaze.module.index.event.RecommendRefreshEvent;
import com.selnevo.amaze.module.index.event.RefreshedEvent;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.threading.ThreadPools;
import com.selnevo.support.ui.ResourceUtils;

import java.util.List;

public class RecommendListPresenter extends LifecycleDelegate {

    private final SwipeRefreshLayout refreshLayout;

    /**
     * False until the first successful load, so that load does not post a RefreshedEvent; every
     * later success does.
     */
    private boolean loaded;
    ListView listView;
    /**
     * The value of flushPending() on this list is used throughout as the number of card rows.
     */
    private PagedList<Card> cards;

    private BaseAdapter adapter;

    /**
     * All load paths share this one listener, so spinner and adapter updates happen in a single
     * place.
     */
    private PagedList.Listener<Card> listener = new PagedList.Listener<Card>() {
        @Override
        public void onStart(PagedList<Card> pagedList, String msg) {
            // Only a start with a null message shows the spinner; a non-null message leaves the
            // spinner as it is.
            if (msg == null) {
                refreshLayout.setRefreshing(true);
            }
        }

        @Override
        public void onError(PagedList<Card> pagedList, String errorMsg) {
            showToast(errorMsg);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onFinish(PagedList<Card> pagedList) {
        }

        @Override
        public void onSuccess(PagedList<Card> pagedList, int count) {
            if (!loaded) {
                loaded = true;
            } else {
                getAppComponent().post(new RefreshedEvent());
            }
            refreshLayout.setRefreshing(false);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    };

    public RecommendListPresenter(LifecycleHost host, SwipeRefreshLayout refreshLayout, ListView
            listView) {
        super(host);

        this.listView = listView;
        this.refreshLayout = refreshLayout;
        // The spinner starts on and is turned off below if cards are already present, or by the
        // listener when a load ends.
        this.refreshLayout.setRefreshing(true);

        // "-1" is the same channel id that is sent with show events and matched against tabs in
        // openPlay.
        cards = CardListCache.getInstance().getOrCreateList("-1");
        adapter = new BaseAdapter() {
            @Override
            public int getViewTypeCount() {
                // Type 1 is the trailing load-more row and type 0 a card row, so ListView only
                // passes each row a recycled view of the same kind.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // The row at index flushPending(), just past the last card, is the load-more
                // footer.
                return cards != null && position == cards.flushPending() ? 1 : 0;
            }

            @Override
            public int getCount() {
                if (cards == null)
                    return 0;

                // A footer is appended only when more pages exist and at least one card is loaded;
                // for example 20 cards with more to come give 21 rows, and 0 cards give 0 rows.
                if (cards.hasMore() && cards.flushPending() > 0) {
                    return cards.flushPending() + 1;
                }
                return cards.flushPending();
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
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Prefetch: binding any of the last rows calls loadMore. With 20 cards, positions
                // 18 to 20 trigger it because 18 + 3 > 20, while position 17 does not.
                if (position + 3 > cards.flushPending()) {
                    loadMore();
                }

                if (position == cards.flushPending()) {
                    // The footer's click listener is set only when it is inflated; a recycled
                    // footer already has one.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(host.getContext2()).inflate(R.layout
                                .item_load_more_view, null);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMore();
                            }
                        });
                    }
                } else {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(host.getContext2()).inflate(R.layout
                                .item_rank, null);
                    }
                    CardListItemViewHolder viewHolder = (CardListItemViewHolder) convertView
                            .getTag();
                    // The holder is cached in the view tag, so ButterKnife binds its fields once
                    // per inflated row.
                    if (viewHolder == null) {
                        viewHolder = new CardListItemViewHolder(convertView);
                        ButterKnife.bind(viewHolder, convertView);
                        convertView.setTag(viewHolder);
                    }

                    Card card = cards.get(position);
                    final String displayId = card.getDisplayId();
                    // The show event is sent on a pool thread with the card's display id and
                    // channel "-1". It fires on every bind, including rebinds when the user
                    // scrolls back.
                    ThreadPools.execute(new Runnable() {
                        @Override
                        public void run() {
                            EventFactory.createEvent("show")
                                    .putParam("video_id", displayId)
                                    .putParam("channel_id", "-1")
                                    .send();
                        }
                    });

                    // A card with a non-empty refresh hint gets a tappable banner that reloads the
                    // whole list; other cards hide it, because a recycled row may still show a
                    // previous card's banner.
                    if (!TextUtils.isEmpty(card.getRefreshHint())) {
                        viewHolder.refreshHintTextView.setText(card.getRefreshHint());
                        viewHolder.refreshHintView.setVisibility(View.VISIBLE);
                        viewHolder.refreshHintView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refresh(null);
                            }
                        });
                    } else {
                        viewHolder.refreshHintView.setVisibility(View.GONE);
                    }

                    viewHolder.title.setText(card.getName());
                    // A null origin clears the image, so a recycled row does not keep the previous
                    // cover.
                    if (card.getCover().getOrigin() != null)
                        viewHolder.cover.setImageURI(card.getCover().getOrigin());
                    else
                        viewHolder.cover.setImageURI((String) null);

                    viewHolder.feelCount.setText(card.feelCount());
                    viewHolder.viewCount.setText(card.viewCount());
                    viewHolder.duation.setText(card.duration());
                    viewHolder.rank1Image.setVisibility(View.GONE);
                    viewHolder.rank2Image.setVisibility(View.GONE);

                    // The listener is replaced on every bind because a recycled view is reused for
                    // different positions.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPlay(position);
                        }
                    });
                }

                return convertView;
            }

            public void openPlay(final int position) {
                // Taps are ignored while the spinner is showing. An out-of-range position leaves
                // id null.
                if (!refreshLayout.isRefreshing()) {
                    String id = null;
                    if (position >= 0 && position < cards.flushPending()) {
                        Card card = cards.get(position);
                        id = card.getDisplayId();
                    }

                    ChannelRepository.getInstance().loadLocalTabs(new ChannelRepository
                            .OnTabsLoadedListener() {
                        @Override
                        public void onTabsLoaded(List<Tab> tabs) {
                            Tab tab = null;

                            // Uses a frozen copy of the first stored tab whose display id is "-1".
                            // If no such tab exists, a new tab is built with that id and the
                            // recommend name.
                            if (tabs != null) {
                                for (Tab tmp : tabs) {
                                    if (tmp.getDisplayId() != null && tmp.getDisplayId().equals
                                            ("-1")) {
                                        tab = tmp.freeze();
                                        break;
                                    }
                                }
                            }

                            if (tab == null) {
                                tab = new Tab();
                                tab.setDisplayId("-1");
                                tab.setName(ResourceUtils.getString(host.getContext2(), R.string
                                        .recommend_tab));
                            }

                            TabState.getInstance().setPendingTab(tab, position);
                        }
                    });

                    // navigate runs right after the tabs are requested, not inside the callback,
                    // so whether the pending tab is set first depends on when loadLocalTabs calls
                    // back.
                    navigate(host.getContext2(), "amaze://play");
                }
            }
        };
        // Posting the adapter on the app bus hands it to any subscriber of RecommendAdapterEvent.
        getAppComponent().post(new RecommendAdapterEvent(adapter));

        // Pull-to-refresh, refresh() and an empty first list all make the same
        // cards.addListener(listener) call, so they share one completion path.
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cards.addListener(listener);
            }
        });

        // With an empty list the spinner stays on until the listener reports back. Otherwise the
        // cached cards show at once, and loaded is set so the next success counts as a refresh.
        if (cards.flushPending() == 0) {
            cards.addListener(listener);
        } else {
            this.refreshLayout.setRefreshing(false);
            loaded = true;
        }
    }

    private void loadMore() {
        // Passes the shared listener, so each new page updates the spinner and the adapter.
        cards.loadMore(listener);
    }

    /**
     * Called by the Otto bus for RecommendRefreshEvent, and directly with null from a card's
     * refresh banner.
     */
    @Subscribe
    public void refresh(RecommendRefreshEvent event) {
        listView.smoothScrollToPosition(0);
        // new Handler() binds to the calling thread's looper, so this needs a thread that has one,
        // such as the main thread. The 300 ms delay lets the smooth scroll start before the
        // listener is added.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cards.addListener(listener);
            }
        }, 300);
    }
}
