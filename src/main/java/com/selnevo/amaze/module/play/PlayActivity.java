/*
 * Shows one channel's card list as horizontal pages of detail fragments, with a scrollable row of
 * channel tabs above and a four-item bottom tab bar. Top tabs are rebuilt from locally loaded
 * channels, a pending tab from TabState and a downloaded-videos tab, then deduplicated by display
 * id. Selecting a tab either switches currentChannelId at once, when its list already has cards,
 * or records pendingChannelId and lets cardListListener.onSuccess switch. Each channel's page
 * position is kept in CardListCache's positions map. saveIndexIfChanged and focusCard turn that
 * position into a focused card, and onPageFocused loads more near the end. Otto events from the
 * detail pages drive cutting, removal, full screen and auto-advance.
 */
package com.selnevo.amaze.module.play;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.event.VideoEvent;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.helper.TypedPagerAdapter;
import com.selnevo.amaze.model.cards.ChannelRepository;
import com.selnevo.amaze.model.download.DownloadManager;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.amaze.module.detail.DetailFragment;
import com.selnevo.amaze.module.detail.event.CutVideoEvent;
import com.selnevo.amaze.module.detail.event.PlayCompleteEvent;
import com.selnevo.amaze.module.index.event.CardFocusedEvent;
import com.selnevo.amaze.module.index.event.DisableAutoFullscreenEvent;
import com.selnevo.amaze.module.index.event.FullScreenEvent;
import com.selnevo.amaze.module.index.event.RemoveVideoEvent;
import com.selnevo.amaze.module.index.state.ChannelSelection;
import com.selnevo.amaze.module.index.state.TabBarManager;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.UiUtils;
import com.selnevo.support.ui.ViewAnimations;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PlayActivity extends BaseActivity {

    /**
     * Display id of the channel whose list the pager shows. The adapter reads it on every count
     * and instantiation, so changing it and calling notifyDataSetChanged swaps the page content.
     * It stays null until a tab is first selected.
     */
    private String currentChannelId;
    private String pendingChannelId; // channel to switch to once its list has loaded
    /**
     * Name of a loaded tab whose type is 10000. A tab with this name navigates to the festival
     * page instead of showing cards.
     */
    private String festivalTabName;
    /**
     * When true, the next onResume rebuilds the tabs. It is set in onCreate and after the
     * tab-editing screen returns RESULT_OK.
     */
    private boolean needsReload;

    /**
     * Order of this list is the order of the top tab row. tabsById indexes the same tabs by
     * display id for lookups from currentChannelId.
     */
    private List<Tab> tabs = new LinkedList<>();
    private Map<String, Tab> tabsById = new HashMap<>();
    /**
     * Runs the 200 ms delayed focus runnables. focusCard clears every callback still queued on it.
     */
    private Handler handler = new Handler();

    @BindView(R.id.topcontainer) View topContainer;
    @BindView(R.id.topscroll) HorizontalScrollView topScrollView;
    @BindView(R.id.toptabs) ViewGroup topTabsView;
    @BindView(R.id.viewpager) ViewPager viewPager;

    @BindView(R.id.tabbar) View tabBar;

    @BindView(R.id.tabrecommend) SimpleDraweeView tabRecommend;
    @BindView(R.id.tabindex) SimpleDraweeView tabIndex;
    @BindView(R.id.tabrank) SimpleDraweeView tabRank;
    @BindView(R.id.tabme) SimpleDraweeView tabMe;
    @BindView(R.id.countrecommend) TextView countRecommend;
    @BindView(R.id.countindex) TextView countIndex;
    @BindView(R.id.countrank) TextView countRank;
    @BindView(R.id.countme) TextView countMe;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);

        int screenWidth;
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = getResources().getDisplayMetrics().heightPixels;
        } else {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        // The bar is 180/1080 of the portrait width, since heightPixels is taken in landscape. A
        // 1080 px wide screen gives 180 px; a 720 px screen gives 120 px.
        tabBar.getLayoutParams().width = screenWidth * 180 / 1080;

        if (savedInstanceState != null && getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
            // Removes every fragment restored from saved state, walking from the end. The first
            // value of i equals size and is skipped by the bound check. Because commit() only
            // schedules a removal, the list does not shrink during the loop.
            for (int i = getSupportFragmentManager().getFragments().size(); i >= 0; i--) {
                if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
                    if (i < getSupportFragmentManager().getFragments().size()) {
                        Fragment fragment = getSupportFragmentManager().getFragments().get(i);

                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction trans = manager.beginTransaction();
                        trans.remove(fragment);
                        trans.commit();
                    }
                }
            }
        }

        viewPager.setAdapter(new TypedPagerAdapter<DetailFragment>(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The value returned by flushPending serves as the list's card count here and
                // everywhere below. A missing list counts as 0 pages.
                PagedList<Card> list = CardListCache.getInstance().getOrCreateList(currentChannelId);
                return list != null ? list.flushPending() : 0;
            }

            @Override
            public Fragment getItem(int position) {
                // Only the position is set here. Card data and channel are attached in
                // onItemInstantiated once the fragment exists.
                DetailFragment fragment = new DetailFragment();
                fragment.setPosition(position);
                return fragment;
            }

            @Override
            public void onItemInstantiated(DetailFragment item, int position) {
                PagedList<Card> list = CardListCache.getInstance().getOrCreateList(currentChannelId);
                // Positions outside the current list leave the fragment unfilled.
                if (list != null && position >= 0 && position < list.flushPending()) {
                    if (item instanceof DetailFragment) {
                        Card card = list.get(position);
                        String channelId = currentChannelId;

                        item.setChannelId(channelId);

                        Tab tab = tabsById.get(channelId);
                        // A positive getNotCutVideo on the channel's tab hides the cut entry on
                        // every page of that channel.
                        if (tab != null && tab.getNotCutVideo() > 0) {
                            item.setHideCutEntry(true);
                        } else {
                            item.setHideCutEntry(false);
                        }

                        item.setCard(card);
                        item.setPosition(position);
                        item.refreshAll();
                    }
                }
            }
            @Override
            public void onItemDestroyed(DetailFragment item) {
                // Stops playback on pages the pager discards.
                item.releasePlayer();
            }

        });
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Every page selection saves the position, focuses the card if the position
                // changed, and may load more.
                onPageFocused(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        topScrollView.setHorizontalScrollBarEnabled(false);
        topScrollView.setVerticalScrollBarEnabled(false);
        topScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the tab row posts DisableAutoFullscreenEvent. Returning false still
                // lets the scroll view handle the gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    getAppComponent().post(new DisableAutoFullscreenEvent());
                }
                return false;
            }
        });

        // Makes the first onResume build the tabs.
        needsReload = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cache channel is 1 while this screen is resumed and 0 after onPause.
        CardListCache.getInstance().setChannel(1);
        TabBarManager.getInstance().selectTab("play");
        refreshBottomTabs();

        boolean hasPending = TabState.getInstance().consumePending();

        // Fast path: nothing to reload, a channel is already shown, and no pending tab applies. It
        // only restores ChannelSelection to the card at the saved position.
        if (!needsReload && currentChannelId != null && (!hasPending || TabState.getInstance().getTab() == null)) {
            PagedList<Card> list = CardListCache.getInstance().getList(currentChannelId);
            Integer index = CardListCache.getInstance().getPositions().get(currentChannelId);
            if (list != null && (index != null) && (index >= 0) && (index < list.flushPending())) {
                Card card = list.get(index);
                ChannelSelection.getInstance().setChannelId(card.getDisplayId());
            }

            // An empty list gets the listener again so a completed load refreshes the pager.
            if (list != null && list.flushPending() == 0) {
                list.addListener(cardListListener);
            }
        } else {
            if (hasPending) {
                Tab pendingTab = TabState.getInstance().getTab();
                // The pending tab's index becomes its saved position. Clearing currentChannelId
                // makes refreshTabs select a tab again instead of keeping the old one.
                if (TabState.getInstance().getIndex() >= 0) {
                    CardListCache.getInstance().getPositions().put(pendingTab.getDisplayId(), TabState.getInstance().getIndex());
                }
                TabState.getInstance().setIndex(-1);
                currentChannelId = null;
            }

            refreshTabs();
            needsReload = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        CardListCache.getInstance().setChannel(0);
        topContainer.setVisibility(View.INVISIBLE);
    }

    private void loadTabs() {
        tabs.clear();

        // Loaded tabs without a name or display id are dropped, and frozen copies are stored. The
        // insert positions below use tabs as it stands when loadLocalTabs returns.
        ChannelRepository.getInstance().loadLocalTabs(new ChannelRepository.OnTabsLoadedListener() {
            @Override
            public void onTabsLoaded(List<Tab> loadedTabs) {
                if (loadedTabs != null) {
                    for (Tab tab : loadedTabs) {
                        if (tab.getName() != null && tab.getDisplayId() != null) {
                            Tab freezedTab = tab.freeze();
                            tabs.add(freezedTab);

                            if (tab.getType() == 10000) {
                                festivalTabName = tab.getName();
                            }
                        }
                    }
                }
            }
        });

        // A pending tab from TabState always goes first.
        if (TabState.getInstance().getTab() != null) {
            Tab tab = TabState.getInstance().getTab();
            tabs.add(0, tab);
        }

        // Add local tab
        if (DownloadManager.getInstance().hasCompleted()) {
            DownloadManager.getInstance().getLocalList();
            // The local tab goes second on Wi-Fi when other tabs exist, otherwise first. With [A,
            // B]: on Wi-Fi the result is [A, local, B]; off Wi-Fi it is [local, A, B].
            int index = tabs.size() > 0 ? 1 : 0;
            if (!HttpUtils.isWifiConnected(this)) {
                index = 0;
            }
            tabs.add(index, DownloadManager.getInstance().createLocalTab());
        }

        // Keeps the first tab for each display id, so the pending tab wins over a loaded tab with
        // the same id. After a removal, i-- re-checks the element that shifted into i. For
        // example, [A, B, A] becomes [A, B].
        HashSet<String> recordIds = new HashSet<>();
        for (int i = 0; i < tabs.size() && i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            if (recordIds.contains(tab.getDisplayId())) {
                tabs.remove(i);
                i--;
            } else {
                recordIds.add(tab.getDisplayId());
            }
        }
    }

    private void refreshTabs() {
        loadTabs();

        tabsById.clear();
        for (Tab tab : tabs) {
            tabsById.put(tab.getDisplayId(), tab);
        }

        // Gives 0 when no channel is current or it is no longer in tabs. The size check below then
        // covers an empty tab list.
        int index = findCurrentTabIndex();

        if (index < tabs.size()) {
            Tab tab = tabs.get(index);
            if (currentChannelId == null || !tab.getDisplayId().equals(currentChannelId)) {
                selectTab(tab);
            }
        }

        updateTabHighlight();

        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private int findCurrentTabIndex() {
        int result = 0;

        // Rebuilding the tab views happens here as a side effect, so refreshTabs relies on this
        // call to redraw the row.
        topTabsView.removeAllViews();
        if (tabs != null) {
            for (Tab tab : tabs) {
                topTabsView.addView(createTabView(tab));
            }

            alignTabWidth(topTabsView, topScrollView);

            if (currentChannelId != null) {
                for (int i = 0; i < tabs.size(); i++) {
                    if (currentChannelId.equals(tabs.get(i).getDisplayId())) {
                        return i;
                    }
                }
            }
        }

        return result;
    }

    private void alignTabWidth(final ViewGroup group, final View scrollView) {
        // Runs once after the next layout and then removes itself. It sets the scroll view width
        // to the smaller of the tab row width and the display width minus 165 dp. At density 3 on
        // a 1080 px display the limit is 1080 - 495 = 585 px, so a 900 px row gets 585 px.
        group.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getSize(point);
                int scrollViewWidth = point.x - UiUtils.dpToPx(PlayActivity.this, 165.0F);

                int desiredWidth = group.getWidth();
                if (group.getWidth() > scrollViewWidth) {
                    desiredWidth = scrollViewWidth;
                }

                ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                params.width = desiredWidth;
                scrollView.setLayoutParams(params);
                // Below API 16 only the older method name exists.
                if (Build.VERSION.SDK_INT < 16) {
                    group.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    group.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private View createTabView(final Tab tab) {
        final View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView titleView = (TextView)view.findViewById(R.id.title);
        titleView.setText(tab.getName());
        // The tag holds the title view; highlightTabs reads it back to compare names.
        view.setTag(titleView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab);
                updateTabHighlight();
            }
        });

        return view;
    }

    private void updateTabHighlight() {
        highlightTabs(topTabsView);
    }

    private void highlightTabs(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View tabView = container.getChildAt(i);
            // Tabs are matched by name, not id, so every tab whose name equals the current tab's
            // name is highlighted. A null tag fails the instanceof check and is skipped.
            TextView textView = (TextView)tabView.getTag();
            if (textView instanceof TextView) {
                String name = textView.getText().toString();
                Tab tab = tabsById.get(currentChannelId);
                if (tab != null && name != null && tab.getName().equals(name)) {
                    textView.setBackgroundResource(R.drawable.radius_background_alpha_black);
                } else {
                    textView.setBackgroundResource(R.color.translucent);
                }
            }
        }
    }

    private void selectTab(String channelId) {
        // Null and unknown ids both do nothing, since selectTab(Tab) returns on null.
        if (channelId != null) {
            Tab tab = tabsById.get(channelId);
            selectTab(tab);
        }
    }

    private void selectTab(final Tab tab) {
        if (tab == null) {
            return;
        }

        // The click is logged only when a channel was already shown, so the first automatic
        // selection is not reported.
        if (this.currentChannelId != null) {
            EventFactory.createEvent("click_channel").putParam("channel", tab.getDisplayId()).send();
        }

        if (this.festivalTabName != null && tab.getName().equals(this.festivalTabName)) {
            navigate("amaze://music-festival");
        } else {
            // Falls back to creating the channel's list when the cache has none.
            PagedList<Card> largeList = CardListCache.getInstance().getList(tab.getDisplayId());
            if (largeList == null) {
                largeList = CardListCache.getInstance().getOrCreateList(tab.getDisplayId());
            }
            final PagedList<Card> list = largeList;
            if (list != null) {
                // An empty list is loaded first, and the switch to pendingChannelId happens in
                // onSuccess.
                if (list.flushPending() == 0) {
                    // Empty list: remember which channel to switch to, show loading and wait.
                    // cardListListener.onSuccess performs the switch.
                    if (this.currentChannelId != null && tab.getDisplayId() != null && this.currentChannelId.equals(tab.getDisplayId())) {
                        this.pendingChannelId = this.currentChannelId;
                    } else {
                        this.pendingChannelId = tab.getDisplayId();
                    }
                    showLoading();
                    list.addListener(cardListListener);
                } else if (this.currentChannelId != null && tab.getDisplayId() != null && this.currentChannelId.equals(tab.getDisplayId())) {
                    // Reselecting the shown channel jumps back to page 0. Setting pendingChannelId
                    // equal to currentChannelId makes onSuccess post VideoEvent and refocus page 0
                    // without resetting the pager again.
                    this.viewPager.setAdapter(this.viewPager.getAdapter());
                    this.viewPager.getAdapter().notifyDataSetChanged();
                    this.viewPager.setCurrentItem(0);
                    saveIndexIfChanged(0);
                    this.pendingChannelId = this.currentChannelId;
                    list.addListener(cardListListener);
                } else {
                    // Different channel with cards: switch now. Re-setting the same adapter makes
                    // the pager drop its pages and rebuild them for the new channel.
                    this.currentChannelId = tab.getDisplayId();
                    final Integer index = CardListCache.getInstance().getPositions().get(this.currentChannelId);
                    if (index == null) {
                        this.viewPager.setAdapter(this.viewPager.getAdapter());
                        this.viewPager.getAdapter().notifyDataSetChanged();
                        this.viewPager.setCurrentItem(0);
                        // After 200 ms, saveIndexIfChanged focuses the card when the stored
                        // position changes. Otherwise focusCard is called directly, so the card is
                        // focused either way.
                        this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!saveIndexIfChanged(0)) {
                                    focusCard(0);
                                }
                                onPageFocused(0);
                            }
                        }, 200);
                    } else {
                        // Restores the channel's saved page and focuses it the same way after 200
                        // ms.
                        this.viewPager.setAdapter(this.viewPager.getAdapter());
                        this.viewPager.getAdapter().notifyDataSetChanged();
                        this.viewPager.setCurrentItem(index);
                        this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!saveIndexIfChanged(index)) {
                                    focusCard(index);
                                }
                                onPageFocused(index);
                            }
                        }, 200);
                    }
                }

                if (this.viewPager.getAdapter() != null) {
                    this.viewPager.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    private PagedList.Listener<Card> cardListListener = new PagedList.Listener<Card>() {
        @Override
        public void onStart(PagedList<Card> list, String msg) {
            showLoading();
        }

        @Override
        public void onError(PagedList<Card> list, String msg) {
            showToast(msg);
            hideLoading();

            PagedList<Card> myList = CardListCache.getInstance().getList(currentChannelId);
            // Shows the top and bottom bars when the current channel has no list, or its list is
            // empty with no switch pending.
            if (myList == null || ((myList.flushPending() == 0) && pendingChannelId == null)) {
                getAppComponent().post(new FullScreenEvent(false));
            }

            pendingChannelId = null;
        }

        @Override
        public void onSuccess(PagedList<Card> list, int index) {
            hideLoading();

            // Switches when a pending channel differs from the current one, including when none is
            // current. It rebuilds the pages from 0, updates the highlight and schedules focus of
            // the first card.
            if ((currentChannelId == null && pendingChannelId != null) || (currentChannelId != null && pendingChannelId != null && !currentChannelId.equals(pendingChannelId))) {
                currentChannelId = pendingChannelId;
                viewPager.setAdapter(viewPager.getAdapter());
                viewPager.getAdapter().notifyDataSetChanged();
                viewPager.setCurrentItem(0);
                updateTabHighlight();
                getAppComponent().post(new VideoEvent(1, null));

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!saveIndexIfChanged(0)) {
                            focusCard(0);
                        }
                        onPageFocused(0);
                    }
                }, 200);
            } else if (currentChannelId != null && pendingChannelId != null && currentChannelId.equals(pendingChannelId)) {
                getAppComponent().post(new VideoEvent(1, null));

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!saveIndexIfChanged(0)) {
                            focusCard(0);
                        }
                        onPageFocused(0);
                    }
                }, 200);
            }

            // Cleared after every success so a later load of another list cannot trigger a switch.
            pendingChannelId = null;
            if (viewPager.getAdapter() != null) {
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish(PagedList<Card> list) {
            PagedList<Card> myList = CardListCache.getInstance().getList(currentChannelId);
            // Still empty after loading: show the bars, and move to the local downloads tab when
            // downloads exist. Unlike onError, this does not check pendingChannelId.
            if (myList != null && ((myList.flushPending() == 0))) {
                getAppComponent().post(new FullScreenEvent(false));
                if (DownloadManager.getInstance().hasCompleted()) {
                    selectTab("__!local__");
                    updateTabHighlight();
                }
            }
        }
    };

    /////////// bottom tabs //////////////

    private void refreshBottomTabs() {
        updateBottomTab("recommend", tabRecommend, countRecommend);
        updateBottomTab("play", tabIndex, countIndex);
        updateBottomTab("discover", tabRank, countRank);
        updateBottomTab("me", tabMe, countMe);
    }

    private void updateBottomTab(String id, SimpleDraweeView iconView, TextView countView) {
        // An unknown id leaves both views unchanged. A badge count of 0 or less hides the count
        // view.
        TabBarManager.TabBarItem item = TabBarManager.getInstance().getTab(id);
        if (item != null) {
            if (item.isSelected()) {
                iconView.setImageURI(item.getSelectedIconUrl());
            } else {
                iconView.setImageURI(item.getIconUrl());
            }

            if (item.getBadgeCount() > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(item.getBadgeCount()));
            } else {
                countView.setVisibility(View.GONE);
                countView.setText(null);
            }
        }
    }

    /////////// utils //////////////

    // return true only when saving index which is changed
    private boolean saveIndexIfChanged(int index) {
        // Always stores the position when a channel is current. The Integer is unboxed for the !=
        // comparison, so values compare numerically. For example, saved 3 with index 3 gives
        // false; saved null or 2 with index 3 focuses card 3 and gives true.
        boolean changed = false;

        if (currentChannelId != null) {
            Integer obj = CardListCache.getInstance().getPositions().get(currentChannelId);
            CardListCache.getInstance().getPositions().put(currentChannelId, index);

            if (obj == null || obj != index) {
                focusCard(index);
                changed = true;
            }
        }

        return changed;
    }

    private void focusCard(int index) {
        PagedList<Card> list = CardListCache.getInstance().getList(currentChannelId);
        if (list != null && index >= 0 && index < list.flushPending()) {
            Card card = list.get(index);

            // Clears every queued runnable on handler, including other pending 200 ms focus
            // runnables, before announcing the new card.
            handler.removeCallbacksAndMessages(null);
            ChannelSelection.getInstance().setChannelId(card.getDisplayId());
            getAppComponent().post(new CardFocusedEvent(card.getDisplayId()));
        }
    }

    private void onPageFocused(int index) {
        saveIndexIfChanged(index);

        PagedList<Card> list = CardListCache.getInstance().getList(currentChannelId);
        // Loads more when the page is among the last two. With 10 cards, index > 7 means pages 8
        // and 9. An empty list (count 0) loads on any index.
        if (list != null && index > list.flushPending() - 3) {
            list.loadMore(cardListListener);
        }
    }

    /////////// actions //////////////

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches navigateForResult in addTabs. Edited tabs are rebuilt on the next
        // onResume.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            needsReload = true;
        }
    }

    @OnClick
    public void addTabs() {
        // Opens the tab editor with request code 0; onActivityResult checks that code.
        EventFactory.createEvent("click_edit_channel").send();
        navigateForResult("amaze://my-tabs", 0);
    }

    @OnClick
    public void uploadVideo() {
        navigate("amaze://up-hint");
    }

    @OnClick
    public void goSearch() {
        navigate("amaze://gosearch");
    }

    @OnClick
    public void goRecommend() {
        navigate("amaze://main?go=0");
    }

    @OnClick
    public void goRank() {
        navigate("amaze://main?go=2");
    }

    @OnClick
    public void goMe() {
        navigate("amaze://main?go=3");
    }

    @Subscribe
    public void cutVideo(CutVideoEvent event) {
        PagedList<Card> list = CardListCache.getInstance().getList(currentChannelId);
        if (list != null && currentChannelId != null) {
            // Uses the saved position, or the pager's current item when none is saved, and stores
            // it.
            Integer index = CardListCache.getInstance().getPositions().get(currentChannelId);
            if (index == null) {
                index = new Integer(viewPager.getCurrentItem());
                CardListCache.getInstance().getPositions().put(currentChannelId, index);
            }

            list.removeAt(index);
            if (list != null && index > list.flushPending() - 3) {
                list.loadMore(cardListListener);
            }

            // Clamps to the last card after removal. For example, with 5 cards and index 4, the
            // count becomes 4 and the index 3. If the list becomes empty, -1 is stored.
            if (index >= list.flushPending()) {
                index = list.flushPending() - 1;
                CardListCache.getInstance().getPositions().put(currentChannelId, index);
            }

            getAppComponent().post(new VideoEvent(1, null));

            try {
                if (this.viewPager.getAdapter() != null) {
                    // When the pager is already on the index, no page-selected callback fires, so
                    // the card is focused here. Otherwise setCurrentItem triggers onPageSelected
                    // and onPageFocused. Exceptions from the pager are swallowed.
                    if (this.viewPager.getCurrentItem() == index) {
                        this.viewPager.getAdapter().notifyDataSetChanged();
                        focusCard(index);
                    } else {
                        this.viewPager.getAdapter().notifyDataSetChanged();
                        this.viewPager.setCurrentItem(index);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Subscribe
    public void onRemove(RemoveVideoEvent event) {
        PagedList<Card> list = CardListCache.getInstance().getList(currentChannelId);
        if (list != null) {
            // Removes by the event's index without changing the saved position.
            list.removeAt(event.getIndex());
            if (this.viewPager.getAdapter() != null) {
                this.viewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void fullScreen(FullScreenEvent event) {
        // Acts only for the selected channel's card, unless the event is forced.
        if (ChannelSelection.getInstance().isChannel(event.getFocusedId()) ||  event.isForce()) {
            if (event.isFullScreen()) {
                // Full screen slides the top container up by its own height and the tab bar down
                // by 62 dp. The reverse realigns the tab row width first.
                ViewAnimations.slideOut(topContainer, 0, -topContainer.getHeight());
                ViewAnimations.slideOut(tabBar, UiUtils.dpToPx(this, 62.0F), 0);
            } else {
                alignTabWidth(topTabsView, topScrollView);
                ViewAnimations.slideIn(topContainer, 0, -topContainer.getHeight());
                ViewAnimations.slideIn(tabBar, UiUtils.dpToPx(this, 62.0F), 0);
            }
        }
    }

    @Subscribe
    public void playComplete(PlayCompleteEvent event) {
        // Ignores completions from cards not in the selected channel.
        if (ChannelSelection.getInstance().isChannel(event.getFocusedId())) {
            PagedList<Card> list = CardListCache.getInstance().getList(currentChannelId);
            if (list != null) {
                Card card = list.get(event.getIndex());
                String channelId = currentChannelId;

                EventFactory.createEvent("complete_video")
                        .putParam("video_id", card.getDisplayId())
                        .putParam("channel_id", channelId)
                        .send();

                // Advances to the next card and wraps to the first at the end. For example, with 6
                // cards index 5 moves to 0.
                int nextIndex = event.getIndex() + 1;
                if (nextIndex >= list.flushPending()) {
                    nextIndex = 0;
                }

                try {
                    // As in cutVideo, focus directly when the pager is already on the page;
                    // otherwise page selection does it.
                    if (this.viewPager.getCurrentItem() == nextIndex) {
                        focusCard(nextIndex);
                    } else {
                        this.viewPager.getAdapter().notifyDataSetChanged();
                        this.viewPager.setCurrentItem(nextIndex);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
