/*
 * Plays back viewer reactions in step with a video. Timed feels for a video are loaded and kept by
 * playback second, and a 250 ms loop keyed to the current second shows each second's plain feels
 * as floating bubbles and its gifts as sliding banners. startFeels must run first to set the
 * container, bubble view and playback control; startLoop then drives tick until stopLoop, a failed
 * playback check, or the container detaching. recordFeel adds the user's own reactions three
 * seconds ahead into the same map. Gift banners come from a reusable pool and sit in an ordered
 * list of on-screen rows, newest at index 0, normally at most three.
 */
package com.selnevo.amaze.model.feel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.models.Feel;
import com.selnevo.amaze.model.models.FeelItem;
import com.selnevo.amaze.model.models.GiftItem;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.models.VideoFeels;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.detail.widgets.BubbleView;
import com.selnevo.support.framework.info.AppInfoManager;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.UiUtils;
import com.selnevo.support.ui.ViewAnimations;
import com.selnevo.support.video.VideoPlaybackControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FeelManager {
    /**
     * Double-checked singleton; volatile so a thread that reads a non-null field also sees the
     * finished object.
     */
    private static volatile FeelManager instance;

    /**
     * primaryFeels and secondaryFeels form one index range in getFeelItem, secondary entries
     * first.
     */
    private List<GiftType> primaryFeels = new ArrayList<>();
    private List<GiftType> secondaryFeels = new ArrayList<>();
    /**
     * An id present here is handled as a gift by recordFeel and showGift; any other id is a plain
     * feel.
     */
    private Map<Integer, GiftType> giftTypes = new HashMap<>();
    /**
     * Bubble image per feel id, read by showFeel.
     */
    private Map<Integer, Drawable> feelDrawables = new HashMap<>();
    private RelativeLayout container;
    private BubbleView bubbleView;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static FeelManager getInstance() {
        if (instance == null) {
            synchronized (FeelManager.class) {
                if (instance == null) {
                    instance = new FeelManager();
                }
            }
        }
        return instance;
    }

    private FeelManager() {

    }

    /**
     * Treats secondaryFeels followed by primaryFeels as one list: with 2 secondary and 3 primary,
     * position 1 gives secondary[1], position 3 gives primary[1], and position 5 or more gives
     * null.
     */
    public GiftType getFeelItem(int position) {
        if (position < secondaryFeels.size()) {
            return secondaryFeels.get(position);
        } else {
            if ((position - secondaryFeels.size()) < primaryFeels.size()) {
                return primaryFeels.get(position - secondaryFeels.size());
            } else {
                return null;
            }
        }
    }

    /**
     * Runs the randomly delayed bubble shows posted by tick; released separately from loopHandler
     * in releaseViews.
     */
    private Handler feelHandler = new Handler();
    private VideoPlaybackControl videoControl;
    /**
     * Maps a playback second to that second's Feel; filled by cacheFeels and recordFeel and read
     * by tick, with the map itself as the lock for writers.
     */
    private Map<Integer, Feel> feelsByTime = new HashMap<>();

    /**
     * Ties the manager to one screen: stores the playback control, container and bubble view,
     * tunes the bubble animation, and registers a detach listener that releases them. The map is
     * cleared at once so feels of a previous video cannot show, then refilled when the feel list
     * for videoId arrives; a failed load leaves it empty.
     */
    public void startFeels(BubbleView bubble, RelativeLayout container, String videoId, VideoPlaybackControl videoControl) {
        this.videoControl = videoControl;
        this.container = container;
        this.bubbleView = bubble;
        // Bubbles sway 70 dp, run 3000 ms with no start delay, are capped at 100 on screen and
        // drawn 40 by 40 dp.
        bubble.setSwayDistance(UiUtils.dpToPx(container.getContext(), 70));
        bubble.setDelay(0);
        bubble.setDuration(3000);
        bubble.setScale(1.5f, 0.0f);
        bubble.setMaxHeartNum(100);
        bubble.setSize(UiUtils.dpToPx(container.getContext(), 40), UiUtils.dpToPx(container.getContext(), 40));
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removes itself first so the listener fires only once; releaseViews then ignores
                // a container that is no longer the current one.
                v.removeOnAttachStateChangeListener(this);
                releaseViews(v);
            }
        });

        feelsByTime.clear();
        VideoRepository.getInstance().loadFeelList(videoId, new HttpUtils.ResultListener<VideoFeels>() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(VideoFeels result) {
                // cacheFeels replaces the whole map, so feels added by recordFeel before this
                // response arrives are dropped.
                cacheFeels(result.getVideoFeels());
            }
        });
    }

    /**
     * Quarter of the current second that tick is handling, always 0 to 3.
     */
    private int phase = 0;
    /**
     * Cleared by stopLoop or releaseViews; tick stops rescheduling itself once it is false.
     */
    private boolean running;
    /**
     * Drops any tick already posted before calling tick directly, so calling startLoop twice does
     * not run two loops side by side.
     */
    public void startLoop() {
        running = true;
        phase = 0;
        loopHandler.removeCallbacksAndMessages(null);
        tick();
    }

    /**
     * Only clears the flag; a tick already posted still runs once, finds running false and does
     * not post again.
     */
    public void stopLoop() {
        running = false;
    }

    /**
     * Last playback second each phase acted on; a phase that comes round again within the same
     * second skips it, and -1 lets second 0 show after a restart.
     */
    private int lastShownSec0 = -1;
    private int lastShownSec1 = -1;
    private int lastShownSec2 = -1;
    private int lastShownSec3 = -1;

    // Each second's feels and gifts are spread over four 250 ms phases.
    private void tick() {
        // The next tick is posted only inside this check, so a paused, unprepared or missing
        // player ends the loop until startLoop is called again.
        if (running && videoControl != null && videoControl.isPrepared() && videoControl.isPlaying() && feelsByTime != null) {
            int sec = videoControl.getCurrentSecond();
            // Picks the slot for the current phase; since phase stays within 0 to 3, the trailing
            // 0 branch is not reached.
            boolean changed = sec != (phase == 0 ? lastShownSec0
                    : phase == 1 ? lastShownSec1
                    : phase == 2 ? lastShownSec2
                    : phase == 3 ? lastShownSec3 : 0);
            // The phase is marked as handled even when this second has no entry, so an empty
            // second is not looked up again by the same phase.
            if (sec >= 0 && changed && videoControl.isPlaying()) {
                if (phase == 0) lastShownSec0 = sec;
                else if (phase == 1) lastShownSec1 = sec;
                else if (phase == 2) lastShownSec2 = sec;
                else if (phase == 3) lastShownSec3 = sec;

                Feel feel = feelsByTime.get(sec);
                if (feel != null) {
                    if (feel.getFeels() != null && feel.getFeels().size() > 0) {
                        for (int i = 0; i < feel.getFeels().size(); ++i) {
                            final FeelItem item = feel.getFeels().get(i);
                            // Feel items are split across phases by id, so id 6 shows in phase 2;
                            // each gets a random delay under 200 ms so one phase's bubbles do not
                            // start together.
                            if (item.getId() % 4 == phase) {
                                feelHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFeel(item);
                                    }
                                }, (int) (Math.random() * 200));
                            }
                        }
                    }

                    if (feel.getGifts() != null && feel.getGifts().size() > 0) {
                        // Gifts are split by list index, index i in phase i % 4. A gift whose id
                        // and sender nickname match an on-screen banner adds its count to that
                        // banner's combo instead, and every matching banner is bumped, not only
                        // the first.
                        List<GiftItem> remains = new ArrayList<>();
                        for (int i = 0; i < feel.getGifts().size(); ++i) {
                            if (i % 4 == phase) {
                                boolean merged = false;
                                for (int j = 0; j < activeGiftViews.size(); ++j) {
                                    if (activeGiftViews.get(j).matches(feel.getGifts().get(i))) {
                                        activeGiftViews.get(j).addCombo(feel.getGifts().get(i).getCount());
                                        merged = true;
                                    }
                                }
                                if (!merged) {
                                    remains.add(feel.getGifts().get(i));
                                }
                            }
                        }

                        // At most one new banner per phase: one unmerged gift is picked at random,
                        // with an index in 0 to size-1, and the other unmerged gifts of this phase
                        // are not shown.
                        if (remains.size() > 0) {
                            showGift(remains.get((int) (remains.size() * Math.random())));
                        }
                    }
                }
            }

            // Four ticks of 250 ms walk phases 0 to 3, so one full cycle spans about one playback
            // second.
            loopHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phase++;
                    if (phase >= 4) phase = 0;
                    tick();
                }
            }, 250);
        }
    }

    private Handler loopHandler = new Handler();

    /**
     * Counts one tap of feel or gift id in the entry three seconds after sec, e.g. sec 10 goes to
     * second 13, so the reaction plays back when tick reaches it. Plain feels are counted at once;
     * gifts are counted only when fetchUser answers, so the banner can carry the sender's
     * nickname.
     */
    public void recordFeel(final int id, int sec) {
        final int timeSec = sec + 3;
        Feel feel;
        // Lookup and insert share the map lock with cacheFeels, so each second keeps a single Feel
        // object.
        synchronized (feelsByTime) {
            feel = feelsByTime.get(timeSec);
            if (feel == null) {
                feel = new Feel();
                feel.setTimeSec(timeSec);
                feelsByTime.put(timeSec, feel);
            }
        }

        if (giftTypes.get(id) == null) {
            if (feel.getFeels() == null) {
                feel.setFeels(new ArrayList<FeelItem>());
            }

            int index = -1;
            // Repeated taps on one id in one second raise a single item's count instead of adding
            // items; two taps give a count two higher.
            for (int i = 0; i < feel.getFeels().size(); ++i) {
                if (feel.getFeels().get(i).getId() == id) {
                    index = i;
                }
            }

            FeelItem item;
            if (index >= 0) {
                item = feel.getFeels().get(index);
            } else {
                item = new FeelItem();
                item.setId(id);
                feel.getFeels().add(item);
            }

            item.setCount(item.getCount() + 1);
        } else {
            final Feel giftFeel = feel;
            // Until this callback runs, the gift is absent from the entry, so a tick reaching that
            // second earlier does not show it.
            AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
                @Override
                public void onUser(User user) {
                    if (giftFeel.getGifts() == null) {
                        giftFeel.setGifts(new ArrayList<GiftItem>());
                    }

                    int index = -1;
                    for (int i = 0; i < giftFeel.getGifts().size(); ++i) {
                        if (giftFeel.getGifts().get(i).getId() == id) {
                            index = i;
                        }
                    }

                    GiftItem item;
                    if (index >= 0) {
                        item = giftFeel.getGifts().get(index);
                    } else {
                        item = new GiftItem();
                        item.setId(id);
                        // Only id 1 gets a display name, picked by app language; every other id
                        // gets an empty name.
                        if (id == 1) {
                            if (AppInfoManager.getInstance().isChinese()) {
                                item.setName("五色花");
                            } else {
                                item.setName("five-color flower");
                            }
                        } else {
                            item.setName("");
                        }
                        UserInfo userInfo = new UserInfo();
                        // Without a signed-in user the nickname falls back to a fixed
                        // language-dependent label, which GiftView.matches then compares like any
                        // other nickname.
                        if (user != null && user.getUserInfo() != null) {
                            userInfo.setNickname(user.getUserInfo().getNickname());
                        } else {
                            if (AppInfoManager.getInstance().isChinese()) {
                                userInfo.setNickname("未登录用户");
                            } else {
                                userInfo.setNickname("Anonymous");
                            }
                        }
                        item.setUser(userInfo);
                        giftFeel.getGifts().add(item);
                    }

                    item.setCount(item.getCount() + 1);
                }
            });
        }
    }

    /**
     * Rebuilds the map from the server list; a null list leaves it empty, and a second listed
     * twice keeps the later Feel.
     */
    private void cacheFeels(List<Feel> feels) {
        synchronized (feelsByTime) {
            feelsByTime.clear();
            if (feels != null) {
                for (int i = 0; i < feels.size(); ++i) {
                    Feel feel = feels.get(i);
                    feelsByTime.put(feel.getTimeSec(), feel);
                }
            }
        }

    }

    /**
     * newGiftOffset is the top margin a new banner enters at; firstSlotOffset and secondSlotOffset
     * are where the current first and second banners move when a new one pushes them down.
     */
    private int newGiftOffset;
    private int firstSlotOffset;
    private int secondSlotOffset;
    /**
     * Finished banners return here for reuse; activeGiftViews holds those on screen, newest at
     * index 0.
     */
    private Queue<GiftView> giftViewPool = new ConcurrentLinkedQueue<>();
    private List<GiftView> activeGiftViews = new LinkedList<>();

    /**
     * Gifts whose id is not in giftTypes are ignored. Otherwise a pooled or new banner is bound
     * and a row is sought: with fewer than three banners the others slide down and it enters at
     * newGiftOffset; with three, the third, then second, then first is checked, a banner with a
     * pending combo is spared once (the check clears its flag) and the first one without is faded
     * out and replaced. If all three had pending combos, the banner goes straight back to the pool
     * and this gift is not shown.
     */
    private void showGift(final GiftItem item) {
        if (giftTypes.get(item.getId()) != null) {
            GiftView view = giftViewPool.poll();
            if (view == null) {
                view = new GiftView(container.getContext());
                Log.v("giftview", "create");
            } else {
                Log.v("giftview", "reuse");
            }

            view.bind(item, giftTypes.get(item.getId()).getImageUrl());

            int topOffset = 0;
            synchronized (activeGiftViews) {
                // More than three active banners are faded out and removed from the end until
                // three remain.
                if (activeGiftViews.size() > 3) {
                    for (int i = activeGiftViews.size() - 1; i >= 3; --i) {
                        ViewAnimations.fadeOut(activeGiftViews.get(i).getRootView());
                        activeGiftViews.remove(i);
                    }
                }

                if (activeGiftViews.size() < 3) {
                    topOffset = newGiftOffset;
                    // Shifting index 0 to the first slot and index 1 to the second frees the top
                    // row for the banner added at index 0 below.
                    if (activeGiftViews.size() > 0) {
                        activeGiftViews.get(0).slideTo(firstSlotOffset);
                    }
                    if (activeGiftViews.size() > 1) {
                        activeGiftViews.get(1).slideTo(secondSlotOffset);
                    }
                }

                if (topOffset == 0 && activeGiftViews.size() > 2) {
                    GiftView third = activeGiftViews.get(2);
                    if (third.takeComboPending() == false) {
                        topOffset = newGiftOffset;
                        ViewAnimations.fadeOut(third.getRootView());
                        activeGiftViews.remove(2);
                        if (activeGiftViews.size() > 0) {
                            activeGiftViews.get(0).slideTo(firstSlotOffset);
                        }
                        if (activeGiftViews.size() > 1) {
                            activeGiftViews.get(1).slideTo(secondSlotOffset);
                        }
                    }
                }

                if (topOffset == 0 && activeGiftViews.size() > 1) {
                    GiftView second = activeGiftViews.get(1);
                    if (second.takeComboPending() == false) {
                        topOffset = newGiftOffset;
                        ViewAnimations.fadeOut(second.getRootView());
                        activeGiftViews.remove(1);
                        if (activeGiftViews.size() > 0) {
                            activeGiftViews.get(0).slideTo(firstSlotOffset);
                        }
                    }
                }

                if (topOffset == 0 && activeGiftViews.size() > 0) {
                    GiftView first = activeGiftViews.get(0);
                    if (first.takeComboPending() == false) {
                        topOffset = newGiftOffset;
                        ViewAnimations.fadeOut(first.getRootView());
                        activeGiftViews.remove(0);
                    }
                }
            }

            // A topOffset of 0 means no row was freed for this banner.
            if (topOffset > 0) {
                activeGiftViews.add(0, view);

                view.setTopOffset(topOffset);
                // When the banner leaves on its own it removes itself from the active list and
                // returns to the pool.
                view.show(container, new GiftView.OnGiftRemovedListener() {
                    @Override
                    public void onRemoved(GiftView view) {
                        synchronized (activeGiftViews) {
                            activeGiftViews.remove(view);
                        }
                        Log.v("giftview", "back");
                        giftViewPool.add(view);
                    }
                });
            } else {
                Log.v("giftview", "back2");
                giftViewPool.add(view);
            }
        }
    }

    /**
     * Caps the count at 10 and releases that many hearts with the id's drawable at x = bubble
     * width minus 42 dp, y = bubble height; e.g. a count of 25 gives 10 hearts.
     */
    private void showFeel(FeelItem item) {
        int count = item.getCount();
        if (count > 10) count = 10;
        bubbleView.addHeart(feelDrawables.get(item.getId()), bubbleView.getWidth() - UiUtils.dpToPx(container.getContext(), 42), bubbleView.getHeight(), count);
    }

    /**
     * Drops the screen's views once its container leaves the window. A newer container is kept.
     */
    private void releaseViews(View detached) {
        if (container != detached) return;
        running = false;
        // Both handlers are emptied so no posted tick or bubble runs against the fields nulled
        // below.
        loopHandler.removeCallbacksAndMessages(null);
        feelHandler.removeCallbacksAndMessages(null);
        synchronized (activeGiftViews) {
            for (GiftView view : activeGiftViews) {
                // Each banner's timers and listener are dropped so a pending slide-out cannot
                // return it to the pool, which is cleared next.
                view.handler.removeCallbacksAndMessages(null);
                view.removeListener = null;
            }
            activeGiftViews.clear();
        }
        giftViewPool.clear();
        container = null;
        bubbleView = null;
        videoControl = null;
    }

    /**
     * One gift banner with sender, gift image, name and combo count: it slides in from the right,
     * stays 2 s after its last animation, slides out and reports removal once.
     */
    public static class GiftView {
        public interface OnGiftRemovedListener {
            public void onRemoved(GiftView view);
        }

        private View rootView;
        @BindView(R.id.name)
        public TextView nameTextView;
        @BindView(R.id.feel)
        public SimpleDraweeView feelView;
        @BindView(R.id.combo)
        public TextView combo;
        @BindView(R.id.gift)
        public TextView gift;
        @BindView(R.id.avatar)
        public SimpleDraweeView avatar;

        /**
         * Cleared after its first call, so each show reports removal at most once.
         */
        private OnGiftRemovedListener removeListener;
        /**
         * Holds this banner's 2 s hold timer; slideTo and addCombo cancel it to restart the wait.
         */
        private Handler handler = new Handler();
        /**
         * True from show until the hold timer fires; slideTo and addCombo do nothing while it is
         * false.
         */
        private boolean animating = false;
        private int topOffset = 0;
        /**
         * Set by addCombo and cleared by takeComboPending or the hold timer; it spares the banner
         * from one eviction in showGift.
         */
        private boolean comboPending = false;
        private GiftItem giftItem;
        public int comboCount = 1;

        /**
         * Inflates without a parent so show can attach the view to any container; ButterKnife then
         * fills the bound fields.
         */
        public GiftView(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.feel_view, null);
            ButterKnife.bind(this, rootView);
        }

        /**
         * Returns the flag and clears it, so a second call without a new combo returns false.
         */
        public boolean takeComboPending() {
            boolean take = false;
            if (comboPending) {
                comboPending = false;
                take = true;
            }
            return take;
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * True only for the same gift id sent by the same nickname, with both items and users
         * present.
         */
        public boolean matches(GiftItem giftItem) {
            return this.giftItem != null && giftItem != null && this.giftItem.getId() == giftItem.getId()
                    && this.giftItem.getUser() != null
                    && giftItem.getUser() != null && this.giftItem.getUser().getNickname().equals(giftItem.getUser().getNickname());
        }

        /**
         * Fills the banner from a gift item and image url; the combo text reads xN only above 1,
         * so count 3 shows x3 and count 1 leaves it empty.
         */
        public void bind(GiftItem giftItem, String url) {
            this.giftItem = giftItem;
            if (this.giftItem.getUser() != null) {
                nameTextView.setText(this.giftItem.getUser().getNickname());
                avatar.setImageURI(this.giftItem.getUser().getAvatarImage());
            } else {
                nameTextView.setText("");
                avatar.setImageURI((String) null);
            }
            gift.setText(giftItem.getName());
            // Autoplay lets animated gift images play as soon as they load.
            com.facebook.drawee.interfaces.DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(url).setAutoPlayAnimations(true)
                    .build();
            feelView.setController(controller);

            comboCount = this.giftItem.getCount();
            if (comboCount > 1) {
                combo.setText("x" + comboCount);
            } else {
                combo.setText("");
            }
        }

        public void setTopOffset(int offset) {
            topOffset = offset;
        }

        /**
         * Detaches the view from any old parent, adds it invisible at topOffset aligned right,
         * slides it in over 210 dp, holds 2 s, then slides it out and calls the listener. If
         * slideOut returns false the listener is called at once so the view still returns to the
         * pool.
         */
        public void show(RelativeLayout layout, OnGiftRemovedListener onRemovedListener) {
            animating = true;
            removeListener = onRemovedListener;

            if (rootView.getParent() != null && rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }

            rootView.setVisibility(View.INVISIBLE);
            layout.addView(rootView);

            //slide in
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rootView.getLayoutParams());
            params.setMargins(0, topOffset, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rootView.setLayoutParams(params);

            ViewAnimations.slideIn(rootView, UiUtils.dpToPx(rootView.getContext(), 210), 0, new ViewAnimations.AnimationCallback() {
                @Override
                public void onComplete() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animating = false;
                            if (ViewAnimations.slideOut(rootView, UiUtils.dpToPx(rootView.getContext(), 210), 0, new ViewAnimations.AnimationCallback() {
                                @Override
                                public void onComplete() {
                                    if (removeListener != null) {
                                        removeListener.onRemoved(GiftView.this);
                                        removeListener = null;
                                    }
                                }
                            }) == false) {
                                if (removeListener != null) {
                                    removeListener.onRemoved(GiftView.this);
                                    removeListener = null;
                                }
                            }
                        }
                    }, 2000);
                }
            });
        }

        /**
         * Moves an animating banner to a new row: the hold timer is cancelled, a 200 ms translate
         * runs by the difference (from 0 to 120 px it moves 120 px down), then the margin takes
         * the new offset and a fresh 2 s hold starts before sliding out.
         */
        public void slideTo(final int offset) {
            if (animating && topOffset != offset) {
                handler.removeCallbacksAndMessages(null);
                TranslateAnimation move = new TranslateAnimation(0f, 0f, 0f, (float) (offset - topOffset));
                move.setDuration(200);
                move.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (rootView != null) {
                            // The translation is cleared before the margin changes so the view
                            // ends at the new row only once.
                            rootView.clearAnimation();
                        }
                        // A banner taken off its parent meanwhile is neither repositioned nor
                        // given a new hold timer.
                        if (rootView.getParent() != null) {
                            topOffset = offset;
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rootView.getLayoutParams());
                            params.setMargins(0, topOffset, 0, 0);
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            rootView.setLayoutParams(params);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animating = false;
                                    comboPending = false;
                                    if (ViewAnimations.slideOut(rootView, UiUtils.dpToPx(rootView.getContext(), 220), 0, new ViewAnimations.AnimationCallback() {
                                        @Override
                                        public void onComplete() {
                                            if (removeListener != null) {
                                                removeListener.onRemoved(GiftView.this);
                                                removeListener = null;
                                            }
                                        }
                                    }) == false) {
                                        if (removeListener != null) {
                                            removeListener.onRemoved(GiftView.this);
                                            removeListener = null;
                                        }
                                    }
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rootView.startAnimation(move);
            }
        }

        /**
         * Adds delta to the combo and plays a 100 ms pop on the count, scaling from 2.5 to 1 and
         * fading in from 0.2; the hold timer restarts, so each combo keeps the banner up 2 s
         * longer. Nothing happens if the banner is no longer animating or delta is not positive.
         */
        public void addCombo(final int delta) {
            if (animating && delta > 0) {
                comboPending = true;
                handler.removeCallbacksAndMessages(null);
                comboCount += delta;
                ScaleAnimation scale = new ScaleAnimation(2.5f, 1.0f, 2.5f, 1.0f);
                scale.setDuration(100);
                AlphaAnimation fade = new AlphaAnimation(0.2f, 1.0f);
                fade.setDuration(100);
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(scale);
                set.addAnimation(fade);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The new count is set as the pop starts, so it appears already enlarged.
                        combo.setText("x" + comboCount);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (combo != null) {
                            combo.clearAnimation();
                        }

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animating = false;
                                comboPending = false;
                                if (ViewAnimations.slideOut(rootView, UiUtils.dpToPx(rootView.getContext(), 220), 0, new ViewAnimations.AnimationCallback() {
                                    @Override
                                    public void onComplete() {
                                        if (removeListener != null) {
                                            removeListener.onRemoved(GiftView.this);
                                            removeListener = null;
                                        }
                                    }
                                }) == false) {
                                    if (removeListener != null) {
                                        removeListener.onRemoved(GiftView.this);
                                        removeListener = null;
                                    }
                                }
                            }
                        }, 2000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                combo.startAnimation(set);
            }
        }
    }

}
