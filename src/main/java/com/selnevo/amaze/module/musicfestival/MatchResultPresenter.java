/*
 * Presents a festival's result lists by tab. Tab "1" pages winner videos shown two per row, and
 * any other tab pages podium cards one per row. loadTab builds a PagedList loader, then a
 * BaseAdapter that reads rows straight from it. The adapter is posted on the app event bus, then
 * the loader is refreshed, and each successful page calls notifyDataSetChanged on the current
 * adapter field. When more pages exist, an extra trailing row asks for the next page. Tab changes
 * arrive via onTabChanged, which rebuilds the loader and adapter; video clicks route through
 * itemClicked.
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
import com.selnevo.amaze.module.musicfestival.event.ItemClickedEvent;
import com.selnevo.amaze.module.musicfestival.event.ChildListEvent;
import com.selnevo.amaze.module.musicfestival.event.Podium2ListEvent;
import com.selnevo.amaze.module.musicfestival.event.TabChangedEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;

public class MatchResultPresenter extends LifecycleDelegate {
    /**
     * Host and festival id are kept so onTabChanged can rebuild the lists later with the same host
     * and festival.
     */
    private LifecycleHost view;
    /**
     * Only one adapter exists at a time; each bind*Adapter call replaces it, and both loaders'
     * success callbacks notify whichever adapter is current.
     */
    private BaseAdapter adapter;
    private String festivalId;
    private PagedList<FestivalVideo> videoLoader;
    private PagedList<Card> cardLoader;
    private final String logTag = "-ResultPresenter-";

    /**
     * tab must be non-null because loadTab calls equals on it.
     */
    public MatchResultPresenter(LifecycleHost view, String festivalId, String tab) {
        super(view);
        this.view = view;
        this.festivalId = festivalId;
        // The initial screen shows the list for the selected tab
        loadTab(view, festivalId, tab);
    }
    /**
     * The loader must be built before its adapter, since the adapter's methods and the final
     * refresh call read the loader field. Any tab other than "1", the empty string included, takes
     * the card branch.
     */
    private void loadTab(LifecycleHost view, String festivalId, String tab){
        if(tab.equals("1")) {
            loadVideos(festivalId, tab);
            bindVideoAdapter(view);
        } else {
            loadCards(festivalId, tab);
            bindCardAdapter(view);
        }
    }
    /**
     * Builds the video loader without starting it; the first fetch happens when bindVideoAdapter
     * calls refresh.
     */
    private void loadVideos(final String festivalId, final String tab) {
        videoLoader = new PagedList.Builder<FestivalVideo>()
                .setLoader(new PagedList.Loader<FestivalVideo>() {
                    @Override
                    public boolean shouldAccept(ListData<FestivalVideo> data) {
                        return true;
                    }

                    @Override
                    public void load(String since, HttpUtils.ResultListener<ListData<FestivalVideo>> listener) {
                        // Each fetch asks the repository for the festival's winner videos, with
                        // the PagedList listener receiving the result.
                        MasterRepository.getInstance().getWinnerVideos(festivalId, listener);
                    }
                })
                .setListener(new PagedList.Listener<FestivalVideo>() {
                    @Override
                    public void onStart(PagedList<FestivalVideo> loader, String since) {

                    }

                    @Override
                    public void onSuccess(PagedList<FestivalVideo> loader, int offset) {
                        // Guards against a page arriving while no adapter is assigned; in the
                        // normal path the adapter is set before refresh starts loading.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish(PagedList<FestivalVideo> loader) {

                    }

                    @Override
                    public void onError(PagedList<FestivalVideo> loader, String since) {

                    }
                })
                .build();
    }

    /**
     * Same construction as loadVideos, but the fetch also passes the tab, which is why tab is
     * captured as final.
     */
    private void loadCards(final String festivalId, final String tab) {
        cardLoader = new PagedList.Builder<Card>()
                .setLoader(new PagedList.Loader<Card>() {
                    @Override
                    public boolean shouldAccept(ListData<Card> data) {
                        return true;
                    }

                    @Override
                    public void load(String since, HttpUtils.ResultListener<ListData<Card>> listener) {
                        MasterRepository.getInstance().getMasterPodiums(tab, festivalId, listener);
                    }
                })
                .setListener(new PagedList.Listener<Card>() {
                    @Override
                    public void onStart(PagedList<Card> loader, String since) {

                    }

                    @Override
                    public void onSuccess(PagedList<Card> loader, int offset) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish(PagedList<Card> loader) {

                    }

                    @Override
                    public void onError(PagedList<Card> loader, String since) {

                    }
                })
                .build();
    }

    private void bindVideoAdapter(final LifecycleHost host) {
        // Rows are pairs of videos, so row r shows flat items 2r and 2r+1, and row (n+1)/2 is the
        // load-more row.
        adapter = new BaseAdapter() {
            @Override
            public int getViewTypeCount() {
                // Two view types let a recycled load-more view never be handed to a video row or
                // the other way round.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                int type = 0;
                if (videoLoader != null) {
                    // Each row holds two videos, so the load-more row sits at half the item count
                    if (position == (videoLoader.flushPending() + 1) / 2) {
                        type = 1;
                    }
                }

                return type;
            }

            @Override
            public int getCount() {
                int count = 0;
                // Only reachable if the adapter is asked before a loader exists; it reports zero
                // rows.
                if (videoLoader == null) {
                    count = 0;
                    Log.e(logTag, "getCount-return  " + count + "--");
                } else {
                    // The extra load-more row is added only when more pages exist and at least one
                    // item is loaded. So an empty list shows no rows. With 7 videos and more
                    // pending: (7 + 1) / 2 + 1 = 5 rows, the fourth with one video.
                    if (videoLoader.hasMore() && videoLoader.flushPending() > 0) {
                        count = (videoLoader.flushPending() + 1)/2+1;
                        Log.e(logTag, "getCount-return+++1 " + count);
                    }
                    else {
                        count = (videoLoader.flushPending() + 1)/2;
                        Log.e(logTag, "getCount-return " + count);
                    }
                }
                return count;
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

                Log.e(logTag, "position--->" + position);
                Log.e(logTag, "loader.getCardList().size()--->" + videoLoader.flushPending());
                // Same row test as getItemViewType, so type and layout always agree. With 6 videos
                // the load-more row is row 3.
                if (position == (videoLoader.flushPending() + 1)/2) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(host.getContext2()).inflate(R.layout.item_load_more_view, null);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMoreVideos();
                            }
                        });
                    }
                    // Merely drawing the load-more row requests the next page, so scrolling to the
                    // bottom pages in; the click listener above requests it too.
                    loadMoreVideos();
                } else {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(host.getContext2()).inflate(R.layout.item_festivalresult_view, null);
                    }
                    // The holder is bound once per inflated view and cached in its tag, so
                    // recycled views skip the Butter Knife lookup.
                    FestivalResultTiemViewHolder holder = (FestivalResultTiemViewHolder) convertView.getTag();
                    if (holder == null) {
                        holder = new FestivalResultTiemViewHolder();
                        ButterKnife.bind(holder, convertView);
                        convertView.setTag(holder);
                    }
                    final FestivalVideo festivo1 = videoLoader.get(position*2);
                    // For the last row of an odd count this index equals the item count, and the
                    // visibility code below relies on festivo2 then being null.
                    final FestivalVideo festivo2 = videoLoader.get(position * 2 + 1);
                    Log.e("festivo.getCard():",""+festivo1.getCard());
                    // The player's avatar comes from the first video's card author and the name
                    // from its festival entry, so each row represents the player of its first
                    // video.
                    holder.resultPlayerView.setImageURI(Uri.parse(festivo1.getCard().getAuthor().getAvatarImage()));
                    holder.resultPlayerName.setText(festivo1.getFestival().getReal_name());
                    holder.firstVideoCoverView.setImageURI(festivo1.getCard().getCover().getThumbnail());
                    holder.firstDuringView.setText(festivo1.getCard().duration());
                    holder.itemTitleView.setText(festivo1.getCard().getName());

                    // With an odd count the last row has one video; its second half stays hidden.
                    holder.secondVideoCoverView.setVisibility(festivo2 == null ? View.INVISIBLE : View.VISIBLE);
                    holder.secondDuringView.setVisibility(festivo2 == null ? View.INVISIBLE : View.VISIBLE);
                    holder.youngeItemTitleView.setVisibility(festivo2 == null ? View.INVISIBLE : View.VISIBLE);
                    if (festivo2 != null) {
                        holder.secondVideoCoverView.setImageURI(festivo2.getCard().getCover().getThumbnail());
                        holder.secondDuringView.setText(festivo2.getCard().duration());
                        holder.youngeItemTitleView.setText(festivo2.getCard().getName());
                    }

                    // Listeners are reset on every bind because a recycled view would otherwise
                    // keep the previous row's position. Row 3 maps to items 6 and 7. itemClicked
                    // is called directly here, not through the bus.
                    holder.firstVideoCoverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View anchor) {
                            itemClicked(new ItemClickedEvent(anchor.getContext(), position * 2));
                        }
                    });
                    holder.secondVideoCoverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View anchor) {
                            itemClicked(new ItemClickedEvent(anchor.getContext(), position * 2+1));
                        }
                    });
                }
                return convertView;
            }
        };
        // The adapter is published before refresh so the list host can attach it before data
        // arrives, and onSuccess then finds a non-null adapter to notify.
        getAppComponent().post(new ChildListEvent(adapter));
        videoLoader.refresh();
    }

    private void bindCardAdapter(final LifecycleHost view) {
        // Cards use one row per item, so row n (the item count) is the load-more row.
        adapter = new BaseAdapter() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                int type = 0;
                if (cardLoader != null) {
                    if (position == cardLoader.flushPending()) {
                        type = 1;
                    }
                }

                return type;
            }

            @Override
            public int getCount() {
                int count;
                if (cardLoader == null) {
                    count = 0;
                } else {
                    // The load-more row is added only when at least one card is loaded and more
                    // pages exist. With 10 cards and more pending, 11 rows are shown, and row 10
                    // is load-more.
                    if (cardLoader.hasMore() && cardLoader.flushPending() > 0) {
                        count = cardLoader.flushPending() + 1;
                    }
                    else {
                        count = cardLoader.flushPending();
                    }
                }
                return count;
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
                    // As with videos, displaying the load-more row fetches the next page.
                    loadMoreCards();
                } else {

                    if (convertView == null) {
                        convertView = LayoutInflater.from(view.getContext2()).inflate(R.layout.item_rank, null);
                    }
                    Card bean = null;
                    CardListItemViewHolder holder = (CardListItemViewHolder) convertView.getTag();
                    if (holder == null) {
                        // The holder is built from the view and then bound by Butter Knife, then
                        // cached in the tag for reuse.
                        holder = new CardListItemViewHolder(convertView);
                        ButterKnife.bind(holder, convertView);
                        convertView.setTag(holder);
                    }
                    bean = cardLoader.get(position);
                    holder.title.setText(bean.getName());
                    holder.cover.setImageURI(bean.getCover().getThumbnail());
                    holder.feelCount.setText(bean.feelCount());
                    holder.viewCount.setText(bean.viewCount());
                    holder.duation.setText(bean.duration());
                    // The rank badge is hidden in every card row of this list.
                    holder.rank1Image.setVisibility(View.INVISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View anchor) {

                            // The position is checked against the current count because the list
                            // may have changed since this listener was attached.
                            if (position >= 0 && position < cardLoader.flushPending()) {
                                Card bean = cardLoader.get(position);
                                // An analytics event records the clicked video's display id with
                                // the festival-final source before navigation.
                                EventFactory.createEvent("click_video")
                                        .putParam("video_id", bean.getDisplayId())
                                        .putParam("from", "festivalfinal").send();
                                // Rotated cards open the detail screen with rotate=1; others open
                                // the plain detail URI.
                                if (bean.isRotated()) {
                                    navigate(view.getContext2(), "amaze://detail?rotate=1", bean);
                                } else {
                                    navigate(view.getContext2(), "amaze://detail", bean);
                                }
                                cardLoader.get(position).getDisplayId();
                            }
                            // GoIndexEvent is posted on every row click, including when the range
                            // check fails.
                            getAppComponent().post(new GoIndexEvent());
                        }
                    });
                }
                return convertView;
            }
        };
        Log.e(logTag,"post Result2AdapterEvent adapter");
        getAppComponent().post(new Podium2ListEvent(adapter));
        cardLoader.refresh();
    }

    /**
     * Holds the views of one two-video row from item_festivalresult_view; fields are filled by the
     * Butter Knife binder, keyed by the BindView ids.
     */
    public class FestivalResultTiemViewHolder {
        @BindView(R.id.result_playerimage)
        public SimpleDraweeView resultPlayerView;
        @BindView(R.id.result_playername)
        public TextView resultPlayerName;
        @BindView(R.id.first_video_cover)
        public SimpleDraweeView firstVideoCoverView;
        @BindView(R.id.first_during)
        public TextView firstDuringView;
        @BindView(R.id.item_title)
        public TextView itemTitleView;
        @BindView(R.id.second_video_cover)
        public SimpleDraweeView secondVideoCoverView;
        @BindView(R.id.secondduring)
        public TextView secondDuringView;
        @BindView(R.id.young_item_title)
        public TextView youngeItemTitleView;
        /**
         * A no-argument constructor lets getView create holders directly before binding.
         */
        public FestivalResultTiemViewHolder(){
            super();
        }
    }

    /**
     * Both loadMore helpers can be called repeatedly from getView as the load-more row redraws.
     */
    private void loadMoreVideos() {
        videoLoader.loadMore();
    }

    private void loadMoreCards() {
        cardLoader.loadMore();
    }

    /**
     * Subscribed on the bus: rebuilds the loader and adapter for the new tab and posts the new
     * adapter. Only the loader field for that tab's kind is replaced.
     */
    @Subscribe
    public void onTabChanged(TabChangedEvent event) {
        loadTab(view, festivalId, event.getTab());
    }

    /**
     * Reached from the bus and from the video row clicks. The event's position is a flat video
     * index, such as 2r+1 for the right video of row r.
     */
    @Subscribe
    public void itemClicked(ItemClickedEvent event) {
        // Requires a context and a position below the loaded video count, so a click on a missing
        // second video does nothing.
        if (event.getContext() != null && event.getPosition() < videoLoader.flushPending()) {
            FestivalVideo festivolBean = videoLoader.get(event.getPosition());
            String display_id = festivolBean.getFestival().getDisplay_id();
            // Rotated videos open the vote detail with rotate=vote; others use the plain vote
            // detail URI.
            if (festivolBean.getCard().isRotated()) {
                navigate(event.getContext(), "amaze://detail?rotate=vote", festivolBean);
            } else {
                navigate(event.getContext(), "amaze://detail?vote", festivolBean);
            }
        }
    }

}
