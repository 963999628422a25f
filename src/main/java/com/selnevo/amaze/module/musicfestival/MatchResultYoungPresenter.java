/*
 * Drives the festival results list. For tab "1" it pages winner videos two to a row, and for any
 * other tab it pages podium cards one to a row, each in a BaseAdapter that ends in a load-more
 * row. loadTab builds a PagedList whose loader calls MasterRepository and whose onSuccess
 * refreshes the shared adapter field. It then builds the adapter, posts it on the app component
 * bus inside VideoAdapterEvent2 or CardAdapterEvent, and only after that calls refresh. Tab
 * changes arrive as TabChangedEvent and rebuild the loader and adapter; video taps go through
 * itemClicked, while card taps navigate directly and post GoIndexEvent.
 */
package com.selnevo.amaze.module.musicfestival;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.cards.CardListItemViewHolder;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.master.MasterRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.FestivalVideo;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.module.index.event.GoIndexEvent;
import com.selnevo.amaze.module.musicfestival.event.CardAdapterEvent;
import com.selnevo.amaze.module.musicfestival.event.TabChangedEvent;
import com.selnevo.amaze.module.musicfestival.event.VideoAdapterEvent2;
import com.selnevo.amaze.module.musicfestival.event.VideoClickEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;

public class MatchResultYoungPresenter extends LifecycleDelegate {

    /**
     * Tag for the error-level logs written while video rows are bound.
     */
    private final String logTag = "-ResultYoungPresenter-";
    /**
     * festivalId and view are kept so that onTabChanged can rebuild the list for a new tab.
     */
    private String festivalId;
    private LifecycleHost view;
    /**
     * Only one of the two loaders is rebuilt per tab load; the other keeps its last value, or
     * stays null if that kind of tab was never loaded.
     */
    private PagedList<FestivalVideo> videoLoader;
    private PagedList<Card> cardLoader;

    /**
     * Holds the adapter for the most recently loaded tab; both loaders' onSuccess callbacks notify
     * whatever this field holds when they fire.
     */
    private BaseAdapter adapter;

    /**
     * The first list is the one for the given tab, as on a tab change.
     */
    public MatchResultYoungPresenter(LifecycleHost view, String festivalId, final String tab) {
        super(view);
        this.view = view;
        this.festivalId = festivalId;
        loadTab(view, festivalId, tab);
    }

    private void loadTab(LifecycleHost view, String festivalId, final String tab) {
        // Any tab other than "1" takes the card path and is passed on to getMasterPodiums. tab
        // must not be null, since equals is called on it.
        if (tab.equals("1")) {
            loadVideoList(festivalId, tab);
            bindVideoAdapter(view);
        } else {
            loadCardList(festivalId, tab);
            bindCardAdapter(view);
        }
    }

    private void loadVideoList(String festivalId, final String tab) {
        // The builder only sets up the pager; nothing is fetched until bindVideoAdapter calls
        // refresh.
        videoLoader = new PagedList.Builder<FestivalVideo>()
                .setLoader(new PagedList.Loader<FestivalVideo>() {
                    @Override
                    public void load(String lastId, HttpUtils.ResultListener<ListData<FestivalVideo>> l) {
                        // lastId is not forwarded, so every page request, first or later, makes
                        // the same getWinnerVideos call for festivalId.
                        MasterRepository.getInstance().getWinnerVideos(festivalId, l);
                    }

                    @Override
                    public boolean shouldAccept(ListData<FestivalVideo> data) {
                        // Every response is accepted as it comes.
                        return true;
                    }
                })
                .setListener(new PagedList.Listener<FestivalVideo>() {
                    @Override
                    public void onStart(PagedList<FestivalVideo> loader, String startId) {
                    }

                    @Override
                    public void onError(PagedList<FestivalVideo> loader, String endId) {

                    }

                    @Override
                    public void onSuccess(PagedList<FestivalVideo> loader, int pendingCount) {
                        // The null check covers a page that arrives before any adapter has been
                        // assigned.
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish(PagedList<FestivalVideo> loader) {

                    }
                })
                .build();
    }

    private void loadCardList(final String festivalId, final String tab) {
        cardLoader = new PagedList.Builder<Card>()
                .setLoader(new PagedList.Loader<Card>() {
                    @Override
                    public void load(String lastId, HttpUtils.ResultListener<ListData<Card>> l) {
                        // The tab string goes along with festivalId, and lastId is again not
                        // passed on.
                        MasterRepository.getInstance().getMasterPodiums(tab, festivalId, l);
                    }

                    @Override
                    public boolean shouldAccept(ListData<Card> data) {
                        return true;
                    }
                })
                .setListener(new PagedList.Listener<Card>() {
                    @Override
                    public void onStart(PagedList<Card> loader, String startId) {
                    }

                    @Override
                    public void onError(PagedList<Card> loader, String endId) {

                    }

                    @Override
                    public void onSuccess(PagedList<Card> loader, int pendingCount) {
                        // As with videos, this notifies the current adapter, which after a tab
                        // switch may be the video adapter.
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish(PagedList<Card> loader) {

                    }
                })
                .build();
    }

    private void bindVideoAdapter(final LifecycleHost view) {
        // There are two row types so that ListView keeps a separate recycle pool for the load-more
        // view; otherwise a load-more view could come back as convertView for a video row, and
        // binding the holder to it would not find the row's views.
        adapter = new BaseAdapter() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Until a loader exists, every position counts as an ordinary row.
                if (videoLoader == null) return 0;
                // Each row shows two videos, so the load-more row sits at half the list size
                if (position == (videoLoader.flushPending() + 1) / 2) return 1;
                return 0;
            }

            @Override
            public int getCount() {
                if (videoLoader == null) return 0;
                // The load-more row is only added when at least one item has arrived, so an empty
                // list shows no rows. With 7 items pending, (7 + 1) / 2 gives 4 rows, the last
                // with one video, plus 1 when hasMore.
                if (videoLoader.hasMore() && videoLoader.flushPending() > 0) {
                    return (videoLoader.flushPending() + 1) / 2+1;
                }
                return (videoLoader.flushPending() + 1) / 2;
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
                Log.e(logTag,"position--->"+position);
                Log.e(logTag, "loader.getCardList().size()--->" + videoLoader.flushPending());
                // This test must match getItemViewType. With 5 videos, (5 + 1) / 2 = 3, so rows 0
                // to 2 hold videos and row 3 is the load-more row.
                if (position == (videoLoader.flushPending() + 1) / 2) {
                    if (convertView == null) {
                        // The click listener is attached only when the view is inflated; a
                        // recycled load-more view keeps the listener it already has.
                        convertView = LayoutInflater.from(view.getContext2()).inflate(R.layout.item_load_more_view, null);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMoreVideos();
                            }
                        });
                    }
                    // Binding this row also requests the next page, so scrolling the load-more row
                    // into view loads more without a tap, and each redraw of the row calls
                    // loadMore again.
                    loadMoreVideos();
                } else {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(view.getContext2()).inflate(R.layout.item_festivalresult_view, null);
                    }
                    // The holder is cached in the view's tag, so ButterKnife binds each inflated
                    // row only once.
                    FestivalResultTiemViewHolder holder = (FestivalResultTiemViewHolder) convertView.getTag();
                    if (holder == null) {
                        holder = new FestivalResultTiemViewHolder();
                        ButterKnife.bind(holder, convertView);
                        convertView.setTag(holder);
                    }
                    // Row 3 shows items 6 and 7. With an odd count the last row has no second
                    // item.
                    FestivalVideo festivo = videoLoader.get(position * 2);
                    FestivalVideo festival2 = videoLoader.get(position * 2 + 1);
                    Log.e("festivo.getCard():", "" + festivo.getCard());
                    //增加比赛头像
                    holder.resultPlayerView.setImageURI(Uri.parse(festivo.getCard().getAuthor().getAvatarImage()));
                    // The avatar and player name come only from the first video's data; the second
                    // video supplies just its cover, duration and title.
                    holder.resultPlayerName.setText(festivo.getFestival().getReal_name());
                    holder.firstVideoCoverView.setImageURI(festivo.getCard().getCover().getThumbnail());
                    holder.firstDuringView.setText(festivo.getCard().duration());
                    holder.itemTitleView.setText(festivo.getCard().getName());
                    // With an odd count the last row has one video; its second half stays hidden.
                    holder.secondVideoCoverView.setVisibility(festival2 == null ? View.INVISIBLE : View.VISIBLE);
                    holder.secondDuringView.setVisibility(festival2 == null ? View.INVISIBLE : View.VISIBLE);
                    holder.youngeItemTitleView.setVisibility(festival2 == null ? View.INVISIBLE : View.VISIBLE);
                    // Text and cover are overwritten only when a second video exists; otherwise a
                    // recycled row keeps its old values under INVISIBLE, which also keeps their
                    // space in the layout.
                    if (festival2 != null) {
                        holder.secondVideoCoverView.setImageURI(festival2.getCard().getCover().getThumbnail());
                        holder.secondDuringView.setText(festival2.getCard().duration());
                        holder.youngeItemTitleView.setText(festival2.getCard().getName());
                    }
                    // Listeners are replaced on every bind because recycled views carry the
                    // listener of their previous position. The captured position maps row r to
                    // videos 2r and 2r + 1, and both clicks call itemClicked directly rather than
                    // going over the bus.
                    holder.firstVideoCoverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClicked(new VideoClickEvent(v.getContext(), position * 2));
                        }
                    });
                    holder.secondVideoCoverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For an odd last row, itemClicked turns away 2r + 1 because it is not
                            // below the loaded count.
                            itemClicked(new VideoClickEvent(v.getContext(), position * 2+1));
                        }
                    });
                }
                return convertView;
            }
        };

        // The adapter is handed out before refresh, so there is an adapter to notify when the
        // first page's onSuccess fires.
        getAppComponent().post(new VideoAdapterEvent2(adapter));
        videoLoader.refresh();
    }

    /**
     * Card rows hold one card each, so positions map one to one onto the loader and the load-more
     * row sits at index n.
     */
    private void bindCardAdapter(final LifecycleHost view) {
        adapter = new BaseAdapter() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                if (cardLoader == null) return 0;
                if (position == cardLoader.flushPending()) return 1;
                return 0;
            }

            @Override
            public int getCount() {
                if (cardLoader == null) return 0;
                // With 4 cards and more to come, getCount is 5; an empty list shows no load-more
                // row.
                if (cardLoader.hasMore() && cardLoader.flushPending() > 0) {
                    return cardLoader.flushPending() + 1;
                }
                return cardLoader.flushPending();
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
                if (position == cardLoader.flushPending()) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(view.getContext2()).inflate(R.layout.item_load_more_view, null);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMoreCards();
                            }
                        });
                    }
                    // As in the video list, drawing this row also asks for the next page.
                    loadMoreCards();
                } else {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(view.getContext2()).inflate(R.layout.item_rank, null);
                    }
                    CardListItemViewHolder holder = (CardListItemViewHolder) convertView.getTag();
                    if (holder == null) {
                        // The holder is built from the view, bound by ButterKnife and cached in
                        // the tag, once per inflated row.
                        holder = new CardListItemViewHolder(convertView);
                        ButterKnife.bind(holder, convertView);
                        convertView.setTag(holder);
                    }

                    final Card card = cardLoader.get(position);
                    holder.title.setText(card.getName());
                    holder.cover.setImageURI(card.getCover().getThumbnail());
                    holder.feelCount.setText(card.feelCount());
                    holder.viewCount.setText(card.viewCount());
                    holder.duation.setText(card.duration());
                    // This is set on every bind, so no row in this list shows rank1Image, even on
                    // a recycled view.
                    holder.rank1Image.setVisibility(View.INVISIBLE);

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is checked again against the current count because the list
                            // may have changed since the row was bound.
                            if (position >= 0 && position < cardLoader.flushPending()) {
                                final Card card = cardLoader.get(position);
                                // Each valid tap logs a click_video event with the card's display
                                // id and from set to festivalfinal before navigating.
                                EventFactory.createEvent("click_video")
                                        .putParam("video_id", card.getDisplayId())
                                        .putParam("from", "festivalfinal")
                                        .send();
                                // Rotated cards open the detail route with rotate=1 and others
                                // open it plain; the Card itself goes along to navigate.
                                if (card.isRotated()) {
                                    navigate(view.getContext2(), "amaze://detail?rotate=1", card);
                                } else {
                                    navigate(view.getContext2(), "amaze://detail", card);
                                }
                                cardLoader.get(position).getDisplayId();
                            }
                            // Posted on every tap, including ones whose position fell outside the
                            // list.
                            getAppComponent().post(new GoIndexEvent());
                        }
                    });
                }
                return convertView;
            }
        };
        Log.e(logTag, "post Result2youngAdapterEvent adapter");
        // Receivers of CardAdapterEvent get the adapter before the first refresh starts.
        getAppComponent().post(new CardAdapterEvent(adapter));
        cardLoader.refresh();
    }

    /**
     * Relies on videoLoader being set; only the video adapter calls this.
     */
    private void loadMoreVideos() {
        videoLoader.loadMore();
    }

    private void loadMoreCards() {
        cardLoader.loadMore();
    }


    /**
     * Arrives through the app bus and rebuilds the loader and adapter, posting a fresh adapter
     * event and starting a refresh each time, even when the tab is the same.
     */
    @Subscribe
    public void onTabChanged(TabChangedEvent event) {
        loadTab(view, festivalId, event.getTab());
    }

    /**
     * Also a bus subscriber, and the video grid calls it directly. event.getPosition() indexes the
     * flat video list, so a row r second cover gives 2r + 1.
     */
    @Subscribe
    public void itemClicked(VideoClickEvent event) {
        if (event.getContext() != null && event.getPosition() < videoLoader.flushPending()) {
            FestivalVideo festival = videoLoader.get(event.getPosition());
            festival.getFestival().getDisplay_id();
            // Rotated videos use the rotate=vote route and others the plain vote route; the
            // FestivalVideo is passed on to navigate.
            if (festival.getCard().isRotated()) {
                navigate(event.getContext(), "amaze://detail?rotate=vote", festival);
            } else {
                navigate(event.getContext(), "amaze://detail?vote", festival);
            }

        }
    }

    /**
     * Holds the views of one item_festivalresult_view row, filled by ButterKnife.bind in getView,
     * so every id must exist in that layout. As an inner class, it keeps a reference to the
     * presenter.
     */
    public class FestivalResultTiemViewHolder {
        @BindView(R.id.result_playerimage)
        public SimpleDraweeView resultPlayerView;
        @BindView(R.id.result_playername)
        public TextView resultPlayerName;
        @BindView(R.id.first_video_cover)
        public SimpleDraweeView firstVideoCoverView;
        @BindView(R.id.item_title)
        public TextView itemTitleView;
        @BindView(R.id.first_during)
        public TextView firstDuringView;
        @BindView(R.id.second_video_cover)
        public SimpleDraweeView secondVideoCoverView;
        @BindView(R.id.young_item_title)
        public TextView youngeItemTitleView;
        @BindView(R.id.secondduring)
        public TextView secondDuringView;
    }
}
