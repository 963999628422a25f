/*
 * Plays the cards of one channel at a time in a three-page scroll view, with the previous cover,
 * the playing video and the next cover side by side, and switches between channels from a top tab
 * strip or a side channel menu. Card lists come from CardListCache, keyed by channel id, and its
 * positions map holds the stored card index of each channel: resolveCardIndex reads and writes
 * that index, and playCurrent plays whatever it resolves to. selectTab switches at once when a
 * channel already has cards; otherwise it parks the id in pendingChannelId, and cardLoadCallback
 * finishes the switch when the load succeeds. onResume either replays the current channel or
 * rebuilds the tabs through reloadTabs. Remote keys, touch gestures and PlayView callbacks all end
 * in switchVideo, showPreviousVideo, seeking or play/pause. ClockThread ticks once a second into
 * clockHandler, which updates the clock text, closes the channel menu on a countdown and swaps
 * logos.
 */
package com.selnevo.amaze.module.play;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.event.VideoEvent;
import com.selnevo.amaze.model.cards.ChannelRepository;
import com.selnevo.amaze.model.download.DownloadManager;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Channel;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.module.detail.CommentFragment;
import com.selnevo.amaze.module.index.event.DisableAutoFullscreenEvent;
import com.selnevo.amaze.module.index.event.FullScreenEvent;
import com.selnevo.amaze.module.index.state.TabBarManager;
import com.selnevo.amaze.module.play.menu.ChannelMenuAdapter;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.amaze.module.play.widget.PlayView;
import com.selnevo.amaze.module.play.widget.ThreePagerScrollView;
import com.selnevo.amaze.module.play.widget.FocusHighlighter;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.UiUtils;
import com.selnevo.support.ui.ViewAnimations;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 滑屏播放界面
 */
public class ScrollPlayActivity extends BaseActivity {
    /**
     * 页面
     */
    @BindView(R.id.scroll_view)
    ThreePagerScrollView scrollView;
    /**
     * 频道列表
     */
    @BindView(R.id.channel_list)
    RecyclerView channelRecyclerView;
    /**
     * Covers of the cards before and after the playing one. playCurrent's delayed step fills them
     * through loadCover, and they sit on either side of centerVideo in the three-page scroll view.
     */
    @BindView(R.id.pre_cover)
    SimpleDraweeView preCover;
    @BindView(R.id.next_cover)
    SimpleDraweeView nextCover;
    /**
     * Overlay covers used while a switch is under way: animateSwitchHook slides one in, and
     * switchVideo or showPreviousVideo loads the target card's cover into it. playCurrent's
     * delayed step hides both again after 200 ms.
     */
    @BindView(R.id.pre_hook_cover)
    SimpleDraweeView preHookCover;
    @BindView(R.id.next_hook_cover)
    SimpleDraweeView nextHookCover;
    /**
     * Holds PlayView's root view, which onCreate adds; its width is set along with the two cover
     * pages.
     */
    @BindView(R.id.center_video)
    ViewGroup centerVideo;
    /**
     * Panel holding the comment fragment. onCreate sets its width to the screen width, and a tap
     * while it is visible slides it out.
     */
    @BindView(R.id.right_content)
    View rightContent;
    /**
     * Rebuilt by selectTabIndex with one inflated view per tab; highlightTab walks its children to
     * mark the playing channel.
     */
    @BindView(R.id.top_tabs_view)
    ViewGroup topTabsView;
    @BindView(R.id.title)
    TextView title;
    /**
     * Starts invisible in onCreate. matchTabWidth clamps its width so the strip can scroll
     * sideways.
     */
    @BindView(R.id.top_scroll_view)
    HorizontalScrollView topScrollView;
    @BindView(R.id.top_container)
    View topContainer;
    /**
     * Faded in and out by setInfoVisible, and by the delayed fade that playCurrent schedules.
     */
    @BindView(R.id.info_view)
    View infoView;
    /**
     * 亮度、音量
     * 0 ~ 1000
     */
    private int volumeLevel = 0;
    /**
     * Same 0 to 1000 scale as volumeLevel. A level of 500 becomes a window screenBrightness of 0.5
     * in onDrag, and readBrightnessLevel reloads it on every resume.
     */
    private int brightnessLevel = 0;
    /**
     * 页面
     */
    @BindView(R.id.text_holder)
    View textHolder;
    /**
     * 亮度、音量
     */
    @BindView(R.id.image)
    ImageView centerIamge;
    /**
     * Shows the percentage from showVolumeHint: a level of 735 is shown as "73%" because of
     * integer division by 10.
     */
    @BindView(R.id.text)
    TextView centerText;
    /**
     * handler
     */
    private Handler textHideHandler = new Handler();
    /**
     * Carries the delayed info fades. setInfoVisible, playCurrent and onPlaybackFailed each clear
     * all of its pending callbacks, so only fades scheduled after the latest clear can run.
     */
    private Handler infoHandler = new Handler();
    private String defaultChannelId = "10000";
    /**
     * Index of the last channel clicked in the channel menu, set by the adapter's click listener.
     */
    private int channelIndex = 0;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * True from onCreate until the first onResume, which then always takes the reload branch and
     * calls reloadTabs.
     */
    private boolean initialLoad;
    /**
     * 专辑title
     */
    private List<Tab> tabs = new LinkedList<Tab>();
    /**
     * Display id to Tab, rebuilt from tabs in reloadTabs. playChannelById, highlightTab and
     * playCurrent's lock check look channels up here, so an id that is not among the tabs yields
     * null.
     */
    private Map<String, Tab> tabMap = new HashMap<String, Tab>();
    /**
     * Key into CardListCache and the positions map for everything that plays or previews. While it
     * is null, resolveCardIndex returns 0.
     */
    private String currentChannelId;
    /**
     * Channel waiting for its first cards. selectTab sets it when the list is empty, and
     * cardLoadCallback clears it on success and on error.
     */
    private String pendingChannelId;
    /**
     * 评论框
     */
    private CommentFragment commentFragment;
    /**
     * 页面播放器
     */
    private PlayView playView;
    /**
     * 双击返回
     */
    private boolean backPressed = false;
    /**
     * Counts clock ticks; at 30 the logos are swapped and the count starts again.
     */
    private int secondCounter;
    /**
     * info View
     */
    private boolean infoShown;
    /**
     * 遥控器播放
     */
    private boolean switching = false;
    /**
     * 切换频道
     */
    private View selectedChannelView; //当前选中频道
    /**
     * View of the last channel clicked in the menu.
     */
    private int channelTimer = 0; //频道计时器
    /**
     * The first opening of the channel menu only sets this; later openings also ask the
     * highlighter to focus the next item.
     */
    private boolean channelMenuShown; //频道菜单是否显示
    /**
     * Same values as the literals 5 and 10 that toggleChannelList, onKeyDown and clockHandler use
     * for channelTimer.
     */
    private final int channelTimerStart = 5;
    private final int channelTimerLimit = 10;
    /**
     * 焦点
     */
    private FocusHighlighter borderHighlighter;
    /**
     * Adapter
     */
    ChannelMenuAdapter channelAdapter;
    /**
     * Started at the end of onCreate and interrupted in onDestroy.
     */
    private ClockThread sysClock;

    /**
     * Card
     */
    private PagedList.Listener<Card> cardLoadCallback = new PagedList.Listener<Card>() {

        // A load starts; the second argument is its key, null for a refresh: only a refresh shows
        // the loading view, not a next page.
        @Override
        public void onStart(PagedList<Card> list, String error) {
            if (error == null) {
                showLoading();
            }
        }

        @Override
        public void onError(PagedList<Card> list, String error) {
            // The pending switch is dropped in every case. pendingChannelId is cleared only after
            // the check, so the check still sees whether selectTab was waiting on a channel.
            showToast(error);
            hideLoading();
            PagedList<Card> cards = CardListCache.getInstance().getList(currentChannelId);
            // Posts FullScreenEvent(false) when there is no list for the current channel, or when
            // that list is empty and no switch was pending.
            if (cards == null || (cards.flushPending() == 0 && pendingChannelId == null)) {
                //play no cards, switch fullscreen
                getAppComponent().post(new FullScreenEvent(false));
            }
            pendingChannelId = null;
        }

        @Override
        public void onSuccess(PagedList<Card> list, int position) {
            hideLoading();
            //get blu_ray channel selected
            if ((currentChannelId == null && pendingChannelId != null) ||
                    (currentChannelId != null && pendingChannelId != null && !currentChannelId.equals(pendingChannelId))) {
                currentChannelId = pendingChannelId;
                highlightCurrentTab();
                // VideoEvent(1, null) is posted only while the screen is in front, as is the
                // playCurrent call below.
                if (isResumed()) {
                    getAppComponent().post(new VideoEvent(1, null));
                }
            }
            pendingChannelId = null;
            // A screen in the background leaves the one player to the screen in front; its
            // onResume plays the current channel.
            if (isResumed()) {
                playCurrent();
            }
        }

        @Override
        public void onFinish(PagedList<Card> list) {
            //only process new data
            PagedList<Card> cards = CardListCache.getInstance().getList(currentChannelId);
            // Runs when a load finishes. If the current channel still has no cards, it posts
            // FullScreenEvent(false) and, when downloads have completed, tries the "__!local__"
            // tab. playChannelById looks that id up in tabMap, and selectTab ignores a null tab.
            if (cards != null && cards.flushPending() == 0) {
                //play no cards, switch fullscreen
                getAppComponent().post(new FullScreenEvent(false));
                if (DownloadManager.getInstance().hasCompleted()) {
                    playChannelById("__!local__");
                    highlightCurrentTab();
                }
            }
        }
    };
    /**
     * Created with the activity on the main thread, so ClockThread's messages are handled there
     * and can touch views.
     */
    private Handler clockHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Formats the wall clock as HH:mm on every tick and hands it to the player.
                    long sysTime = System.currentTimeMillis();
                    Date curDate = new Date(sysTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String date = sdf.format(curDate);
                    playView.setCurrentTime(date);
                    secondCounter++;
                    channelTimer++;

                    // keep the timer idle while the channel menu is hidden
                    if (channelTimer == 2) {
                        channelTimer = 0;
                    }

                    //5s closed channel menu
                    if (channelTimer == 10 && channelRecyclerView.getVisibility() == View.VISIBLE) {
                        // toggleChannelList resets the counter to 0 as well when it closes the
                        // menu.
                        channelTimer = 0;
                        toggleChannelList();
                    }

                    //30s toggle logo
                    if (secondCounter == 30) {
                        playView.swapLogos();
                        secondCounter = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scroll_play);
        // Binding must happen before any @BindView field is used; every line below depends on it.
        ButterKnife.bind(this);
        topScrollView.setVisibility(View.INVISIBLE);
        /**
         *  ScrollView预览焦点行为FOCUS_BLOCK_DESCENDANTS(禁止子树重新获得焦点)
         */
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        /**
         * 不获取焦点
         */
        scrollView.setFocusable(false);
        scrollView.setFocusableInTouchMode(false);
        /**
         * 初始化播放器
         */
        playView = new PlayView(this, new PlayView.Host() {
            @Override
            public BaseActivity getPlayerActivity() {
                return ScrollPlayActivity.this;
            }

            @Override
            public com.squareup.otto.Bus getEventBus() {
                return ScrollPlayActivity.this.getAppComponent();
            }

            @Override
            public void onPlaybackCompleted(String videoId) {
                // Logs the finished video with the current channel, then steps forward one card
                // through switchVideo.
                EventFactory.createEvent("complete_video")
                        .putParam("video_id", videoId)
                        .putParam("channel_id", currentChannelId).send();
                switchVideo(true);
            }

            @Override
            public void onControlsVisibilityChanged(boolean visible) {
                setInfoVisible(visible, true, true);
            }

            @Override
            public void onSlideFinished(String direction) {
                // "up" and "down" match the directions that onKeyDown passes to playView.slideOut.
                if (direction.equals("up")) {
                    //预览上一个播放
                    showPreviousVideo();
                }
                if (direction.equals("down")) {
                    //下滑播放下一个
                    switchVideo(false);
                }
            }

            @Override
            public void onTimelineMarkReached() {
                if (commentFragment != null) {
                    commentFragment.refresh();
                }
            }

            @Override
            public void onPlaybackFailed() {
                // A failed playback cancels every pending info fade, so the info stays as it is.
                infoHandler.removeCallbacksAndMessages(null); //remove fade operation
            }
        });
        centerVideo.addView(playView.getRootView());
        setupScrollGestures();
        // Landscape takes heightPixels and portrait takes widthPixels, so width is the shorter
        // screen side in both cases. pagerWidth is 177/960 of it: 1080 gives 199 after integer
        // division.
        int width = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = getResources().getDisplayMetrics().heightPixels;
        } else {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int pagerWidth = width * 177 / 960;
        this.screenWidth = width;
        ViewGroup.LayoutParams params = rightContent.getLayoutParams();
        // The right panel gets the full width found above, which is also the distance the tap
        // handler slides it out by.
        params.width = this.screenWidth;
        rightContent.setLayoutParams(params);
        // The comment panel lives in the right panel and follows the shown card (showCardInfo).
        commentFragment = new CommentFragment();
        commentFragment.setListener(createCommentListener());
        // replace puts the comment fragment into the panel; the listener is set before the commit.
        getSupportFragmentManager().beginTransaction().replace(R.id.rightcontent, commentFragment).commit();
        topScrollView.setHorizontalScrollBarEnabled(false);
        topScrollView.setVerticalScrollBarEnabled(false);
        topScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch-down on the tab strip posts DisableAutoFullscreenEvent. Returning
                // false leaves the scroll view to handle the touch as usual.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    getAppComponent().post(new DisableAutoFullscreenEvent());
                }
                return false;
            }
        });
        // Both flags start true: the first onResume reloads the tabs, and playCurrent schedules
        // its info fade.
        initialLoad = true;
        infoShown = true;
        borderHighlighter = new FocusHighlighter<>(this);
        borderHighlighter.setBackgroundResourceId(R.drawable.border_color);
        /**
         * 初始化Channel List
         */
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        channelRecyclerView.setLayoutManager(layoutManager);
        channelRecyclerView.setFocusable(false);
        // The menu starts invisible; toggleChannelList slides it in and out by 100 dp.
        channelRecyclerView.setVisibility(View.INVISIBLE);
        borderHighlighter.attachTo(channelRecyclerView);
        setupChannelList(channelRecyclerView, R.layout.detail_menu_item);
        /**
         * 计时器
         */
        sysClock = new ClockThread();
        sysClock.start();
        // playSingleCard only registers a pending tab, which onResume picks up. playCurrent runs
        // here before any channel is chosen, so the channel is actually set in onResume.
        playSingleCard(getIntent().getStringExtra("single_video_id_key"));
        playCurrent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the thread ends its sleep loop, so no further ticks are sent.
        sysClock.interrupt();
    }

    /**
     * A route that names a card (amaze://play?id= or a Card extra) plays that card alone: its
     * detail becomes a one-card list under "__!single__", opened as the pending tab at 0.
     */
    private void playSingleCard(final String id) {
        // Without an id, no single-card list or pending tab is set up and the normal tabs apply.
        if (id == null) {
            return;
        }
        // The loader ignores lastId: every load fetches the same card's detail and wraps it as a
        // one-item ListData. shouldAccept takes every result.
        PagedList<Card> single = new PagedList.Builder<Card>()
                .setLoader(new PagedList.Loader<Card>() {
                    @Override
                    public void load(String lastId, final HttpUtils.ResultListener<ListData<Card>> listener) {
                        VideoRepository.getInstance().loadDetail(id, new HttpUtils.ResultListener<Card>() {
                            @Override
                            public void onSuccess(Card card) {
                                ListData<Card> data = new ListData<Card>();
                                data.setData(Collections.singletonList(card));
                                listener.onSuccess(data);
                            }

                            @Override
                            public void onError(String error) {
                                listener.onError(error);
                            }
                        });
                    }

                    @Override
                    public boolean shouldAccept(ListData<Card> data) {
                        return true;
                    }
                }).build();
        // The list is cached under "__!single__" before the tab naming it is parked in TabState,
        // so selectTab finds it ready to load.
        CardListCache.getInstance().putList("__!single__", single);
        Tab tab = new Tab();
        tab.setName("...");
        tab.setDisplayId("__!single__");
        // NotCutVideo 1 makes playCurrent lock the player's controls once this tab is in tabMap.
        // The pending index 0 is copied into the positions map in onResume.
        tab.setNotCutVideo(1);
        TabState.getInstance().setPendingTab(tab, 0);
    }

    private void setupChannelList(RecyclerView view, int menuItem) {
        channelAdapter = new ChannelMenuAdapter(this, menuItem);
        channelAdapter.setClickListener(new ChannelMenuAdapter.ChannelClickListener() {
            @Override
            public void onChannelClick(Channel channel, int chtIndex, View chtView) {
                //loading初始化频道内容
                borderHighlighter.markRememberFocus();
                channelIndex = chtIndex;
                selectedChannelView = chtView;
                // Only the display id of this tab matters to selectTab. The name "..." is never in
                // tabMap, so highlighting follows whichever known tab carries this id.
                Tab tab = new Tab();
                tab.setName("...");
                tab.setNotCutVideo(1);
                tab.setDisplayId(channel.getDisplayId());
                selectTab(tab);
                // The event is sent after selectTab, which may already have changed
                // currentChannelId if the new channel had cards.
                EventFactory.createEvent("tv_switch_channel")
                        .putParam("from_channel_id", currentChannelId)  //前一个频道id
                        .putParam("to_channel_id", channel.getDisplayId())  //跳转后频道id
                        .send();
                //收起
                toggleChannelList();
            }
        });
        view.setAdapter(channelAdapter);
        // The list opens at the first channel.
        view.scrollToPosition(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // CardListCache gets 0 on pause and 1 in onResume.
        CardListCache.getInstance().setChannel(0);
        // From API 21 the player is only paused. Older versions save the position and release the
        // player entirely.
        if (Build.VERSION.SDK_INT >= 21) {
            playView.pausePlayer();
        } else {
            playView.saveCachedPosition();
            playView.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Volume and brightness may have changed while the screen was away, so the drag levels
        // restart from the real values.
        readVolumeLevel();
        readBrightnessLevel();
        CardListCache.getInstance().setChannel(1);
        TabBarManager.getInstance().selectTab("play");
        onPlayReady();
        // usePending is whatever TabState.consumePending returns; it decides whether a tab parked
        // by playSingleCard or elsewhere replaces the current channel.
        boolean usePending = TabState.getInstance().consumePending();
        // Resumes the current channel when this is not the first resume, a channel is set, and no
        // usable pending tab is waiting. An empty list waits for cardLoadCallback; otherwise the
        // stored position plays.
        if (!initialLoad && currentChannelId != null &&
                (!usePending || TabState.getInstance().getTab() == null)) {
            PagedList<Card> cards = CardListCache.getInstance().getList(currentChannelId);
            if (cards != null && cards.flushPending() == 0) {
                //not ready
                cards.addListener(cardLoadCallback);
            } else {
                //play default index
                playCurrent();
            }
        } else {
            //fix pending state
            if (usePending) {
                // Copies the pending index into the positions map under the tab's id, so
                // resolveCardIndex starts there, then resets TabState's index to -1.
                Tab tab = TabState.getInstance().getTab();
                if (TabState.getInstance().getIndex() >= 0) {
                    CardListCache.getInstance().getPositions().put(tab.getDisplayId(), TabState.getInstance().getIndex());
                }
                TabState.getInstance().setIndex(-1);
                // Clearing the current channel makes reloadTabs select a tab afresh instead of
                // keeping the old one.
                currentChannelId = null;
            }
            //reload index data
            reloadTabs();
            initialLoad = false;
        }
    }

    @Override
    public void onBackPressed() {
        // A second back press within 2 seconds opens the home screen and finishes this activity;
        // the first only shows a hint.
        if (backPressed) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();
        } else {
            backPressed = true;
            showToast(R.string.back_pressed);
            // Clears the flag after 2000 ms, so a later press counts as a first press again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus change, gained or lost, recenters the three pages on the video.
        scrollView.centerPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // While a switch animation runs, every key is swallowed and false is returned. The flag is
        // cleared when the hook cover's 300 ms animation ends.
        if (!switching) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    toggleChannelList();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // With the menu open, up and down only restart the menu's close countdown at
                    // 5. The key still reaches super.onKeyDown below.
                    if (channelRecyclerView.getVisibility() == View.VISIBLE) {
                        channelTimer = 5;
                        break;
                    }
                    // The current card is read only for the event. currentIndex() can start a
                    // prepend load when the stored position is 0.
                    PagedList<Card> cards = CardListCache.getInstance().getOrCreateList(currentChannelId);
                    Card current = cards.get(currentIndex());
                    if (playView != null) {
                        // The switch itself waits for PlayView: the host's onSlideFinished maps
                        // "up" to showPreviousVideo and "down" to switchVideo(false).
                        animateSwitchHook("up");
                        switching = true;
                        playView.slideOut("up");
                        EventFactory.createEvent("tv_switch_video_pre")
                                .putParam("current_video", current.getDisplayId())
                                .send();
                    }
                    // Makes the focus border transparent while the video changes.
                    borderHighlighter.previewBackground(R.drawable.border_transparent_color);
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (channelRecyclerView.getVisibility() == View.VISIBLE) {
                        channelTimer = 5;
                        break;
                    }
                    PagedList<Card> cards = CardListCache.getInstance().getOrCreateList(currentChannelId);
                    Card current = cards.get(currentIndex());
                    if (playView != null) {
                        animateSwitchHook("down");
                        switching = true;
                        playView.slideOut("down");
                        EventFactory.createEvent("tv_switch_video_next")
                                .putParam("current_video", current.getDisplayId())
                                .send();
                    }
                    borderHighlighter.previewBackground(R.drawable.border_transparent_color);
                    break;
                }
                // Left and right hide the info and seek the player, but only while the channel
                // menu is closed.
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (channelRecyclerView.getVisibility() == View.VISIBLE) {
                        break;
                    }
                    setInfoVisible(false, true, true);
                    if (playView != null) {
                        playView.rewind();
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (channelRecyclerView.getVisibility() == View.VISIBLE) {
                        break;
                    }
                    setInfoVisible(false, true, true);
                    if (playView != null) {
                        playView.fastForward();
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    if (channelRecyclerView.getVisibility() == View.VISIBLE) {
                        break;
                    }
                    // The info shows only when autoPlay is false before the toggle; it is hidden
                    // otherwise. The ENTER case below works the same way.
                    if (playView.autoPlay) {
                        setInfoVisible(false, true, true);
                    } else {
                        setInfoVisible(true, true, true);
                    }
                    playView.togglePlayPause();
                    break;
                }
                case KeyEvent.KEYCODE_ENTER: {
                    if (channelRecyclerView.getVisibility() == View.VISIBLE) {
                        break;
                    }
                    if (playView.autoPlay) {
                        setInfoVisible(false, true, true);
                    } else {
                        setInfoVisible(true, true, true);
                    }
                    playView.togglePlayPause();
                    break;
                }
            }
            // super.onKeyDown runs for every key, handled or not, and its result is what is
            // returned.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 频道菜单
     */
    private void toggleChannelList() {
        // When the info bar is on screen, opening or closing the menu also flips it through
        // setInfoVisible(!infoShown).
        if (infoView.getVisibility() == View.VISIBLE) {
            setInfoVisible(!infoShown, true, true);    //切换播出信息栏
        }
        if (channelRecyclerView.getVisibility() == View.VISIBLE) {
            // Closing resets the countdown so clockHandler idles, slides the menu 100 dp to the
            // left and clears the focus border.
            channelTimer = 0;
            slideOutView(channelRecyclerView, UiUtils.dpToPx(this, 100));
            borderHighlighter.previewBackground(R.drawable.border_transparent_color);
        } else {
            // Opening starts the countdown at 5, so clockHandler closes the menu at 10 unless an
            // up/down press restarts it.
            channelTimer = 5;
            if(channelMenuShown){
                borderHighlighter.requestFocusOnNext();
            }else {
                channelMenuShown = true;
            }
            slideInView(channelRecyclerView, UiUtils.dpToPx(this, 100));
        }
    }

    /**
     * The hook cover slides in from its own height below for "down" or above for "up" over 300 ms.
     * Its end clears switching, which lets keys through again. If the cover has not been laid out,
     * its height is 0 and the animation only waits.
     */
    private void animateSwitchHook(String direction) {
        if (direction.equals("down")) {
            nextHookCover.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, nextHookCover.getHeight(), 0);
            //动画监听
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    switching = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            translateAnimation.setDuration(300);
            nextHookCover.startAnimation(translateAnimation);

        }
        if (direction.equals("up")) {
            preHookCover.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -preHookCover.getHeight(), 0);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    switching = false;

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            translateAnimation.setDuration(300);
            preHookCover.startAnimation(translateAnimation);
        }
    }

    /**
     * 设置Scroll View 预览 下一个封面宽度
     *
     * @param pagerWidth
     */
    private void setCoverWidths(int pagerWidth) {
        // Gives the two cover pages and the video page the same width, as the three-page scroll
        // view needs; onWidthChanged calls it again with the new width.
        ViewGroup.LayoutParams pagerParams = preCover.getLayoutParams();
        pagerParams.width = pagerWidth;
        preCover.setLayoutParams(pagerParams);
        pagerParams = nextCover.getLayoutParams();
        pagerParams.width = pagerWidth;
        nextCover.setLayoutParams(pagerParams);
        pagerParams = centerVideo.getLayoutParams();
        pagerParams.width = pagerWidth;
        centerVideo.setLayoutParams(pagerParams);
    }

    private void setupScrollGestures() {
        //设置Scroll View 3个pager宽度
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        setCoverWidths(size.x);
        ViewGroup.LayoutParams preParams = preCover.getLayoutParams();
        preParams.width = size.x;
        preCover.setLayoutParams(preParams);
        ViewGroup.LayoutParams nextParams = nextCover.getLayoutParams();
        nextParams.width = size.x;
        nextCover.setLayoutParams(nextParams);
        ViewGroup.LayoutParams centeParams = centerVideo.getLayoutParams();
        centeParams.width = size.x;
        centerVideo.setLayoutParams(centeParams);
        scrollView.setListener(new ThreePagerScrollView.PagerEdgeListener() {
            @Override
            public void onRightEdge() {
                //switch next video
                switchVideo(false);
            }

            @Override
            public void onLeftEdge() {
                //switch previous video
                showPreviousVideo();
            }

            @Override
            public boolean canGoLeft() {
                // Stepping back is allowed only past card 0. At position 0, this currentIndex()
                // call also starts a prepend load.
                return currentIndex() > 0;
            }

            @Override
            public boolean canGoRight() {
                PagedList<Card> cards = CardListCache.getInstance().getOrCreateList(currentChannelId);
                // For 5 cards, index 3 may go right and index 4 may not; an empty list never can.
                return cards != null && currentIndex() < cards.flushPending() - 1;
            }

            @Override
            public void onWidthChanged(int pagerWidth) {
                setCoverWidths(pagerWidth);
            }
        });
        scrollView.setGDListener(new ThreePagerScrollView.GestureCallback() {
            @Override
            public boolean onTap(MotionEvent event) {
                //单击窗口
                if (rightContent.getVisibility() == View.VISIBLE) {
                    ViewAnimations.slideOut(rightContent, screenWidth, 0);
                    setInfoVisible(false, true, true);
                } else {
                    setInfoVisible(!infoShown, true, true);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                //双击窗口
                playView.togglePlayPause();
                return false;
            }

            @Override
            public void onDrag(Point startPoint, float distanceX, float distanceY) {
                //调节音量和亮度
                if (startPoint != null) {
                    // Reads the current display width, not the field: drags that start on the left
                    // half change brightness, those on the right half change volume.
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;

                    // Only mainly vertical drags are handled; horizontal ones are left to the page
                    // scrolling.
                    if (Math.abs(distanceY) > Math.abs(distanceX)) {
                        Point size = new Point();
                        getWindowManager().getDefaultDisplay().getSize(size);
                        // 80% of the screen height maps to the full 0 to 1000 range. With a height
                        // of 1080 that is 864 px, so a distanceY of -86.4 gives a change of 0.1
                        // and a levelChange of 100.
                        float change = -distanceY / (size.y * 8 / 10);
                        int levelChange = (int) (change * 1000);
                        if (startPoint.x <= screenWidth / 2) {
                            int oldBrightness = brightnessLevel;
                            // The level is clamped to 0..1000 and divided by 1000 for the window,
                            // so 1000 is full brightness and 0 the darkest.
                            brightnessLevel = brightnessLevel + levelChange;
                            if (brightnessLevel > 1000) {
                                brightnessLevel = 1000;
                            }
                            if (brightnessLevel < 0) {
                                brightnessLevel = 0;
                            }
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.screenBrightness = ((float) brightnessLevel) / 1000;
                            getWindow().setAttributes(params);
                            // The hint appears only when the whole percent changes: 734 to 738
                            // shows nothing, 739 to 741 shows "74%".
                            if (brightnessLevel / 10 != oldBrightness / 10) {
                                showVolumeHint(true, brightnessLevel / 10 + "%");
                            }
                        } else if (startPoint.x > screenWidth / 2) {
                            int oldVolume = volumeLevel;
                            volumeLevel = volumeLevel + levelChange;
                            if (volumeLevel > 1000) {
                                volumeLevel = 1000;
                            }
                            if (volumeLevel < 0) {
                                volumeLevel = 0;
                            }
                            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // Integer steps: a maximum of 15 and a level of 500 set volume 7. The
                            // flags value 0 shows no system volume UI.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max * volumeLevel / 1000, 0);
                            if (volumeLevel / 10 != oldVolume / 10) {
                                showVolumeHint(false, volumeLevel / 10 + "%");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * USE scrollview show next cover
     *
     * @param direction
     */

    private void switchVideo(boolean direction) {
        // computeNextIndex moves the stored position on by one and wraps past the last card to 0,
        // so completion and swipes both step forward. playCurrent then plays that stored position.
        int index = computeNextIndex(direction);
        loadCover(nextHookCover, index);
        nextHookCover.setVisibility(View.VISIBLE);
        PlayView.userPaused = false;
        playView.release();
        playCurrent();
        PagedList<Card> cards = CardListCache.getInstance().getList(currentChannelId);
        if (cards != null) {
            // Loads more cards once the new index is within 3 of the end: with 20 cards, index 18
            // triggers a load because 18 > 17.
            if (index > cards.flushPending() - 3) {
                cards.loadMore(cardLoadCallback);
            }
        }
    }

    private void setInfoVisible(boolean visible, boolean showInfo, boolean showControls) {
        // Every call first cancels pending info fades, so a fade scheduled earlier cannot undo
        // this state.
        infoHandler.removeCallbacksAndMessages(null);
        this.infoShown = visible;
        // true fades infoView out and slides topContainer up by its own height; false brings both
        // back. showControls passes the same flag to the player's controls.
        if (visible) {
            ViewAnimations.fadeOut(infoView);
            ViewAnimations.slideOut(topContainer, 0, -topContainer.getHeight());
        } else {
            ViewAnimations.fadeIn(infoView);
            ViewAnimations.slideIn(topContainer, 0, -topContainer.getHeight());
        }
        if (showControls) {
            playView.setControlsVisible(visible, false, true);
        }
    }

    /**
     * Acts only on a visible view. It slides the view left by mDelta over 500 ms and makes it
     * INVISIBLE when the animation ends, so slideInView can run again.
     */
    private void slideOutView(final View target, int mDelta) {
        if (target != null && target.getVisibility() == View.VISIBLE) {
            borderHighlighter.markResetPending();
            TranslateAnimation animation = new TranslateAnimation(0, -mDelta, 0, 0);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (target != null) {
                        target.clearAnimation();
                        target.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            target.startAnimation(animation);
        }
    }

    /**
     * Acts only on a view that is not visible. The view stays INVISIBLE until the animation
     * starts, then shows and slides in from -mDelta; at the end the highlighter's border
     * background is restored.
     */
    private void slideInView(final View target, int mDelta) {
        if (target != null && target.getVisibility() != View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(-mDelta, 0, 0, 0);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (target != null) {
                        target.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (borderHighlighter != null) {
                        borderHighlighter.restoreBackground();
                    }
                    if (target != null) {
                        target.clearAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            target.setVisibility(View.INVISIBLE);
            target.startAnimation(animation);
        }
    }

    /**
     * USE scrollview show previous cover
     */
    private void showPreviousVideo() {
        // Steps the stored position back by one. At card 0 it stays 0 and starts a prepend load,
        // so the first card replays until earlier cards arrive.
        int index = computePreviousIndex();
        loadCover(preHookCover, index);
        preHookCover.setVisibility(View.VISIBLE);
        PlayView.userPaused = false;
        playView.release();
        playCurrent();
    }

    /**
     * 音量和亮度进度条
     *
     * @param brightness
     * @param value
     */
    private void showVolumeHint(boolean brightness, String value) {
        // Cancelling the pending hide keeps the hint up while a drag goes on; it disappears 1
        // second after the last change.
        textHideHandler.removeCallbacksAndMessages(null);
        textHolder.setVisibility(View.VISIBLE);
        //判断图标
        if (brightness) {
            centerIamge.setImageResource(R.mipmap.index_bright);
        } else {
            centerIamge.setImageResource(R.mipmap.index_voice);
        }
        centerText.setText(value);
        textHideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textHolder.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * 设置音量进度条
     */
    private void readVolumeLevel() {
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Converts the stream volume to the 0..1000 scale: 7 of 15 gives 466.
        volumeLevel = current * 1000 / max;
    }

    /**
     * 设置亮度进度条
     */
    private void readBrightnessLevel() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A negative screenBrightness means the window sets no brightness of its own; the drag
        // level then starts at 498.
        if (params.screenBrightness < 0) {
            brightnessLevel = 498;
        } else {
            // A window brightness of 0.35 gives a level of 350.
            brightnessLevel = (int) (params.screenBrightness * 1000);
        }
    }

    /**
     * Reading the index goes through the same write-back as stepping, so even this can clamp the
     * stored position or start a prepend load.
     */
    private int currentIndex() {
        return resolveCardIndex(0, false);
    }

    /**
     * Always steps +1 with wrap-around; the force argument plays no part.
     */
    private int computeNextIndex(boolean force) {
        return resolveCardIndex(1, true);
    }

    private int computePreviousIndex() {
        return resolveCardIndex(-1, false);
    }

    /**
     * Turns the stored position of the current channel into a card index. flag is -1, 0 or +1. A
     * channel with no stored position starts from 0. The result is written back to the positions
     * map, so every call, currentIndex() included, can move or clamp the stored position.
     */
    private int resolveCardIndex(int flag, boolean useCache) {
        // Without a channel or a list there is nothing to index, and card 0 is assumed.
        if (currentChannelId == null) {
            //no channel
            return 0;
        }
        PagedList<Card> cards = CardListCache.getInstance().getOrCreateList(currentChannelId);
        if (cards == null) {
            //no cards yet
            return 0;
        }
        // A channel with no stored position starts at 0 before flag is added.
        Integer current = CardListCache.getInstance().getPositions().get(currentChannelId);
        if (current == null) {
            current = 0;
        }
        current += flag;
        // A result of 0 (or a step back from 0) also starts a prepend load, and its onSuccess
        // moves the stored position on by the number of prepended cards, so it stays on the shown
        // card. Until then card 0 is played. A plain currentIndex() while the stored position is 0
        // also lands here.
        if (current <= 0) {
            /**
             *  fill pending data
             *  not support previous video
             */
            cards.loadMore(new PagedList.Listener<Card>() {
                @Override
                public void onStart(PagedList<Card> list, String error) {

                }

                @Override
                public void onError(PagedList<Card> list, String error) {

                }

                @Override
                public void onSuccess(PagedList<Card> list, int position) {
                    // prependPending gives the number of cards just put in front. Adding the
                    // stored position keeps the same card on screen: stored 0 with 10 prepended
                    // becomes 10.
                    int pendingNum = list.prependPending();
                    // Listeners queued on the same load find nothing left to prepend and keep it.
                    Integer shown = CardListCache.getInstance().getPositions().get(currentChannelId);
                    pendingNum += shown != null ? shown : 0;
                    CardListCache.getInstance().getPositions().put(currentChannelId, pendingNum);
                }

                @Override
                public void onFinish(PagedList<Card> list) {

                }
            });
            current = 0;
            CardListCache.getInstance().getPositions().put(currentChannelId, current);
        } else {
            // Past the end, a forward step (useCache) wraps to 0 and other calls clamp to the last
            // card. With 5 cards, stored 4 plus 1 becomes 0 for next, and stays 4 for
            // currentIndex.
            if (current >= cards.flushPending()) {
                if (useCache) {
                    //loop current range
                    current = 0;
                } else {
                    current = cards.flushPending() - 1;
                }
            }
            CardListCache.getInstance().getPositions().put(currentChannelId, current);
        }
        return current;
    }

    /**
     * 播放频道
     *
     * @param channelId
     */
    private void playChannelById(String channelId) {
        if (channelId == null) {
            return;
        }
        // An id missing from tabMap gives a null tab, which selectTab ignores.
        Tab tab = tabMap.get(channelId);
        selectTab(tab);
    }

    /**
     * 频道专辑选择tab逻辑
     *
     * @param tab
     */
    private void selectTab(Tab tab) {
        // Switches to the tab's channel at once if its list already has cards. Otherwise the
        // channel id is parked in pendingChannelId, and the switch happens in
        // cardLoadCallback.onSuccess. A null tab is ignored.
        if (tab == null) {
            return;
        }
        if (currentChannelId != null) {
        }
        // getOrCreateList is only tried when no list is cached yet; if it gives null too, nothing
        // changes.
        PagedList<Card> cards = CardListCache.getInstance().getList(tab.getDisplayId());
        if (cards == null) {
            //first init
            cards = CardListCache.getInstance().getOrCreateList(tab.getDisplayId());
        }
        if (cards == null) {
            return;
        }
        // An empty list cannot play yet: the id is parked as pending, cardLoadCallback is
        // registered on the list, and loading is shown until the load finishes.
        if (cards.flushPending() == 0) {
            //not ready
            if (currentChannelId != null && tab.getDisplayId() != null && currentChannelId.equals(tab.getDisplayId())) {
                pendingChannelId = currentChannelId;
            } else {
                pendingChannelId = tab.getDisplayId();
            }
            cards.addListener(cardLoadCallback);
            showLoading();
        } else {
            // With cards ready, the channel changes at once and plays from its stored position.
            currentChannelId = tab.getDisplayId();
            getAppComponent().post(new VideoEvent(1, null));
            playCurrent();
        }
    }

    /**
     * Order matters: loadTabs fills tabs, tabMap is rebuilt from them, then selectTabIndex
     * rebuilds the strip and finds the current channel's index. That tab is selected when it
     * differs from the current channel.
     */
    private void reloadTabs() {
        loadTabs();
        tabMap.clear();
        for (Tab tab : tabs) {
            tabMap.put(tab.getDisplayId(), tab);
        }
        //fix current channel id
        int index = selectTabIndex();
        // The bound check covers an empty tab list, where index 0 is not valid.
        if (index < tabs.size()) {
            Tab tab = tabs.get(index);
            if (currentChannelId == null || !tab.getDisplayId().equals(currentChannelId)) {
                selectTab(tab);
            }
        }
        highlightCurrentTab();
    }

    /**
     * 专辑layout
     *
     * @return
     */
    private int selectTabIndex() {
        // The strip is rebuilt from scratch on every reload, so old tab views never pile up.
        topTabsView.removeAllViews();
        if (tabs != null) {
            for (Tab tab : tabs) {
                topTabsView.addView(createTabView(tab));
            }
            //适应专辑宽度以满足横向右滑动
            matchTabWidth(topTabsView,topScrollView);
            // Returns the current channel's position among the tabs, or 0 when there is no current
            // channel or no tab has its id.
            if (currentChannelId != null) {
                //find index
                for (int i = 0; i < tabs.size(); i++) {
                    if (currentChannelId.equals(tabs.get(i).getDisplayId())) {
                        return i;
                    }
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * After the next layout pass, the scroll view's width becomes the smaller of the strip's width
     * and the display width minus 120 dp. For example, a 1920 px display at density 2 gives 1680,
     * so a 2000 px strip is cut to 1680. The listener removes itself, so this runs once per call.
     */
    private void matchTabWidth(final ViewGroup viewGroup,final View view) {
        viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                Point size = new Point();
                getWindowManager().getDefaultDisplay().getSize(size);
                int parentWidth = size.x - UiUtils.dpToPx(ScrollPlayActivity.this, 120);
                int currentWidth = viewGroup.getWidth();
                int matchWidth = viewGroup.getWidth() <= parentWidth ? currentWidth : parentWidth;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = matchWidth;
                view.setLayoutParams(layoutParams);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //this method was renamed in API 16+
                    viewGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    viewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private View createTabView(Tab tab) {
        // Inflated without a parent; topTabsView gives it its layout params when the view is
        // added.
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView title = (TextView) tabView.findViewById(R.id.title);
        title.setText(tab.getName());
        // The title view is stored as the tag, which is how highlightTab finds the text to
        // compare.
        tabView.setTag(title);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only refreshes the highlight; it does not change the channel.
                highlightCurrentTab();
            }
        });
        return tabView;
    }

    /**
     * playing tab highlight
     */
    private void highlightCurrentTab() {
        highlightTab(topTabsView);
    }

    /**
     * Tabs are matched by display name, not id, so every tab whose name equals the current tab's
     * name is highlighted.
     */
    private void highlightTab(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            Object obj = view.getTag();
            if (obj instanceof TextView) {
                String tag = ((TextView) obj).getText().toString();
                Tab tab = tabMap.get(currentChannelId);
                if (tab != null && tag != null && tab.getName().equals(tag)) {
                    ((TextView) obj).setBackgroundResource(R.drawable.radius_background_alpha_blue);
                } else {
                    ((TextView) obj).setBackgroundResource(R.color.translucent);
                }
            }
        }
    }

    /**
     * 专辑 Tab
     */
    private void loadTabs() {
        // Tabs without a name or display id are skipped, and the rest are added as frozen copies.
        tabs.clear();
        ChannelRepository.getInstance().loadLocalTabs(new ChannelRepository.OnTabsLoadedListener() {
            @Override
            public void onTabsLoaded(List<Tab> tabs) {
                if (tabs != null) {
                    for (Tab tab : tabs) {
                        if (tab.getName() == null || tab.getDisplayId() == null) {
                            continue;
                        }
                        Tab freezeTab = tab.freeze();
                        ScrollPlayActivity.this.tabs.add(freezeTab);
                    }
                }
            }
        });
        // A pending tab from TabState goes first, which makes reloadTabs pick it when
        // currentChannelId has been cleared.
        Tab remote = TabState.getInstance().getTab();
        if (remote != null) {
            tabs.add(0, remote);
        }
        if (DownloadManager.getInstance().hasCompleted()) {
            //add local tab, first when network not available
            DownloadManager.getInstance().getLocalList();
            // The local download tab goes second, or first when the list is empty, or when there
            // is no pending tab and Wi-Fi is not connected.
            int index = tabs.size() > 0 ? 1 : 0;
            if (remote == null && !HttpUtils.isWifiConnected(this)) {
                index = 0;
            }
            tabs.add(index, DownloadManager.getInstance().createLocalTab());
        }
        Set<String> idMap = new HashSet<String>();
        // Removes later tabs whose display id was already seen, stepping i back after each removal
        // so the next tab is not skipped. The first occurrence wins, so the pending tab at 0 is
        // the one kept.
        for (int i = 0; i < tabs.size() && i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            if (idMap.contains(tab.getDisplayId())) {
                tabs.remove(i);
                i--;
            } else {
                idMap.add(tab.getDisplayId());
            }
        }
    }

    private void onPlayReady() {

    }

    private void playCurrent() {
        // Cancelling first keeps an old fade from firing in the middle of the new card.
        infoHandler.removeCallbacksAndMessages(null); //finish previous
        /**
         * 设置隐藏播出信息
         */
        setInfoVisible(true, false, false);
        PagedList<Card> cards = CardListCache.getInstance().getOrCreateList(currentChannelId);
        // Each currentIndex() call here resolves the same stored position. At position 0, every
        // call also starts a prepend load.
        if (cards != null && currentIndex() >= 0 && currentIndex() < cards.flushPending()) {
            showCardInfo(cards.get(currentIndex()));
            playView.setSource(currentChannelId);
            Tab tab = tabMap.get(currentChannelId);
            // Tabs marked NotCutVideo lock the player's controls, as the single-card tab does;
            // tabs that are not in tabMap unlock them.
            if (tab != null && tab.getNotCutVideo() > 0) {
                //lock slide and play
                playView.setControlsLocked(true);
            } else {
                playView.setControlsLocked(false);
            }
            if (infoShown) {
                infoHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewAnimations.fadeOut(infoView);
                    }
                }, 3000);
            }
            // The card is handed over after the source and lock are set. Then the cover is
            // refreshed and playback resumes.
            playView.setCard(cards.get(currentIndex()));
            playView.refreshCover();
            playView.onResume();
            // infoView is made visible now and again after 300 ms; the fade above takes it out
            // after 3 s.
            infoView.setVisibility(View.VISIBLE);
            infoHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    infoView.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
        /**
         * 预览下一个视频
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                preHookCover.setVisibility(View.INVISIBLE);
                nextHookCover.setVisibility(View.INVISIBLE);
                loadCover(preCover, currentIndex() - 1);
                loadCover(nextCover, currentIndex() + 1);
                loadCover(preHookCover, currentIndex() - 1);
                loadCover(nextHookCover, currentIndex() + 1);
            }
        }, 200);
    }

    private void loadCover(SimpleDraweeView draweeView, int index) {
        PagedList<Card> cards = CardListCache.getInstance().getOrCreateList(currentChannelId);
        // An index outside the list clears the image: on the first card, index -1 gives previous
        // covers with no image.
        if (cards == null || index < 0 || index >= cards.flushPending()) {
            draweeView.setImageURI((String) null);
            return;
        }
        Card card = cards.get(index);
        // Uses the card's original cover URL, which Fresco loads into the view.
        String url = card.getCover().getOrigin();
        draweeView.setImageURI(url);
    }

    /**
     * Shows the card's name in the title and hands the card to the comment panel, which follows
     * the playing card.
     */
    private void showCardInfo(Card card) {
        title.setText(card.getName());
        if (commentFragment != null) {
            commentFragment.setCard(card);
        }
    }

    /**
     * The comment panel's actions on this screen. PlayView offers no seek to a second and no
     * playback position, so timeline entries neither seek nor show the playing entry here.
     */
    private CommentFragment.CommentListener createCommentListener() {
        // Panel actions become toasts or navigate routes. The search route encodes the text, so
        // spaces and symbols survive in the query.
        return new CommentFragment.CommentListener() {
            @Override
            public void onCommentPosted() {
            }

            @Override
            public void onInfoTabChanged(int tip) {
                showToast(tip);
            }

            @Override
            public void onSeek(long time) {
            }

            @Override
            public void onTagClicked(String text) {
                showToast(text);
            }

            @Override
            public long getPlaybackTime() {
                return -1;
            }

            @Override
            public void onUrlOpened(String text) {
                navigate("amaze://search?query=" + Uri.encode(text));
            }

            @Override
            public void onCollectClicked() {
                navigate("amaze://login");
            }

            @Override
            public boolean isFollowing() {
                // Following here simply reports whether the player has the video stored locally.
                return playView.isCachedLocally();
            }

            @Override
            public void onPlayClicked() {
                // Opens the author's user page only when a card and its author are both present.
                if (playView.getCard() != null && playView.getCard().getAuthor() != null) {
                    navigate("amaze://userinfo", playView.getCard().getAuthor());
                }
            }

            @Override
            public void onDetailClicked() {
                navigate("amaze://my-download");
            }
        };
    }

    /**
     * 1000ms计时器
     */
    public class ClockThread extends Thread {
        /**
         * Posts message 1 to clockHandler roughly every second, until onDestroy interrupts it.
         */
        public void run() {
            // Sleeps before each send, so the first tick comes about 1 second after start. An
            // interrupt during the sleep breaks the loop.
            super.run();
            while (true) {
                try {
                    Thread.sleep(1000);
                    // Each tick sends a new message with what = 1, the only case clockHandler acts
                    // on.
                    Message msg = new Message();
                    msg.what = 1;
                    clockHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }
}
