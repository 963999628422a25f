/*
 * Drives a pull-to-refresh list of either the user's own videos or their favourites, chosen by the
 * works flag. A PagedList loads pages from the matching repository, and its listener toggles the
 * refresh spinner and loading state and redraws the RecyclerView adapter. The adapter leaves the
 * presenter in a VideoAdapterEvent posted through getAppComponent(). Binding the last row asks for
 * the next page. A tap plays the video or, for song sources, submits it, and a long press offers
 * deletion. The empty view follows the card count after loads and deletes.
 */
package com.selnevo.amaze.module.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.common.Dialogs;
import com.selnevo.amaze.model.cards.CardListItemViewHolder;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.master.MasterRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.module.me.event.VideoAdapterEvent;
import com.selnevo.amaze.module.me.event.VideoFinishEvent;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.info.DeviceInfo;
import com.selnevo.support.framework.info.DeviceInfoManager;
import com.selnevo.support.ui.ResourceUtils;

public class MyVideoPresenter extends LifecycleDelegate {
    /**
     * True for the user's own works and false for favourites. It picks the loader, the empty-view
     * texts, the play tab and the delete request.
     */
    private boolean showWorks;
    private PagedList<Card> cardList;
    /**
     * Compared with "song1" and "song2" in playVideo; either value turns a tap from playing into
     * choosing a video.
     */
    private String source;
    private RecyclerView.Adapter adapter;
    SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private int userId;

    /**
     * Shared by the first load, swipe refreshes and loadMore calls. onStart turns the spinner on,
     * onError and onSuccess turn it off, and onFinish does nothing.
     */
    private PagedList.Listener<Card> loadListener = new PagedList.Listener<Card>() {
        @Override
        public void onFinish(PagedList<Card> cards) {

        }
        @Override
        public void onStart(PagedList<Card> pagedList, String loadMoreKey) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }
        @Override
        public void onError(PagedList<Card> pagedList, String message) {
            showToast(message);
            hideLoading();
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onSuccess(PagedList<Card> pagedList, int loadMoreKey) {
            hideLoading();
            // A full redraw, because the callback passes the whole list rather than the range of
            // rows that changed.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    public MyVideoPresenter(LifecycleHost host, boolean works, SwipeRefreshLayout swiperefresh, View emptyView, String source) {
        super(host);
        this.emptyView = emptyView;
        this.refreshLayout = swiperefresh;
        this.source = source;
        DeviceInfoManager.getInstance().queryDeviceInfo(new DeviceInfoManager.DeviceInfoCallback() {
            @Override
            public void onDeviceInfo(DeviceInfo deviceInfo) {
                userId = deviceInfo.getWidthPixels();
            }
        });
        this.showWorks = works;
        // The empty view's image and texts depend only on the works flag, so they are set once
        // here.
        if (emptyView != null) {
            ImageView image = (ImageView) emptyView.findViewById(R.id.image);
            TextView textView = (TextView) emptyView.findViewById(R.id.nodatatext);
            TextView subTextView = (TextView) emptyView.findViewById(R.id.nodatasubtext);
            if (works) {
                image.setImageResource(R.mipmap.no_workings);
                textView.setText(R.string.no_works);
                subTextView.setText(R.string.no_works_sub);
            }else {
                image.setImageResource(R.mipmap.no_favourite);
                textView.setText(R.string.no_collection);
                subTextView.setText(R.string.no_collection_sub);
            }
        }
        cardList = new PagedList.Builder<Card>()
                .setLoader(new PagedList.Loader<Card>() {
                    @Override
                    public void load(String loadMoreKey, HttpUtils.ResultListener listener) {
                        // Own works come from MeRepository and favourites from VideoRepository.
                        // Both report through the listener the list passes in.
                        if (showWorks) {
                            MeRepository.getInstance().getMyVideoList(loadMoreKey, listener);
                        }else {
                            VideoRepository.getInstance().loadFavourites(loadMoreKey, listener);
                        }
                    }

                    @Override
                    public boolean shouldAccept(ListData<Card> data) {
                        // The empty view appears only when the list has no cards yet and the
                        // incoming page is null or empty. A first load returning 0 cards shows it,
                        // while an empty next page after 20 cards hides it. Every page is
                        // accepted.
                        if (cardList.flushPending() == 0
                                && (data == null || data.getData() == null || data.getData().size() == 0)) {
                            MyVideoPresenter.this.emptyView.setVisibility(View.VISIBLE);
                        }else {
                            MyVideoPresenter.this.emptyView.setVisibility(View.GONE);
                        }
                        return true;
                    }
                })
                .build();

        adapter = new RecyclerView.Adapter() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindCard((CardListItemViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createCardViewHolder(parent, viewType);
            }

            public CardListItemViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
                // Every row uses item_rank with a CardListItemViewHolder whose fields ButterKnife
                // binds, so viewType is ignored.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rank, parent, false);
                CardListItemViewHolder holder = new CardListItemViewHolder(view);
                ButterKnife.bind(holder, view);
                return holder;
            }

            public void bindCard(CardListItemViewHolder holder, final int position) {
                // Binding the last row starts the next page. With 20 cards, binding position 19
                // calls loadMore when hasMore() is true, and the result comes back through the
                // same loadListener.
                if (position == cardList.flushPending() - 1) {
                    if (cardList.hasMore()) {
                        cardList.loadMore(loadListener);
                    }

                }
                final Card card = cardList.get(position);
                holder.title.setText(card.getName());
                holder.cover.setImageURI(card.getCover().getThumbnail());
                holder.feelCount.setText(card.feelCount());
                holder.viewCount.setText(card.viewCount());
                holder.duation.setText(card.duration());
                // card and position are captured on each bind, so a recycled view's click and
                // long-click listeners are replaced whenever it shows a new row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(v, card, position);
                    }
                });

                // The tag holds the row this view shows now. Views are recycled, so it may
                // change before a delete finishes.
                holder.itemView.setTag(position);
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmDelete(v, card);
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                // The item count is cardList.flushPending(), the same value used to find the last
                // row and to decide the empty state.
                return cardList.flushPending();
            }
        };

        // A swipe only adds loadListener to the list again; the spinner and the redraw come from
        // that listener's callbacks.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cardList != null) {
                    cardList.addListener(loadListener);
                }

            }
        });

        // The adapter is not attached to a RecyclerView here; it is handed out in a
        // VideoAdapterEvent posted through getAppComponent().
        getAppComponent().post(new VideoAdapterEvent(adapter));
        // Balanced by hideLoading in onSuccess or onError of the first refresh.
        showLoading();
        cardList.addListener(loadListener);
    }

    private void playVideo(View view, final Card card, int position) {
        // Taps are ignored while a refresh is running.
        if (refreshLayout.isRefreshing())
            return;
        // A card with no path counts as removed: a toast is shown and nothing is played or chosen.
        if (card == null || TextUtils.isEmpty(card.getPath())) {
            showToast(R.string.video_has_been_removed);
            return;
        }
        // when picking for a song the tapped video is submitted instead of played
        if (source.equals("song1") || source.equals("song2")) {
            // The result posts a VideoFinishEvent whose second flag is true on success and false
            // on error; the first flag is true in both cases.
            MasterRepository.getInstance().chooseVideo(card.getDisplayId(), source, new HttpUtils.ResultListener<Void>() {
                @Override
                public void onError(String errorMsg) {
                    showToast(errorMsg);
                    getAppComponent().post(new VideoFinishEvent(true, false));
                }

                @Override
                public void onSuccess(Void response) {
                    showToast(R.string.video_selected);
                    getAppComponent().post(new VideoFinishEvent(true, true));
                }
            });
        }else {
            EventFactory.createEvent("click_video").putParam("video_id", card.getDisplayId())
                    .putParam("from", "my_favourite").send();
            // The tab's display id and the cache key are the same string, "__!work__" for works
            // and "-3" for favourites, so the pending tab and this list are stored under matching
            // ids.
            Tab listTab = new Tab();
            if (showWorks) {
                listTab.setName(ResourceUtils.getString(view.getContext(), R.string.list_work));
                listTab.setDisplayId("__!work__");
                listTab.setNotCutVideo(1);
                CardListCache.getInstance().putList("__!work__", cardList);
            }else {
                listTab.setName(ResourceUtils.getString(view.getContext(), R.string.list_fav));
                listTab.setDisplayId("-3");
                listTab.setNotCutVideo(1);
                CardListCache.getInstance().putList("-3", cardList);
            }
            TabState.getInstance().setPendingTab(listTab, position);
            navigate(view.getContext(), "amaze://play");//play
        }
    }

    /**
     * Shows two dialogs in turn: a one-item list whose only entry is delete, then a confirmation
     * whose title and body depend on showWorks. Only confirming sends a request; cancel and close
     * do nothing.
     */
    private void confirmDelete(final View view, final Card card) {
        String[] items= {ResourceUtils.getString(view.getContext(), R.string.delete)};
        Dialogs.showListDialog(view.getContext(), items, new Dialogs.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == 0) {
                    Dialogs.showConfirmDialog(view.getContext(), card.getCover().getThumbnail(), ResourceUtils.getString(view.getContext(), showWorks ? R.string.is_delete_work : R.string.is_delete_collection), ResourceUtils.getString(view.getContext(), showWorks ? R.string.delete_work_content : R.string.delete_collection_content), ResourceUtils.getString(view.getContext(), R.string.delete_yes), ResourceUtils.getString(view.getContext(), R.string.delete_no), new Dialogs.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // This showLoading is matched by hideLoading in both onError and
                            // onSuccess of the request listener below.
                            showLoading();
                            HttpUtils.ResultListener listener = new HttpUtils.ResultListener<Void>() {

                                @Override
                                public void onError(String errorMsg) {
                                    showToast(errorMsg);
                                    hideLoading();
                                }

                                @Override
                                public void onSuccess(Void response) {
                                    hideLoading();
                                    // The row is found from the card, not from the view's tag.
                                    // If the card is no longer listed nothing is removed, but the
                                    // list still redraws.
                                    for (int pos = 0; pos < cardList.flushPending(); pos++) {
                                        // == compares identity, so only the exact Card object
                                        // bound to the long-pressed row is removed, never an equal
                                        // copy from a later load.
                                        if (cardList.get(pos) == card) {
                                            cardList.removeAt(pos);
                                            break;
                                        }
                                    }
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                    // When the last card is removed the count drops to 0 and the
                                    // empty view is shown again.
                                    if (cardList.flushPending() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }
                            };
                            if (showWorks) {
                                VideoRepository.getInstance().deleteVideo(card.getDisplayId(),
                                        listener);
                            }else {
                                // Only removing a favourite logs a remove_favourite event, with
                                // the card's meta as detail; deleting a work logs nothing.
                                EventFactory.createEvent("remove_favourite").putParam("video_id", card.getDisplayId())
                                        .putDetail("meta", card.getMeta()).send();
                                VideoRepository.getInstance().deleteFavourite(card.getDisplayId(), listener);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onClose() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Holder for a grid cell; its duration and cover fields are filled by
     * MyVideoPresenter$GridViewHolder_ViewBinder.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.duration) public TextView duration;
        @BindView(R.id.cover) public SimpleDraweeView cover;
        protected GridViewHolder() {
            super(null);
        }
    }

    /**
     * Holder for a list row; its duation field is bound to R.id.duration by
     * MyVideoPresenter$LinearViewHolder_ViewBinder.
     */
    public static class LinearViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover) public SimpleDraweeView cover;
        @BindView(R.id.title) public TextView title;
        @BindView(R.id.feelCount) public TextView feelCount;
        @BindView(R.id.viewCount) public TextView viewCount;
        @BindView(R.id.rankarea) public View rankArea;
        @BindView(R.id.duration) public TextView duation;
        protected LinearViewHolder() {
            super(null);
        }
    }
}
