/*
 * Drives a search results screen with two tabs, videos (tabIndex 0) and users (tabIndex 1), each
 * backed by a PagedList whose loader queries SearchRepository with the current keyword. search
 * sets the keyword, resets both lists when it changes and loads the active tab. The loader filters
 * drop pages for a stale keyword and update the tab counts, and LoadListener callbacks hide the
 * spinner and refresh a single shared BaseAdapter. That adapter reads whichever list tabIndex
 * selects, so tabIndex, keyword and the two lists are state that every render, click and load
 * reads. Otto subscriptions feed in searches, suggestion text, result clicks and suggestion
 * clicks.
 */
package com.selnevo.amaze.module.search;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.cards.CardListItemViewHolder;
import com.selnevo.amaze.model.search.HistoryRepository;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.SearchResult;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.search.SearchRepository;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.amaze.module.search.event.SearchActivityAdapterEvent;
import com.selnevo.amaze.module.search.event.SearchActivitySuggestClickedEvent;
import com.selnevo.amaze.module.search.event.SearchActivityUpdateSuggestEvent;
import com.selnevo.amaze.module.search.event.SearchEvent;
import com.selnevo.amaze.module.search.event.SearchItemClickedEvent;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;

public class SearchActivityPresenter extends SuggestPresenter {
    /**
     * Null until the first accepted search. Both loaders query with it, each row highlights it,
     * and ResultFilter checks results against it.
     */
    String                                     keyword   = null;
    PagedList<Card>                            cards;
    PagedList<UserInfo>                        users;
    private View                               videoContainer;
    private View                               userContainer;
    private TextView                           videoTab;
    private TextView                           userTab;
    private ProgressBar                        loadingView;
    /**
     * 0 shows videos and 1 shows users. It also serves as the adapter's view type for item rows.
     */
    private int                                tabIndex  = 0;
    /**
     * Set from the counts in the latest accepted SearchResult. When true, onTabClicked skips
     * loading that tab.
     */
    private boolean                            noVideos;
    private boolean                            noUsers;
    /**
     * Null until the constructor creates it, which happens after bindDataSources has already built
     * the lists, so refreshAdapter and the other notify calls check it first.
     */
    private BaseAdapter                        adapter;
    public
    SearchActivityPresenter(LifecycleHost host, ProgressBar loadingView, final View nothingView, TextView videoTab, TextView userTab, View videoContainer, View userContainer, String query, int tabIndex) {
        super(host);
        // Hidden at the start; the loaders and getCount decide later when it shows.
        nothingView.setVisibility(View.GONE);
        this.loadingView = loadingView;
        this.videoTab = videoTab;
        this.userTab = userTab;
        this.videoContainer = videoContainer;
        this.userContainer = userContainer;
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                onTabClicked(host.getContext2(), v);
            }
        };
        videoTab.setOnClickListener(clickListener);
        userTab.setOnClickListener(clickListener);
        // The lists must exist before the adapter reads them and before the initial search below.
        bindDataSources(nothingView);
        // tabIndex is set before updateTabStyle and the first search, so both act on the requested
        // tab.
        this.tabIndex = tabIndex;
        updateTabStyle(host.getContext2());
        adapter = new BaseAdapter() {
            @Override
            public
            int getViewTypeCount() {
                // Type 0 is a card row, 1 a user row and 2 the load-more footer.
                return 3;
            }
            @Override
            public
            int getItemViewType(int position) {
                int size = 0;
                // size is the number of loaded items in the active list, as returned by
                // flushPending.
                if (SearchActivityPresenter.this.tabIndex == 0) {
                    size = cards.flushPending();
                } else if (SearchActivityPresenter.this.tabIndex == 1) {
                    size = users.flushPending();
                }
                // rows past the loaded items are the load-more footer
                if (position >= size) {
                    return 2;
                } else {
                    // Item rows use tabIndex as their type, so a recycled convertView always has
                    // the current tab's layout.
                    return SearchActivityPresenter.this.tabIndex;
                }
            }
            @Override
            public
            int getCount() {
                int count = 0;
                // The footer row is counted only while the list reports more pages. For example, 5
                // loaded cards with more to come give a count of 6, and row 5 is the footer.
                int appendItem = 1;
                if (SearchActivityPresenter.this.tabIndex == 0) {
                    appendItem = cards.hasMore() ? 1 : 0;
                    count = cards.flushPending() + appendItem;
                } else if (SearchActivityPresenter.this.tabIndex == 1) {
                    appendItem = users.hasMore() ? 1 : 0;
                    count = users.flushPending() + appendItem;
                }
                // The empty view is hidden while there are rows or the active list is loading. On
                // tab 0 or 1 a count of 0 means appendItem is also 0, so the empty view shows once
                // loading has stopped.
                if (count > 0 || (SearchActivityPresenter.this.tabIndex == 0 ? cards.isLoading() : users.isLoading())) {
                    nothingView.setVisibility(View.GONE);
                } else if (appendItem == 0) {
                    nothingView.setVisibility(View.VISIBLE);
                }
                return count;
            }
            @Override
            public
            Object getItem(int position) {
                return null;
            }
            @Override
            public
            long getItemId(int position) {
                return 0;
            }
            @Override
            public
            View getView(final int position, View convertView, ViewGroup parent) {
                int size = 0;
                if (SearchActivityPresenter.this.tabIndex == 0) {
                    size = cards.flushPending();
                } else if (SearchActivityPresenter.this.tabIndex == 1) {
                    size = users.flushPending();
                }
                if (position >= size) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(host.getContext2()).inflate(R.layout.item_load_more_view, null);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public
                            void onClick(View v) {
                                loadMore();
                            }
                        });
                    }
                    // Rendering the footer requests the next page, so scrolling to the end loads
                    // more without a tap; the footer's click listener also calls loadMore.
                    loadMore();
                } else if (SearchActivityPresenter.this.tabIndex == 0) {
                    convertView = renderCard(host.getContext2(), position, convertView);
                } else {
                    convertView = renderUser(host.getContext2(), position, convertView);
                }
                return convertView;
            }
        };
        // The adapters are posted so a subscriber can attach the result list and the suggestion
        // list; the initial search then runs with the query passed in.
        getAppComponent().post(new SearchActivityAdapterEvent(adapter, getSuggestAdapter()));
        search(new SearchEvent(query));
    }
    private View renderCard(Context context, int position, View convertView) {
        // Rows are recycled: a holder is created and bound once for each inflated view and kept in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rank, null);
        }
        CardListItemViewHolder holder = (CardListItemViewHolder)convertView.getTag();
        if (holder == null) {
            holder = new CardListItemViewHolder(convertView);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        }
        Card card = cards.get(position);
        // highlightKeyword marks the current keyword inside the card name.
        holder.title.setText(StringUtils.highlightKeyword(context, card.getName(), keyword));
        holder.cover.setImageURI(card.getCover().getThumbnail());
        holder.feelCount.setText(card.feelCount());
        holder.viewCount.setText(card.viewCount());
        holder.duation.setText(card.duration());
        return convertView;
    }
    private View renderUser(Context context, int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_view, null);
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        }
        UserInfo user = users.get(position);
        // A null avatar string clears the image instead of being parsed.
        holder.avatar.setImageURI(user.getAvatarImage() == null ? null : Uri.parse(user.getAvatarImage()));
        holder.name.setText(StringUtils.highlightKeyword(context, user.getNickname(), keyword));
        return convertView;
    }
    private
    void updateCounts(int numVideos, int numUsers) {
        // Each tab label is a resource prefix, then the count from the server result, then a
        // closing resource string.
        videoTab.setText(ResourceUtils.getString(loadingView.getContext(), R.string.about_work) + numVideos + ResourceUtils.getString(loadingView.getContext(), R.string.about_end));
        userTab.setText(ResourceUtils.getString(loadingView.getContext(), R.string.about_user) + numUsers + ResourceUtils.getString(loadingView.getContext(), R.string.about_end));
        noVideos = numVideos == 0;
        noUsers = numUsers == 0;
    }
    private
    String buildSearchKey() {
        // The key names this search's card list in CardListCache and is also the pending tab's
        // display id; for the keyword cat it is __!search__cat.
        return "__!search__" + keyword;
    }
    private
    void bindDataSources(final View nothingView) {
        // The card list gets no listener here; each addListener or loadMore call passes one.
        // The user list gets its listener at build time.
        cards = new PagedList.Builder<Card>().setLoader(new ResultFilter<Card>() {
            @Override
            public
            void load(String nextPage, HttpUtils.ResultListener callback) {
                SearchRepository.getInstance().searchVideos(keyword, nextPage, callback);
            }
            @Override
            public
            boolean shouldAccept(ListData<Card> data) {
                // The empty view shows only when the incoming page has no items and nothing is
                // loaded yet. The null check covers a call made before build has returned and the
                // field has been assigned.
                if ((data == null || data.getData() == null || data.getData().size() == 0) && (cards == null || cards.flushPending() == 0)) {
                    nothingView.setVisibility(View.VISIBLE);
                } else {
                    nothingView.setVisibility(View.GONE);
                }
                // The keyword check and the count update in ResultFilter still run after the
                // empty-view toggle.
                return super.shouldAccept(data);
            }
        }).build();
        users = new PagedList.Builder<UserInfo>().setLoader(new ResultFilter<UserInfo>() {
            @Override
            public
            void load(String nextPage, HttpUtils.ResultListener callback) {
                SearchRepository.getInstance().searchUsers(keyword, nextPage, callback);
            }
            @Override
            public
            boolean shouldAccept(ListData<UserInfo> data) {
                // Same empty-view rule as the card loader, applied to the user list.
                if ((data == null || data.getData() == null || data.getData().size() == 0) && (users == null || users.flushPending() == 0)) {
                    nothingView.setVisibility(View.VISIBLE);
                } else {
                    nothingView.setVisibility(View.GONE);
                }
                return super.shouldAccept(data);
            }
        }).setListener(new LoadListener<UserInfo>()).build();
    }
    /**
     * Base loader whose shouldAccept rejects SearchResult pages that do not match the current
     * keyword and records the counts from those that do; any other ListData passes unchecked.
     */
    abstract
    class ResultFilter<T> implements PagedList.Loader<T> {
        @Override
        public
        boolean shouldAccept(ListData<T> data) {
            // For example, after the keyword changes from cat to dog, a late page whose word is
            // cat returns false. A null word is always rejected, and a null keyword accepts any
            // non-null word.
            if (data instanceof SearchResult) {
                // drop results that belong to an older keyword
                if (((SearchResult)data).getWord() == null || keyword != null && !((SearchResult)data).getWord().equals(keyword)) {
                    return false;
                }
                updateCounts(((SearchResult)data).getVideoCount(), ((SearchResult)data).getAuthorCount());
            }
            return true;
        }
    }
    /**
     * Shows the spinner when a load starts. On success or error it hides the spinner and refreshes
     * the adapter; onFinish does nothing.
     */
    private
    class LoadListener<T> implements PagedList.Listener<T> {
        @Override
        public
        void onStart(PagedList<T> data, String message) {
            loadingView.setVisibility(View.VISIBLE);
        }
        @Override
        public
        void onError(PagedList<T> data, String message) {
            refreshAdapter();
        }
        @Override
        public
        void onSuccess(PagedList<T> data, int position) {
            refreshAdapter();
        }
        @Override
        public
        void onFinish(PagedList<T> data) {
        }
    }
    private
    void refreshAdapter() {
        loadingView.setVisibility(View.GONE);
        // adapter is null if the user list reports back before the constructor has created the
        // adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    private
    void updateTabStyle(Context context) {
        if (tabIndex == 0) {
            videoTab.setTextColor(ResourceUtils.getColor(context, R.color.textSelected));
            userTab.setTextColor(ResourceUtils.getColor(context, R.color.textUnselected));
            videoContainer.setVisibility(View.VISIBLE);
            userContainer.setVisibility(View.GONE);
        } else {
            videoTab.setTextColor(ResourceUtils.getColor(context, R.color.textUnselected));
            userTab.setTextColor(ResourceUtils.getColor(context, R.color.textSelected));
            videoContainer.setVisibility(View.GONE);
            userContainer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Switches tabIndex and loads the chosen tab only if it has no rows yet and its last count was
     * not zero; in every case it restyles the tabs and redraws the shared adapter.
     */
    private
    void onTabClicked(Context context, View v) {
        if (v == videoTab) {
            tabIndex = 0;
            if (cards.flushPending() == 0 && !noVideos) {
                // The card tab loads by passing a new LoadListener to addListener, the same call
                // search uses. The user list was built with its own listener and uses refresh
                // instead.
                cards.addListener(new LoadListener<Card>());
            }
        } else {
            tabIndex = 1;
            if (users.flushPending() == 0 && !noUsers) {
                users.refresh();
            }
        }
        updateTabStyle(context);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    private
    void loadMore() {
        // Requests the next page of the active tab. Only the card list needs a listener passed on
        // each call.
        if (tabIndex == 0) {
            cards.loadMore(new LoadListener<Card>());
        } else if (tabIndex == 1) {
            users.loadMore();
        }
    }
    @Subscribe
    public
    void updateSuggest(SearchActivityUpdateSuggestEvent event) {
        fetchSuggest(event.getWord());
    }
    @Subscribe
    public
    void search(SearchEvent event) {
        // && binds tighter than ||, so the query is refused when it is empty, or when displayWidth
        // and countAsciiChars both return 1.
        String query = StringUtils.trimLineBreaks(event.getQuery());
        if (TextUtils.isEmpty(query) || StringUtils.displayWidth(query) == 1 && StringUtils.countAsciiChars(query) == 1) {
            showToast(R.string.search_too_short);
            return;
        }
        // A new keyword clears both lists, stops their loading state and clears the zero-count
        // flags, so old rows and counts never mix with the new search. Repeating the same keyword
        // keeps all of that and only reloads the active tab.
        if (keyword == null || !keyword.equals(query)) {
            keyword = query;
            cards.reset();
            cards.endLoading();
            users.reset();
            users.endLoading();
            noVideos = false;
            noUsers = false;
            // The history entry is marked as a user search when the users tab is active.
            HistoryRepository.getInstance().saveQuery(keyword, tabIndex == 1);
        }
        if (tabIndex == 0) {
            cards.addListener(new LoadListener<Card>());
        } else if (tabIndex == 1) {
            users.refresh();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Subscribe
    public
    void onItemClicked(SearchItemClickedEvent event) {
        if (tabIndex == 0) {
            // Positions at or past the loaded count, such as the load-more footer, are ignored.
            if (event.getPosition() < cards.flushPending()) {
                Card card = cards.get(event.getPosition());
                EventFactory.createEvent("click_video").putParam("video_id", card.getDisplayId()).putParam("from", "search").putParam("detail", keyword).send();
                CardListCache.getInstance().putList(buildSearchKey(), cards);
                Tab emptyTab = new Tab();
                emptyTab.setName(ResourceUtils.getString(event.getContext(), R.string.main_activity_tab_search));
                emptyTab.setDisplayId(buildSearchKey());
                emptyTab.setNotCutVideo(1);
                TabState.getInstance().setPendingTab(emptyTab, event.getPosition());
                navigate(event.getContext(), "amaze://play");
            }
        } else if (tabIndex == 1) {
            if (event.getPosition() < users.flushPending()) {
                UserInfo user = users.get(event.getPosition());
                EventFactory.createEvent("view_user").putParam("from", "search").putParam("target", user.getLeappId()).putParam("keyword", keyword).send();
                navigate(event.getContext(), "amaze://userinfo", user);
            }
        }
    }
    @Subscribe
    public
    void onSuggestClicked(SearchActivitySuggestClickedEvent event) {
        // Out-of-range positions are ignored. A valid suggestion is logged and then searched as if
        // it had been submitted, which resets the lists if the word differs from the current
        // keyword.
        if (event.getPosition() < getSuggestions().size()) {
            EventFactory.createEvent("search").putParam("from", "suggest").putParam("keyword", getSuggestions().get(event.getPosition())).send();
            search(new SearchEvent(getSuggestions().get(event.getPosition())));
        }
    }
    /**
     * Views of a user row, filled by ViewHolderUnbinder through the ViewBinder and kept in the
     * row's tag.
     */
    public static
    class ViewHolder {
        @BindView(R.id.avatar) public
        SimpleDraweeView            avatar;
        @BindView(R.id.name) public
        TextView                    name;
    }
}
