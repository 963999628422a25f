/*
 * Wraps an inflated playback layout around a VideoPlaybackControl. It owns the play/pause buttons,
 * seek bar, cover frame, logos and control overlay, and it reports playback milestones to a Host.
 * Playback runs through fetchPlayUrl or play into preparePlayback, which refreshes an expired play
 * URL and then posts a VideoEvent whose VideoHolder builds and wires the player when createPlayer
 * is called. After that, player callbacks drive the UI: hiding the first frame, firing timeline
 * marks, keeping the screen on, one detail reload and retry per card, and saving resume positions.
 * The paused flag gates play(), so the play button, togglePlayPause and onResume clear it first;
 * setCard must supply a card before preparePlayback does anything.
 */
package com.selnevo.amaze.module.play.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.event.VideoEvent;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.common.IpAddressProvider;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.download.DownloadManager;
import com.selnevo.amaze.model.feel.FeelManager;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Timeline;
import com.selnevo.amaze.model.setting.SettingEntity;
import com.selnevo.amaze.model.setting.SettingManager;
import com.selnevo.amaze.module.detail.share.PlayTracker;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.ui.ViewAnimations;
import com.selnevo.support.video.VideoHolder;
import com.selnevo.support.video.VideoPlaybackControl;
import com.selnevo.support.video.PlayerHost;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;

public class PlayView {
    @BindView(R.id.pause)
    ImageButton pauseButton;
    @BindView(R.id.play)
    ImageButton playButton;
    @BindView(R.id.progress_bar)
    SimpleDraweeView progressBar;
    @BindView(R.id.video_container)
    ViewGroup videoHolder;
    @BindView(R.id.play_area)
    FrameLayout playAreaView;
    @BindView(R.id.seek_bar)
    SeekBar timeBar;
    @BindView(R.id.current)
    TextView currentTimeView;
    @BindView(R.id.shown_time)
    TextView shownTime;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.cover)
    SimpleDraweeView firstFrame;
    @BindView(R.id.bottom_control_bar)
    View bottomControlBar;
    @BindView(R.id.tv_logo)
    ImageView tvLogo;
    @BindView(R.id.tv_fake_logo)
    ImageView tvFakeLogo;
    @BindView(R.id.combo_text_view)
    TextView comboTextView;
    @BindView(R.id.mask)
    View mask;

    /**
     * Set to false when togglePlayPause pauses and to true when it resumes or when onResume
     * refetches the play URL.
     */
    public boolean autoPlay = true;

    private Host host;
    /**
     * Text views collected for the widget; nothing in this class adds to or reads the list.
     */
    private List<TextView> textViews = new LinkedList<>();
    /**
     * Assigned only inside createPlayer, so it stays null until the posted VideoHolder has built a
     * player; callers such as fastForward and rewind dereference it directly.
     */
    private VideoPlaybackControl player;
    private Card card;
    private View rootView;
    private boolean seekPending = false;

    private Handler uiHandler = new Handler();
    private Handler hideHandler = new Handler();
    private boolean paused = false;
    /**
     * Last whole playback second reported by onProgress, -1 before any progress; multiplied by
     * 1000 when resumeSeek seeks back to it.
     */
    private int playPosition = -1;
    /**
     * Set by onPlayStart after it has already hidden the cover, so the next position change in
     * onProgress consumes the flag instead of starting a second hide animation.
     */
    private boolean skipFirstFrameHide = false;
    private boolean resumeSeek = false; // should we seek to playPosition after refreshing card?
    /**
     * Second at which the first-frame and spinner updates last ran; reset to 0 each time a new
     * player is prepared, and used as the key for timeline marks.
     */
    private int lastPosition = 0;
    private int elapsed = 0;
    private String direction;
    private boolean cardRefreshed; // this flag indicates whether we have fetched the detail
    /**
     * Mirrors the last value passed to setControlsVisible; onPlayStart checks it to decide whether
     * to schedule the 5-second auto call.
     */
    private boolean controlsShown;
    /**
     * Static, so a user pause on one PlayView also stops onResume from auto-fetching on every
     * other instance until play() clears it.
     */
    public static boolean userPaused;
    /**
     * Throttles the "cannot seek" toast: while true, fastForward and rewind stay silent, and it
     * clears 5 seconds after being set.
     */
    private boolean seekBlocked = false;
    private boolean controlsLocked = false;
    private static boolean feelEnabled = true;

    private String source;
    /**
     * Timeline mark times stored as decimal strings so they can be matched against lastPosition +
     * "" in onProgress.
     */
    private Set<String> timelineMarks = new HashSet<>();

    /**
     * Callbacks through which the view reaches its screen: the activity for toasts, loading and
     * window flags, the event bus, and notices about completion, failure, slide-out, timeline
     * marks and control visibility.
     */
    public interface Host {
        BaseActivity getPlayerActivity();

        void onPlaybackCompleted(String videoId);

        void onControlsVisibilityChanged(boolean visible);

        Bus getEventBus();

        void onSlideFinished(String direction);

        void onTimelineMarkReached();

        void onPlaybackFailed();
    }

    /**
     * Inflates the layout without a parent, binds the annotated views, then installs listeners;
     * getRootView must be added to a hierarchy by the caller.
     */
    public PlayView(Context context, Host host) {
        this.host = host;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_play, null);
        ButterKnife.bind(this, rootView);

        initListeners(context);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setControlsLocked(boolean locked) {
        this.controlsLocked = locked;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Gives the spinner an auto-playing animated loading image and wires the pause and play
     * buttons; the play button clears paused before play() because play() returns early while it
     * is set.
     */
    private void initListeners(Context context) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri("asset:///images/loading/loading.webp")
                .setAutoPlayAnimations(true)
                .build();

        progressBar.setController(controller);

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseByUser();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paused = false;
                play();
            }
        });

        // While a finger is down on the seek bar, ancestors cannot steal the gesture, and the
        // listener always consumes the event after forwarding it to the bar itself.
        timeBar.setOnTouchListener(new View.OnTouchListener() { // reject parent's touch event
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle seekbar touch events.
                v.onTouchEvent(event);
                return true;
            }
        });

    }

    /**
     * Does nothing while paused. Otherwise it clears the global user-pause flag, shows the pause
     * button and spinner, and either resumes an already prepared player or goes through the full
     * preparation path.
     */
    private void play() {
        if (paused) return;
        userPaused = false;
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        if (player != null && player.isPrepared()) {
            player.resume();
        } else {
            preparePlayback();
        }
    }

    /**
     * Without a card this is a no-op. An empty path posts a VideoEvent with no holder and shows a
     * removal toast instead of preparing.
     */
    public void preparePlayback() {
        if (card == null) return;

        if (TextUtils.isEmpty(card.getPath())) {
            showMessage(R.string.video_has_been_removed);
            getEventBus().post(new VideoEvent(1, null));
            return;
        }

        // The activity's loading indicator is shown only when the file must come from the network;
        // the callback below hides it again in both cases.
        if (!isCachedLocally()) {
            enterFullscreen();
        }

        // refresh the card first when its play url has expired
        refreshIfExpired(new PathReadyCallback() {
            @Override
            public void onDone() {
                exitFullscreen();
                // Resetting to 0 makes the first progress tick of the new player count as a
                // position change, so the cover and spinner get hidden.
                lastPosition = 0;
                getEventBus().post(new VideoEvent(1, new VideoHolder() {
                    @Override
                    public ViewGroup getContainer() {
                        return videoHolder;
                    }

                    @Override
                    public void onRelease() {
                    }

                    @Override
                    public VideoPlaybackControl createPlayer(PlayerHost playerHost) {
                        // Each call builds a fresh control, replaces the field and binds the seek
                        // bar, labels, spinner and cover to it before any seek is issued.
                        VideoPlaybackControl videoControl = new VideoPlaybackControl();
                        player = videoControl;

                        videoControl.setDataSource(card.getPath());
                        videoControl.bindTimeBar(timeBar);
                        videoControl.bindShownTime(shownTime);
                        videoControl.bindDuration(duration);
                        videoControl.bindProgressBar(progressBar);
                        videoControl.bindFirstFrame(firstFrame);


                        // Resume priority: a retry after a stop returns to playPosition, for
                        // example second 42 becomes seekTo(42000); otherwise a saved pause
                        // position on the card is used; with neither, playback starts at 0.
                        if (resumeSeek) {
                            videoControl.seekTo(playPosition * 1000);
                            resumeSeek = false;
                        } else if (card.getCachedPlayTime() > 0) {
                            videoControl.seekTo(card.getCachedPlayTime() * 1000);
                        }

                        PlayTracker.getInstance().start(card.getDisplayId(), PlayView.this.source, card.getMeta());

                        // View count and watched state are updated each time a player is created,
                        // including the retry after the first stop.
                        card.setViewCount(card.getViewCount() + 1);
                        VideoRepository.getInstance().markWatched(card.getDisplayId());


                        videoControl.setPlaybackListener(new VideoPlaybackControl.PlaybackListener() {
                            @Override
                            public void onPrepared() {
                            }

                            @Override
                            public void onBufferUpdate(int percent) {
                            }

                            @Override
                            public void onProgress(int currentPosition, int max) {
                                if (player == null) {
                                    return;
                                }
                                // A tick that arrives after paused was set pauses the player
                                // instead of updating state, so progress never advances the UI
                                // while paused.
                                if (paused) {
                                    pausePlayer();
                                    return;
                                }
                                PlayTracker.getInstance().updateMaxProgress(player.getCurrentSecond());
                                playPosition = player.getCurrentSecond();

                                // UI work runs only when the whole second changes. The cover is
                                // hidden only if it is visible and not already animating.
                                if (lastPosition != playPosition) {
                                    if (firstFrame.getAnimation() == null &&
                                            firstFrame.getVisibility() == View.VISIBLE) {
                                        if (skipFirstFrameHide) {
                                            skipFirstFrameHide = false;
                                        } else {
                                            ViewAnimations.hide(firstFrame);
                                        }
                                    }

                                    progressBar.setVisibility(View.GONE);
                                    lastPosition = playPosition;
                                }

                                // A mark stored as "30" matches once lastPosition is 30, and the
                                // host is told; marks come from the card's detail timeline via
                                // setCard.
                                if (timelineMarks.size() > 0 && timelineMarks.contains(lastPosition + "") &&
                                        host != null) {
                                    host.onTimelineMarkReached();
                                }
                            }

                            @Override
                            public void onSeek(int msec) {
                                PlayTracker.getInstance().seekTo(msec);

                                if (playButton.getVisibility() == View.VISIBLE) {
                                    play();
                                    playButton.setVisibility(View.GONE);
                                    pauseButton.setVisibility(View.VISIBLE);
                                }

                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onPlayStart() {
                                if (firstFrame.getAnimation() == null &&
                                        firstFrame.getVisibility() == View.VISIBLE) {
                                    ViewAnimations.hide(firstFrame);
                                }
                                skipFirstFrameHide = true;
                                hideHandler.removeCallbacksAndMessages(null);
                                if (feelEnabled) {
                                    FeelManager.getInstance().startLoop();
                                }
                                if (host != null) {
                                    host.getPlayerActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                }

                                if (!controlsShown) {
                                    hideHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setControlsVisible(true, false, false);
                                        }
                                    }, 5000);
                                }
                            }

                            @Override
                            public void onPlaybackStopped(int currentPosition) {
                                FeelManager.getInstance().stopLoop();
                                progressBar.setVisibility(View.GONE);
                                playButton.setVisibility(View.VISIBLE);
                                pauseButton.setVisibility(View.GONE);
                                if (host != null) {
                                    host.getPlayerActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                }

                                if (!cardRefreshed) {
                                    cardRefreshed = true;
                                    resumeSeek = true;

                                    progressBar.setVisibility(View.VISIBLE);
                                    playButton.setVisibility(View.GONE);
                                    pauseButton.setVisibility(View.VISIBLE);
                                    // reload the card once and retry playback
                                    VideoRepository.getInstance().loadDetail(card.getDisplayId(), new HttpUtils.ResultListener<Card>() {
                                        @Override
                                        public void onError(String message) {
                                            progressBar.setVisibility(View.GONE);
                                            playButton.setVisibility(View.VISIBLE);
                                            pauseButton.setVisibility(View.GONE);
                                            getEventBus().post(new VideoEvent(1, null));
                                        }

                                        @Override
                                        public void onSuccess(Card card) {
                                            // The reloaded card replaces the field but does not go
                                            // through setCard, so timeline marks and cardRefreshed
                                            // keep their values and a second stop shows the play
                                            // button.
                                            PlayView.this.card = card;
                                            getEventBus().post(new VideoEvent(1, null));
                                            fetchPlayUrl();
                                        }
                                    });
                                } else {
                                    playButton.setVisibility(View.VISIBLE);
                                    pauseButton.setVisibility(View.GONE);
                                    getEventBus().post(new VideoEvent(1, null));
                                }
                            }

                            @Override
                            public void onPlaybackCompleted() {
                                if (card != null) {
                                    card.setCachedPlayTime(0);
                                }
                                getEventBus().post(new VideoEvent(1, null));
                                timeBar.setProgress(0);
                                if (host != null) {
                                    host.onPlaybackCompleted(card.getDisplayId());
                                }
                            }

                            @Override
                            public void onPlaybackFinished() {
                                PlayTracker.getInstance().finish();
                            }

                            @Override
                            public void onPlaybackFailed() {
                                EventFactory.createEvent("video_block")
                                        .putParam("video_id", card.getDisplayId())
                                        .putParam("ip_address", IpAddressProvider.getInstance(rootView.getContext(),
                                                rootView.getContext().getApplicationInfo().uid).getIpAddress())
                                        .putParam("definition", "720p")
                                        .putParam("position", lastPosition + "")
                                        .putParam("cdn_info", card.getPath())
                                        .send();
                            }
                        });
                        return videoControl;
                    }
                }));
            }
        });
    }

    public void setCurrentTime(String time) {
        currentTimeView.setText(time);
    }

    /**
     * A downloaded file replaces the card's path and plays at once. Otherwise it loads settings
     * and plays on Wi-Fi when settings are absent or sound is not enabled, or off Wi-Fi only when
     * settings exist with push enabled.
     */
    private void fetchPlayUrl() {
        String path = DownloadManager.getInstance().getSavedFileByVideoId(card.getDisplayId());
        if (path != null && FileUtils.fileExists(path)) { // has local cache
            card.setPath(path);
            play();
        } else {
            SettingManager.getInstance().getSetting(new SettingManager.SettingCallback() {
                @Override
                public void onLoaded(SettingEntity entity) {
                    if ((HttpUtils.isWifiConnected(rootView.getContext()) && (entity == null || !entity.isSoundEnabled())) ||
                            (!HttpUtils.isWifiConnected(rootView.getContext()) && entity != null && entity.isPushEnabled())) {
                        play();
                    } else {
                        // When not auto-playing, the false flag shows the controls without
                        // notifying the host of visibility, and the host is told playback failed.
                        setControlsVisible(false, false, true);
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                        if (host != null) {
                            host.onPlaybackFailed();
                        }
                        getEventBus().post(new VideoEvent(1, null));
                    }
                }
            });
        }
    }

    /**
     * Acts on the player's live state: a playing player is paused as a user pause, and anything
     * else, including no player yet, clears paused and goes through play().
     */
    public void togglePlayPause() {
        if (player != null && player.isPlaying()) {
            autoPlay = false;
            pauseByUser();
        } else {
            autoPlay = true;
            paused = false;
            play();
        }
    }

    /**
     * Refetches the play URL only when the last pause was not made by the user. It always calls
     * setControlsVisible with true and no host notification.
     */
    public void onResume() {
        paused = false;
        if (!userPaused) {
            fetchPlayUrl();
            autoPlay = true;
        }
        setControlsVisible(true, false, true);

    }

    public void pauseByUser() {
        pausePlayer();
        userPaused = true;
    }

    /**
     * Sets paused before touching the player, so even without a player the next onProgress tick or
     * play() call is blocked. With a player, the current second is saved on the card for the next
     * createPlayer to seek to.
     */
    public void pausePlayer() {
        paused = true;
        exitFullscreen();
        if (player != null) {
            player.pause();
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            card.setCachedPlayTime(player.getCurrentSecond());
        }
        hideHandler.removeCallbacksAndMessages(null);
    }

    public void saveCachedPosition() {
        if (player != null && card != null) {
            card.setCachedPlayTime(player.getCurrentSecond());
        }
    }

    /**
     * Marks the view paused, posts a VideoEvent without a holder and cancels both handlers'
     * pending tasks so no delayed control change fires after release.
     */
    public void release() {
        paused = true;
        getEventBus().post(new VideoEvent(1, null));
        uiHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        bottomControlBar.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    public Card getCard() {
        return card;
    }

    /**
     * Replaces the card and rebuilds the per-card state: timeline marks, duration label, seek bar
     * position, the one-retry flag and elapsed. Null clears the marks but keeps the old labels.
     */
    public void setCard(Card card) {
        this.card = card;
        timelineMarks.clear();
        if (card != null) {
            duration.setText(card.duration());
            timeBar.setProgress(0);
            if (card.getDetail() != null && card.getDetail().getTimeline() != null) {
                for (int i = 0; i < card.getDetail().getTimeline().size(); i++) {
                    timelineMarks.add(card.getDetail().getTimeline().get(i).getTime() + "");
                }
            }
        }
        cardRefreshed = false;
        elapsed = 0;
    }

    /**
     * Jumps 8 seconds only when more than 5 seconds remain: with a 60 s card the limit is 55000
     * ms, so progress 50000 moves to 58000 and the player seeks there. Otherwise at most one toast
     * appears every 5 seconds.
     */
    public void fastForward() {
        if (timeBar.getProgress() < getCard().getDuration() * 1000 - 5000) {
            timeBar.setProgress(timeBar.getProgress() + 8000);
            player.seekTo(timeBar.getProgress());
        } else {
            if (!seekBlocked) {
                showMessage(R.string.cannot_forward);
                seekBlocked = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekBlocked = false;
                    }
                }, 5000);
            }
        }
    }

    /**
     * Jumps back 8 seconds only past the first 5: progress 6000 becomes -2000, which SeekBar
     * clamps to 0 before the player seeks to the bar's value.
     */
    public void rewind() {
        if (timeBar.getProgress() > 5000) {
            timeBar.setProgress(timeBar.getProgress() - 8000);
            player.seekTo(timeBar.getProgress());
        } else {
            if (!seekBlocked) {
                showMessage(R.string.cannot_backward);
                seekBlocked = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekBlocked = false;
                    }
                }, 5000);
            }
        }
    }

    /**
     * Moves the root view by its own height over 300 ms, downward for "up" and upward for any
     * other value. The direction is kept in a field so the end callback can pass it to the host.
     */
    public void slideOut(String direction) {
        this.direction = direction;
        Animation animation;
        if (direction.equals("up")) {
            animation = new TranslateAnimation(0, 0, 0, rootView.getHeight());
        } else {
            animation = new TranslateAnimation(0, 0, 0, -rootView.getHeight());
        }
        animation.setDuration(300);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (rootView != null) {
                    rootView.clearAnimation();
                }

                if (host != null) {
                    host.onSlideFinished(PlayView.this.direction);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(animation);
    }

    /**
     * Runs the onCardChanged hook before loading the cover, and only when both a card and the
     * cover view exist.
     */
    public void refreshCover() {
        if (card != null && firstFrame != null) {
            onCardChanged();
            loadCoverImage();
        }
    }

    private void showMessage(@StringRes int resId) {
        if (host != null && host.getPlayerActivity() != null) {
            host.getPlayerActivity().showToast(resId);
        }
    }

    private void enterFullscreen() {
        if (host != null && host.getPlayerActivity() != null) {
            host.getPlayerActivity().showLoading();
        }
    }

    private void exitFullscreen() {
        if (host != null && host.getPlayerActivity() != null) {
            host.getPlayerActivity().hideLoading();
        }
    }

    /**
     * Without a host a new Bus with no subscribers is returned, so posts made after the host is
     * gone reach no one.
     */
    private Bus getEventBus() {
        if (host != null) {
            return host.getEventBus();
        } else {
            return new Bus();
        }
    }

    /**
     * Reads the "t" query parameter of the play URL as a time and compares it with CommonManager's
     * current time. Only a past time triggers a detail reload, which swaps in the new card on
     * success. Every other path, including load errors, calls onDone straight away.
     */
    private void refreshIfExpired(final PathReadyCallback callback) {
        String url = card.getPath();
        if (url == null || url.equals("")) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }
        String t = httpUrl.queryParameter("t");
        if (TextUtils.isEmpty(t)) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }
        int time = Integer.parseInt(t);
        if (CommonManager.getInstance().getCurrentTime() > time) {
            VideoRepository.getInstance().loadDetail(card.getDisplayId(), new HttpUtils.ResultListener<Card>() {
                @Override
                public void onError(String message) {
                    if (callback != null) {
                        callback.onDone();
                    }
                }

                @Override
                public void onSuccess(Card card) {
                    PlayView.this.card = card;
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onDone();
            }
        }
    }

    private interface PathReadyCallback {
        void onDone();
    }

    /**
     * True only when a card is set and the download manager reports a saved file that still exists
     * on disk.
     */
    public boolean isCachedLocally() {
        if (card != null) {
            String path = DownloadManager.getInstance().getSavedFileByVideoId(card.getDisplayId());
            return (path != null && FileUtils.fileExists(path));
        } else {
            return false;
        }
    }

    /**
     * Empty hook called from refreshCover before the cover image loads.
     */
    public void onCardChanged() {
    }

    private void loadCoverImage() {
        if (card.getCover() != null && card.getCover().getOrigin() != null) {
            firstFrame.setImageURI(card.getCover().getOrigin());
        }
    }

    /**
     * Swaps whichever of the two logos is visible with the other; if neither is visible nothing
     * changes.
     */
    public void swapLogos() {
        if (tvLogo.getVisibility() == View.VISIBLE) {
            ViewAnimations.hide(tvLogo);
            ViewAnimations.show(tvFakeLogo);
        } else if (tvFakeLogo.getVisibility() == View.VISIBLE) {
            ViewAnimations.hide(tvFakeLogo);
            ViewAnimations.show(tvLogo);
        }
    }

    /**
     * Passing true hides the control bar, duration, play area, mask and current time, and shows
     * the real logo. Passing false shows those views and the mask and hides whichever logo is
     * visible. Delay re-arms the 5-second call to setControlsVisible(true) only while the player
     * is playing, and suppress skips the host notice.
     */
    public void setControlsVisible(boolean visible, boolean delay, boolean suppress) {
        hideHandler.removeCallbacksAndMessages(null);
        controlsShown = visible;
        if (visible) {
            ViewAnimations.hide(bottomControlBar);
            ViewAnimations.hide(duration);
            ViewAnimations.hide(playAreaView);
            ViewAnimations.hide(mask);
            ViewAnimations.hide(currentTimeView);
            ViewAnimations.hide(tvFakeLogo);
            ViewAnimations.show(tvLogo);
        } else {
            if (tvLogo.getVisibility() == View.VISIBLE) {
                ViewAnimations.hide(tvLogo);
            } else {
                ViewAnimations.hide(tvFakeLogo);
            }
            ViewAnimations.show(bottomControlBar);
            ViewAnimations.show(duration);
            ViewAnimations.show(playAreaView);
            ViewAnimations.show(currentTimeView);

            if (delay) {
                hideHandler.removeCallbacksAndMessages(null);
                if (player != null && player.isPlaying()) {
                    hideHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setControlsVisible(true, false, false);
                        }
                    }, 5000);
                }
            }

            ViewAnimations.show(mask);
        }

        if (host != null && !suppress) {
            host.onControlsVisibilityChanged(controlsShown);
        }
    }
}
