/*
 * Loads a user's videos page by page and feeds them to the profile list through a RecyclerView
 * adapter. The constructor builds the adapter and posts it on the app event bus. It then builds a
 * PagedList whose loader asks UserRepository for the user's videos and publishes the total count
 * as another event. Adapter position 0 is a blank row and each later position shows the card one
 * index lower; binding the last card loads the next page. Both construction and pull-to-refresh
 * call refresh, and each completion stops the spinner.
 */
package com.selnevo.amaze.module.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.cards.CardListItemViewHolder;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.user.UserRepository;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.amaze.module.user.event.UserAdapterEvent;
import com.selnevo.amaze.module.user.event.UserVideoCountUpdateEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.info.DeviceInfo;
import com.selnevo.support.framework.info.DeviceInfoManager;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;

public class UserPresenter extends LifecycleDelegate {
    /**
     * Covers the cards plus one leading blank row.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Holds the user's video cards; every index the adapter uses is bounded by flushPending().
     */
    private PagedList<Card> cards;
    private UserInfo userInfo;
    private int currentPage;


    /**
     * Holder with a cover image and a duration label, filled through its ButterKnife field
     * bindings.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover)
        public SimpleDraweeView cover;

        @BindView(R.id.videoduration)
        public TextView duration;

        protected VideoViewHolder() {
            super(null);
        }
    }

    public UserPresenter(final LifecycleHost host, final UserInfo userInfo, final SwipeRefreshLayout refreshLayout) {
        super(host);

        DeviceInfoManager.getInstance().queryDeviceInfo(new DeviceInfoManager.DeviceInfoCallback() {
            @Override
            public void onDeviceInfo(DeviceInfo deviceInfo) {
                currentPage = deviceInfo.getWidthPixels();
            }
        });

        this.userInfo = userInfo;
        adapter = new RecyclerView.Adapter() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindCard((CardListItemViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createCardHolder(parent, viewType);
            }

            @Override
            public int getItemViewType(int position) {
                // Only position 0 has type 0, the blank row; every card row has type 1.
                if (position < 1) {
                    return 0;
                } else {
                    return 1;
                }
            }

            public CardListItemViewHolder createCardHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_blank, parent, false);
                    return new CardListItemViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
                    CardListItemViewHolder holder = new CardListItemViewHolder(view);
                    // Only card rows are bound with ButterKnife; the blank row has no fields to
                    // fill.
                    ButterKnife.bind(holder, view);
                    return holder;
                }
            }

            public void bindCard(CardListItemViewHolder holder, int position) {
                // Shifts past the blank row, so adapter position 1 shows card 0. Position 0
                // becomes -1 and is skipped, so cards is never read for the blank row.
                position--;
                if (position >= 0 && position < cards.flushPending()) {
                    final Card card = cards.get(position);
                    if (card.getCover().getOrigin() != null) {
                        holder.cover.setImageURI(card.getCover().getOrigin());
                    } else {
                        holder.cover.setImageURI((String) null);
                    }
                    holder.title.setText(card.getName());
                    holder.feelCount.setText(card.feelCount());
                    holder.viewCount.setText(card.viewCount());
                    // The card index is stored on the cover so the click handler can give it to
                    // TabState as the starting item.
                    holder.cover.setTag(position);

                    holder.cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventFactory.createEvent("click_video").putParam("video_id", card.getDisplayId()).putParam("detail", userInfo.getLeappId()).putParam("from", "homepage").send();
                            // Shares the whole loaded list under the '__!video__' key, which is
                            // also the tab's display id. The play screen then opens on this user's
                            // videos at the tapped index.
                            CardListCache.getInstance().putList("__!video__", cards);
                            Tab tab = new Tab();
                            tab.setName(ResourceUtils.getString(host.getContext2(), R.string.list_work));
                            tab.setDisplayId("__!video__");
                            tab.setNotCutVideo(1);
                            TabState.getInstance().setPendingTab(tab, (int) v.getTag());
                            navigate(v.getContext(), "amaze://play");
                        }
                    });

                    holder.duation.setText(card.duration());

                    // Load next page
                    if (position == cards.flushPending() - 1 && cards.hasMore()) {
                        // Fires when the last loaded card is bound and the list reports more, so
                        // reaching the end of the list drives paging.
                        cards.loadMore();
                    }
                }
            }

            @Override
            public int getItemCount() {
                // Counts one extra for the blank row; cards is still null when the adapter is
                // first posted, so only that row is reported then.
                return (cards == null ? 0 : cards.flushPending()) + 1;
            }
        };
        // Posted before cards is built, which getItemCount tolerates.
        getAppComponent().post(new UserAdapterEvent(adapter));

        PagedList.Builder<Card> builder = new PagedList.Builder<>();
        cards = builder.setLoader(new PagedList.Loader<Card>() {
            @Override
            public void load(String pointer, HttpUtils.ResultListener listener) {
                // pointer is the PagedList's paging cursor, passed to the repository unchanged.
                UserRepository.getInstance().loadVideoList(userInfo.getLeappId(), pointer, listener);
            }

            @Override
            public boolean shouldAccept(ListData<Card> data) {
                // Every page is accepted; this hook only publishes the server's total count for
                // the video counter.
                getAppComponent().post(new UserVideoCountUpdateEvent(data.getTotalCount()));
                return true;
            }
        }).setListener(new PagedList.Listener<Card>() {
            @Override
            public void onStart(PagedList<Card> list, String pointer) {
            }

            @Override
            public void onError(PagedList<Card> list, String error) {
                // Errors show as a toast and stop the spinner, leaving the cards already loaded in
                // place.
                showToast(error);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(PagedList<Card> list, int newData) {
                refreshLayout.setRefreshing(false);
                if (adapter != null) {
                    // Redraws the whole list, since onSuccess only reports how many items are new.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish(PagedList<Card> list) {
            }
        }).build();
        // Starts loading the first page as soon as the presenter is built.
        cards.refresh();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads from the first page through the same listener, which stops the
                // spinner when the load finishes.
                cards.refresh();
            }
        });
    }
}
