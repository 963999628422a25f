/*
 * A fragment page that plays one video card and carries its overlay: play and pause, a tap that
 * toggles the control widgets, vertical swipes for brightness and volume, feel reactions with
 * combo animations, favourites, downloads, sharing, a comment panel and a dislike form of up to
 * nine reasons. Playback is started by a matching CardFocusedEvent, by onResume or by the play
 * button through loadVideoSource and startPlayback; playWhenReady refreshes an expired path, then
 * a posted VideoEvent carries a VideoHolder whose createPlayer builds and wires the
 * VideoPlaybackControl. The player's listener drives the spinner, the cover frame, the
 * keep-screen-on flag, analytics and one reload-and-resume after a stopped playback. Five Handlers
 * hold the delayed hides and the delayed source load. The static feelEnabled and userPaused flags
 * are shared by every instance, and the card moves to lastCard when the view is destroyed so a
 * recreated view keeps it.
 */
package com.selnevo.amaze.module.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.common.IpAddressProvider;
import com.selnevo.amaze.event.VideoEvent;
import com.selnevo.amaze.helper.BaseFragment;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.download.DownloadManager;
import com.selnevo.amaze.model.feel.FeelManager;
import com.selnevo.amaze.model.feel.GiftType;
import com.selnevo.amaze.model.common.GuideSettings;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.setting.SettingEntity;
import com.selnevo.amaze.model.setting.SettingManager;
import com.selnevo.amaze.module.detail.event.CutVideoEvent;
import com.selnevo.amaze.module.detail.event.PlayCompleteEvent;
import com.selnevo.amaze.module.detail.share.PlayTracker;
import com.selnevo.amaze.module.detail.share.ShareHelper;
import com.selnevo.amaze.module.detail.widgets.BubbleView;
import com.selnevo.amaze.module.index.event.CardFocusedEvent;
import com.selnevo.amaze.module.index.event.DisableAutoFullscreenEvent;
import com.selnevo.amaze.module.index.event.FullScreenEvent;
import com.selnevo.amaze.module.index.event.RotateEvent;
import com.selnevo.amaze.module.index.state.ChannelSelection;
import com.selnevo.support.framework.info.AppInfoManager;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;
import com.selnevo.support.ui.ViewAnimations;
import com.selnevo.support.video.PlayerHost;
import com.selnevo.support.video.VideoHolder;
import com.selnevo.support.video.VideoPlaybackControl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import okhttp3.HttpUrl;

public class DetailFragment extends BaseFragment {
    /**
     * Static, so turning feels on or off in one page carries over to every other DetailFragment
     * for the life of the process; it is read when a view is created, on focus and whenever
     * setControlsVisible runs.
     */
    private static boolean feelEnabled = true;

    @BindView(R.id.feelfullscreen)
    View feelFullScreen;
    @BindView(R.id.feelcontent)
    RelativeLayout feelContent;
    @BindView(R.id.info)
    View infoView;
    @BindView(R.id.play)
    ImageButton playButton;
    @BindView(R.id.pause)
    ImageButton pauseButton;
    @BindView(R.id.controlbar)
    View bottomControlBar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cutview)
    View cutView;
    @BindView(R.id.showcut)
    View showCutBtn;
    @BindView(R.id.download)
    ImageView downloadButton;
    @BindView(R.id.commentnum)
    TextView commentNum;
    @BindView(R.id.progressbar)
    SimpleDraweeView progressBar;
    @BindView(R.id.feelimage)
    ImageView feelImage;
    @BindView(R.id.comment)
    View commentButton;
    @BindView(R.id.feelnum)
    TextView feelNum;
    @BindView(R.id.feelnum2)
    TextView feelNum2;
    @BindView(R.id.feel)
    View feelButton;
    @BindView(R.id.backcontainer)
    View backView;
    @BindView(R.id.feellist)
    View feelList;
    @BindView(R.id.feel1)
    SimpleDraweeView feelButton1;
    @BindView(R.id.feel2)
    SimpleDraweeView feelButton2;
    @BindView(R.id.feel3)
    SimpleDraweeView feelButton3;
    @BindView(R.id.feel4)
    SimpleDraweeView feelButton4;
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.feelanimation)
    SimpleDraweeView feelAnimationView;
    @BindView(R.id.combo)
    TextView comboTextView;
    @BindView(R.id.share)
    ImageView shareButton;
    @BindView(R.id.sharemenu)
    View shareMenu;
    @BindView(R.id.bubbleview)
    BubbleView bubbleView;
    @BindView(R.id.firstframe)
    SimpleDraweeView firstFrame;
    @BindView(R.id.timebar)
    SeekBar timeBar;
    @BindView(R.id.showntime)
    TextView shownTime;
    @BindView(R.id.videotime)
    TextView duration;
    @BindView(R.id.cutbtn)
    TextView cutBtn;
    @BindView(R.id.guide)
    View guideView;
    @BindView(R.id.openclosefeel)
    ImageView openCloseFeelButton;
    @BindView(R.id.tags)
    ViewGroup tagsView;
    @BindView(R.id.controlbutton)
    Button fullScreenControl;
    @BindView(R.id.cut1)
    TextView cut1;
    @BindView(R.id.cut2)
    TextView cut2;
    @BindView(R.id.cut3)
    TextView cut3;
    @BindView(R.id.cut4)
    TextView cut4;
    @BindView(R.id.cut5)
    TextView cut5;
    @BindView(R.id.cut6)
    TextView cut6;
    @BindView(R.id.cut7)
    TextView cut7;
    @BindView(R.id.cut8)
    TextView cut8;
    @BindView(R.id.cut9)
    TextView cut9;
    @BindView(R.id.favorite)
    ImageView favoriteButton;
    @BindView(R.id.textholder)
    View textHolder;
    @BindView(R.id.centertext)
    TextView centerText;
    @BindView(R.id.centerimage)
    ImageView centerIamge;
    @BindView(R.id.videoholder)
    ViewGroup videoHolder;
    @BindView(R.id.cuthint)
    TextView cutHint;
    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.rightcontent)
    View rightContent;
    @BindView(R.id.wholecontent)
    View wholeContent;

    /**
     * Created on the first goComment and reused for later cards; each opening hands it the current
     * card.
     */
    private CommentFragment commentFragment;

    /**
     * The nine reason labels in reason-index order, filled by onCreateView and read by
     * refreshCutState.
     */
    private List<TextView> cutViews = new LinkedList<>();
    // Bit mask of the selected dislike reasons, one bit per reason index
    private int selectedReasons = 0;

    /**
     * Hides the brightness or volume hint one second after the last change; showHint clears it
     * before each re-arm.
     */
    private Handler hintHandler = new Handler();

    /**
     * Fades out the feel animation and combo counter 2.5 s after a feel; applyFeel clears it on
     * every tap, so repeated taps keep the animation up.
     */
    private Handler comboHandler = new Handler();

    /**
     * Fades the info view out 3 s after resumePlayback; cleared when setControlsVisible(false,
     * ...) brings the controls back.
     */
    private Handler autoHideHandler = new Handler();
    /**
     * Holds the 5 s timer that calls setControlsVisible(true, ...) to fade the controls away
     * during playback; cleared by every setControlsVisible call, by a manual pause, by share and
     * by DisableAutoFullscreenEvent.
     */
    private Handler controlsHandler = new Handler();
    /**
     * Delays the streaming path of loadVideoSource by 500 ms; onCardFocused clears it, so a card
     * that loses focus quickly never starts loading.
     */
    private Handler loadHandler = new Handler();

    /**
     * The card shown; replaced by fresh loadDetail results in playWhenReady and after a stopped
     * playback, and set to null in onDestroyView.
     */
    private Card card;
    /**
     * Holds the card across a destroyed and recreated view, since onDestroyView nulls card and
     * onCreateView restores it from here.
     */
    private Card lastCard;

    /**
     * When true, onViewCreated focuses the card itself, the back button fades in with the
     * controls, and completion shows the play button instead of posting PlayCompleteEvent.
     */
    private boolean fromOutside = false;
    /**
     * Like fromOutside it makes the back button follow the controls; it has no other effect here.
     */
    private boolean fromExternal = false;
    /**
     * True when the feel list was opened from the full-screen entry; hideFeelMenu and the combo
     * timer then restore only that entry and leave the controls as they are.
     */
    private boolean feelFullScreenMode = false;
    /**
     * True between onPause and onResume; onProgress pauses the player and the delayed source load
     * does nothing while it is set.
     */
    private boolean inBackground = false;

    /**
     * Limits the reload in onPlaybackStopped to one per card; setCard resets it.
     */
    private boolean reloadRequested;

    /**
     * Called by playWhenReady once the card's path is usable, either at once or after a detail
     * reload.
     */
    private interface PlaybackReadyCallback {
        void onReady();
    }

    /**
     * Built in the VideoHolder's createPlayer and dropped by releasePlayer; null before the first
     * playback, so every use checks it.
     */
    private VideoPlaybackControl player;

    /**
     * Second to resume at: updated on every progress tick or set from a comment-panel timeline
     * entry; -1 before either happens.
     */
    private int seekPosition = -1;
    /**
     * When set, the next createPlayer seeks to seekPosition and clears it; set by the
     * stopped-playback reload and by a timeline seek made before the player is prepared.
     */
    private boolean seekPending = false;

    /**
     * Set by onPlayStart so the next change of second in onProgress only clears it, because
     * onPlayStart has already faded the cover frame.
     */
    private boolean playStarted = false;

    /**
     * Value last passed to setControlsVisible: true means the control widgets are faded out, false
     * that they are shown; a single tap flips it.
     */
    private boolean controlsVisible = true;

    // Side of the screen touched in full screen: 1 = brightness (left), 2 = volume (right), 0 = none
    private int touchZone;

    /**
     * Static, so a pause in one page blocks auto-play in onResume and onCardFocused of every page
     * until resumePlayback clears it.
     */
    public static boolean userPaused = false;

    public void setFromOutside(boolean fromOutside) {
        this.fromOutside = fromOutside;
    }

    public void setFromExternal(boolean fromExternal) {
        this.fromExternal = fromExternal;
    }

    private String channelId;

    /**
     * Sent with the analytics events and to PlayTracker; an empty id is sent to analytics as null.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private boolean hideCutEntry = false;

    /**
     * When true, the dislike entry stays hidden: setCard hides it and setControlsVisible never
     * fades it in.
     */
    public void setHideCutEntry(boolean hideCutEntry) {
        this.hideCutEntry = hideCutEntry;
    }

    /**
     * May run before or after the view exists: cutView is non-null only once ButterKnife has bound
     * the layout, so the dislike form is reset here only then and otherwise by onCreateView.
     */
    public void setCard(Card card) {
        this.card = card;

        // A new card gets its own single reload and starts with no reasons selected.
        reloadRequested = false;
        selectedReasons = 0;

        if (cutView != null) {
            cutView.setVisibility(View.GONE);
            if (hideCutEntry) {
                showCutBtn.setVisibility(View.GONE);
            }
            refreshCutState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout_ attributes are not turned into layout
        // parameters.
        View root = inflater.inflate(R.layout.fragment_detail, null);

        // Binds every @BindView field and @OnClick method; none of the views can be used before
        // this call.
        ButterKnife.bind(this, root);

        // A view recreated after onDestroyView gets back the card the page showed before.
        if (card == null) {
            card = lastCard;
        }

        // List order must match the reason index 0..8. refreshCutState reads exactly nine entries,
        // so all nine must be added before it runs; views of an earlier onCreateView are dropped.
        cutViews.clear();
        cutViews.add(cut1);
        cutViews.add(cut2);
        cutViews.add(cut3);
        cutViews.add(cut4);
        cutViews.add(cut5);
        cutViews.add(cut6);
        cutViews.add(cut7);
        cutViews.add(cut8);
        cutViews.add(cut9);

        // Fills the reason rows from the card and the current mask; with no card bindReason
        // returns early and the rows stay as laid out.
        refreshCutState();

        // The loading spinner is an animated WebP from the app's assets, started automatically by
        // Fresco.
        AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setUri("asset:///images/loading/loading.webp")
                .setAutoPlayAnimations(true)
                .build();

        progressBar.setController(controller);

        // The buttons take the first four feel items in order; a missing item leaves its button
        // with no tag, so applyFeel ignores taps on it.
        bindFeelButton(feelButton1, FeelManager.getInstance().getFeelItem(0));
        bindFeelButton(feelButton2, FeelManager.getInstance().getFeelItem(1));
        bindFeelButton(feelButton3, FeelManager.getInstance().getFeelItem(2));
        bindFeelButton(feelButton4, FeelManager.getInstance().getFeelItem(3));

        // A manual pause marks userPaused so focus and onResume do not restart playback, and drops
        // the pending 5 s fade of the controls.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player!= null) {
                    player.pause();

                    userPaused = true;
                }

                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);

                controlsHandler.removeCallbacksAndMessages(null);
            }
        });

        // Play goes through resumePlayback, which resumes a prepared player or builds a new one.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resumePlayback();
            }
        });

        feelContent.setVisibility(feelEnabled ? View.VISIBLE : View.GONE);

        // Interprets touches on the full-screen control button: a single tap closes the comment
        // panel or toggles the controls, a double tap toggles playback and vertical scrolls change
        // brightness or volume by touchZone.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // An open comment panel is slid out and the controls are brought back (false fades
                // them in), so this tap does not also toggle them.
                if (rightContent.getVisibility() == View.VISIBLE) {
                    ViewAnimations.slideOut(rightContent, UiUtils.dpToPx(getActivity(), 250.0F), 0);
                    setControlsVisible(false, true, false, false);
                } else {
                    // Otherwise toggles; fast = true lets a reveal during playback schedule its
                    // own 5 s fade.
                    setControlsVisible(!controlsVisible, true, true, false);
                }

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Same steps as the pause button when playing, otherwise the same as the play
                // button.
                if (player != null && player.isPlaying()) {
                    player.pause();

                    userPaused = true;

                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);

                    controlsHandler.removeCallbacksAndMessages(null);
                } else {
                    resumePlayback();
                }

                return super.onDoubleTap(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only mostly vertical scrolls count; horizontal ones reach the detector's default
                // handling unchanged.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    // Whole percentages before the change, so the hint appears only when the shown
                    // value moves.
                    int currentBrightness = brightnessLevel / 10;
                    int currentVolume = volumeLevel / 10;

                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    // A scroll across 80% of the display height spans the whole 0..1000 scale.
                    // Example: height 1920 gives 1536 px, so a 15.36 px scroll yields 10, one
                    // percent. GestureDetector reports distanceY as previous minus current
                    // position, so a swipe up raises the level.
                    int deltaSlide = (int) ((distanceY / (size.y * 8 / 10)) * 1000);

                    if (touchZone == 1) {
                        // Clamped to 0..1000 below so further swipes past an end change nothing.
                        brightnessLevel += deltaSlide;

                        if (brightnessLevel > 1000) {
                            brightnessLevel = 1000;
                        }

                        if (brightnessLevel < 0) {
                            brightnessLevel = 0;
                        }

                        // screenBrightness takes 0..1 and affects this window only; a level of 500
                        // becomes 0.5.
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.screenBrightness = ((float) brightnessLevel / (float) 1000);
                        getActivity().getWindow().setAttributes(lp);

                        if (brightnessLevel / 10 != currentBrightness) {
                            showHint((brightnessLevel / 10) + "%");
                        }
                    } else if (touchZone == 2) {
                        volumeLevel += deltaSlide;

                        if (volumeLevel > 1000) {
                            volumeLevel = 1000;
                        }

                        if (volumeLevel < 0) {
                            volumeLevel = 0;
                        }

                        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                        // Maps the 0..1000 scale onto the stream's steps: with 15 steps, 600 * 15
                        // / 1000 = 9. Flags 0 change the volume without the system volume panel.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel * maxVolume / 1000, 0);

                        if (volumeLevel / 10 != currentVolume) {
                            showHint(volumeLevel / 10 + "%");
                        }
                    }
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });

        // Picks the zone on touch down: left half of the display width adjusts brightness, right
        // half volume; touch up resets it to 0 so a scroll without a new down changes neither.
        fullScreenControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int width = getResources().getDisplayMetrics().widthPixels;
                    if (event.getX() < width / 2) {
                        touchZone = 1;
                    } else {
                        touchZone = 2;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchZone = 0;
                }

                // Every event, down and up included, must reach the detector or it cannot
                // recognise taps, double taps and scrolls.
                return gestureDetector.onTouchEvent(event);
            }
        });

        return root;
    }

    /**
     * Shows the guide overlay, chosen by app language, until it is tapped; the tap records it in
     * GuideSettings and hides it.
     */
    private void showGuide() {
        if (GuideSettings.getInstance().shouldShowVideoGuide()) {
            guideView.setVisibility(View.VISIBLE);

            if (AppInfoManager.getInstance().isChinese()) {
                guideView.setBackgroundResource(R.mipmap.guide);
            } else {
                guideView.setBackgroundResource(R.mipmap.guide_en);
            }

            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuideSettings.getInstance().markVideoGuideShown();

                    guideView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Stores the GiftType as the view's tag, which applyFeel reads back, and loads its icon with
     * animation autoplay; a null item leaves the view untouched.
     */
    private void bindFeelButton(SimpleDraweeView self, GiftType item) {
        if (item != null) {
            self.setTag(item);

            self.setController(Fresco
                    .newDraweeControllerBuilder()
                    .setUri(item.getIconUrl())
                    .setAutoPlayAnimations(true)
                    .build());
        }
    }

    /**
     * Fills the views from the card, then a fromOutside page focuses itself through onCardFocused
     * with its own card id, so the matching branch runs and may start loading.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshAll();

        if (player == null && fromOutside) {
            onCardFocused(new CardFocusedEvent(card.getDisplayId()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saves the play position only for a card ChannelSelection reports, so a later createPlayer
     * can seek to it; any other card is reset to zero. The card then moves to lastCard for a
     * recreated view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (player != null && card != null && ChannelSelection.getInstance().isChannel(card.getDisplayId())) {
            card.setCachedPlayTime(player.getCurrentSecond());

            getAppComponent().post(new VideoEvent(1, null));
        } else {
            if (card != null) {
                card.setCachedPlayTime(0);
            }
        }

        // Only the reference is dropped; onProgress checks for null, so ticks after this return
        // early.
        releasePlayer();

        lastCard = card;
        card = null;

        // Each Drawee view gets a null URI so it no longer shows or requests the previous image.
        feelButton1.setImageURI((String) null);
        feelButton2.setImageURI((String) null);
        feelButton3.setImageURI((String) null);
        feelButton4.setImageURI((String) null);
        feelAnimationView.setImageURI((String) null);
        firstFrame.setImageURI((String) null);
        avatar.setImageURI((String) null);
    }

    /**
     * Resumes only when the user has not paused: a prepared player continues, otherwise the source
     * is loaded again; both need ChannelSelection to report the card.
     */
    @Override
    public void onResume() {
        super.onResume();

        hideLoading();

        if (card != null) {
            if (!userPaused) {
                if (player != null && player.isPrepared() && card != null && ChannelSelection.getInstance().isChannel(card.getDisplayId())) {
                    player.resume();
                } else if (ChannelSelection.getInstance().isChannel(card.getDisplayId())) {
                    loadVideoSource();
                }
            }

            refreshCounts();

            // Volume and brightness may have changed while the page was away, so the swipe
            // baselines are read again.
            readVolume();
            readBrightness();
        }

        inBackground = false;
    }

    /**
     * Leaves the page with controls faded out, the cover frame over the paused video and the
     * position saved for a reported card.
     */
    @Override
    public void onPause() {
        super.onPause();

        hideLoading();

        inBackground = true;

        // true fades the controls out and posts a FullScreenEvent for that state.
        setControlsVisible(true, true, false, false);
        controlsHandler.removeCallbacksAndMessages(null);

        if (player != null) {
            // The cover stays until the next progress tick or play start fades it out.
            firstFrame.setVisibility(View.VISIBLE);
            player.pause();
        }

        // Same rule as onDestroyView: only a card ChannelSelection reports keeps its second for
        // resuming.
        if (player != null && card != null && ChannelSelection.getInstance().isChannel(card.getDisplayId())) {
            card.setCachedPlayTime(player.getCurrentSecond());
        } else {
            if (card != null) {
                card.setCachedPlayTime(0);
            }
        }
    }

    /**
     * Uses the cover's origin image as the frame shown before playback; a card without one leaves
     * the view as it is.
     */
    private void loadCover() {
        if (card.getCover() == null || card.getCover().getOrigin() == null) {
            return;
        }

        firstFrame.setImageURI(card.getCover().getOrigin());
    }

    public void releasePlayer() {
        firstFrame.setImageURI((String) null);

        player = null;
    }

    /**
     * The download icon has three states: a saved file exists, DownloadManager.isDownloaded is
     * true for the card, or neither.
     */
    public void bindCard() {
        title.setText(card.getName());

        feelImage.setImageResource(R.drawable.btn_index_feel);

        if (isDownloaded()) {
            downloadButton.setImageResource(R.mipmap.index_downloaded);
        } else if (DownloadManager.getInstance().isDownloaded(card)) {
            downloadButton.setImageResource(R.mipmap.index_downloading);
        } else {
            downloadButton.setImageResource(R.mipmap.index_download);
        }

        refreshCounts();
    }

    /**
     * Rebuilds the tag row from scratch, one chip per tag with a leading "#".
     */
    private void bindTags() {
        tagsView.removeAllViews();

        if (card.getTags() != null && card.getTags().size() > 0) {
            for (int i = 0; i < card.getTags().size(); i++) {
                tagsView.addView(createTagView("#" + card.getTags().get(i)));
            }
        }
    }

    private View createTagView(final String tag) {
        View tagView = LayoutInflater.from(getActivity()).inflate(R.layout.index_tab, null);

        ((TextView) tagView.findViewById(R.id.text)).setText(tag);

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri = null;

                // UTF-8 is supported on every Java platform, so the catch never runs and uri is
                // always set.
                try {
                    uri = "amaze://search?query=" + URLEncoder.encode(tag, "UTF-8");
                } catch (UnsupportedEncodingException e) {

                }

                navigate(uri);
            }
        });

        return tagView;
    }

    /**
     * Current media volume on a 0..1000 scale, the baseline for volume swipes.
     */
    private int volumeLevel = 0;

    private void readVolume() {
        if (getActivity() == null) {
            return;
        }

        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Example: 9 of 15 steps gives 9 * 1000 / 15 = 600.
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1000 / maxVolume;
    }

    /**
     * Window brightness on a 0..1000 scale, the baseline for brightness swipes.
     */
    private int brightnessLevel = 0;

    private void readBrightness() {
        if (getActivity() == null) {
            return;
        }

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

        // A negative value means the window follows the system brightness, so swipes start from
        // the middle, 500; a set value of 0.75 becomes 750.
        if (lp.screenBrightness < 0) {
            brightnessLevel = 1000 / 2;
        } else {
            brightnessLevel = (int) (lp.screenBrightness * 1000);
        }
    }

    /**
     * Redraws the counters and favourite icon from the card; called after each local change so
     * optimistic updates and their rollbacks show at once.
     */
    private void refreshCounts() {
        String comments = card.commentCount();
        commentNum.setText(comments);

        String feels = card.feelCount();
        feelNum.setText(feels);
        feelNum2.setText(feels);

        if (card.getIsFavourite() > 0) {
            favoriteButton.setImageResource(R.mipmap.index_favorites_selected);
        } else {
            favoriteButton.setImageResource(R.mipmap.index_favorites);
        }
    }

    /**
     * Does nothing without a card, a bound view or an activity, so it is safe to call before
     * binding and after detaching.
     */
    public void refreshAll() {
        if (card == null || firstFrame == null || getActivity() == null) {
            return;
        }

        // Slides the comment panel 250 dp off to the right with no duration, closing it for the
        // rebound card.
        ViewAnimations.slideOut(rightContent, UiUtils.dpToPx(getActivity(), 250.0F), 0);

        bindCard();
        bindTags();
        loadCover();
        loadAvatar(avatar);

        readVolume();
        readBrightness();
    }

    /**
     * clearAnimation stops any view animation still running; a null avatar string clears the
     * image, while a card without an author leaves the previous image.
     */
    private void loadAvatar(SimpleDraweeView avatar) {
        avatar.clearAnimation();

        if (card.getAuthor() != null) {
            avatar.setImageURI(card.getAuthor().getAvatarImage() == null ? null : Uri.parse(card.getAuthor().getAvatarImage()));
        }
    }

    // Reloads the card first when the "t" timestamp of the video path has expired
    private void playWhenReady(final PlaybackReadyCallback callback) {
        // Each path below calls the callback, when given, exactly once, either at once or when
        // loadDetail answers, so startPlayback's loading dialog is always hidden again.
        String path = card.getPath();

        if (path == null || path.equals("")) {
            if (callback != null) {
                callback.onReady();
            }

            return;
        }

        HttpUrl uri = HttpUrl.parse(path);

        if (uri == null) {
            if (callback != null) {
                callback.onReady();
            }

            return;
        }

        // t is compared with CommonManager's current time; an absent or empty t means the path
        // never needs refreshing.
        String tStr = uri.queryParameter("t");

        if (!TextUtils.isEmpty(tStr)) {
            int t = Integer.parseInt(tStr);

            if (CommonManager.getInstance().getCurrentTime() > t) {
                // On success the fresh card replaces this one, so createPlayer reads its new path;
                // on error a toast is shown and playback is still attempted with the old path.
                VideoRepository.getInstance().loadDetail(card.getDisplayId(), new HttpUtils.ResultListener<Card>() {
                    @Override
                    public void onError(String error) {
                        showRotatedErrorToast(error, card.isRotated());

                        if (callback != null) {
                            callback.onReady();
                        }
                    }

                    @Override
                    public void onSuccess(Card result) {
                        card = result;

                        if (callback != null) {
                            callback.onReady();
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onReady();
                }
            }
        } else {
            if (callback != null) {
                callback.onReady();
            }
        }
    }

    /**
     * True only when DownloadManager has a saved path for the card and that file still exists;
     * false with no card.
     */
    private boolean isDownloaded() {
        boolean ret = false;

        if (card != null) {
            String path = DownloadManager.getInstance().getSavedFileByVideoId(card.getDisplayId());

            ret = path != null && FileUtils.fileExists(path);
        }

        return ret;
    }

    /** A short hint, turned 90 degrees with a rotated card as the loading animation is. */
    private void showRotatedErrorToast(String error, boolean rotated) {
        if (!rotated || getActivity() == null) {
            showToast(error);
            return;
        }
        TextView view = new TextView(getActivity());
        view.setText(error);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.radius_background_alpha_black);
        view.setPadding(24, 24, 24, 24);
        // Square, so that the turned text stays inside the toast's window.
        view.measure(0, 0);
        view.setMinHeight(view.getMeasuredWidth());
        view.setRotation(90);
        Toast toast = new Toast(getActivity());
        toast.setView(view);
        toast.show();
    }

    /**
     * Skipped when detached, since getString needs the fragment attached to a context.
     */
    private void showRotatedToast(int text, boolean rotated) {
        if (getActivity() != null) {
            showRotatedErrorToast(getString(text), rotated);
        }
    }

    /**
     * The loading dialog until the player is ready (onReady hides it); the app's BaseActivity
     * turns its animation for a rotated card.
     */
    private void showStreamingHint(boolean rotated) {
        showLoading(rotated);
    }

    /**
     * Entry point for a new player: checks the path, shows the loading dialog when streaming, lets
     * playWhenReady refresh an expired path, then posts a VideoEvent whose VideoHolder supplies
     * the container and builds the player.
     */
    public void startPlayback() {
        if (card == null) {
            return;
        }

        // An empty path cannot be played: a toast is shown and a VideoEvent with no holder is
        // posted instead.
        if (TextUtils.isEmpty(card.getPath())) {
            showRotatedToast(R.string.video_has_been_removed, card.isRotated());
            getAppComponent().post(new VideoEvent(1, null));
            return;
        }

        // A saved file needs no buffering dialog.
        if (!isDownloaded()) {
            showStreamingHint(card.isRotated());
        }

        playWhenReady(new PlaybackReadyCallback() {
            @Override
            public void onReady() {
                hideLoading();

                // A new player counts progress from zero, so its first new second hides the
                // spinner and cover.
                lastProgress = 0;

                // When the fragment is detached by the time the callback arrives, no holder is
                // posted and no player is built.
                if (getActivity() != null) {
                    getAppComponent().post(new VideoEvent(1, new VideoHolder() {
                        @Override
                        public ViewGroup getContainer() {
                            return videoHolder;
                        }

                        @Override
                        public void onRelease() {

                        }

                        @Override
                        public VideoPlaybackControl createPlayer(PlayerHost host) {
                            // The player gets the card's path and this page's time bar, clock
                            // labels, spinner and cover frame.
                            player = new VideoPlaybackControl();
                            player.setDataSource(card.getPath());

                            player.bindTimeBar(timeBar);
                            player.bindShownTime(shownTime);
                            player.bindDuration(duration);
                            player.bindProgressBar(progressBar);
                            player.bindFirstFrame(firstFrame);

                            // Seeks take milliseconds while seekPosition and the cached time are
                            // seconds; a cached 42 s becomes seekTo(42000). When both are set,
                            // both seeks are issued in this order.
                            if (seekPending) {
                                player.seekTo(seekPosition * 1000);
                                seekPending = false;
                            }

                            if (card.getCachedPlayTime() > 0) {
                                player.seekTo(card.getCachedPlayTime() * 1000);
                            }

                            // Starts the feel bubbles for this card against the new player.
                            FeelManager.getInstance().startFeels(bubbleView, feelContent, card.getDisplayId(), player);

                            // Each built player counts as one view: tracking starts, the local
                            // view count rises by one and the card is marked watched.
                            PlayTracker.getInstance().start(card.getDisplayId(), channelId, card.getMeta());
                            card.setViewCount(card.getViewCount() + 1);
                            VideoRepository.getInstance().markWatched(card.getDisplayId());

                            player.setPlaybackListener(new VideoPlaybackControl.PlaybackListener() {
                                @Override
                                public void onPrepared() {
                                }

                                @Override
                                public void onBufferUpdate(int percent) {
                                }

                                @Override
                                public void onProgress(int position, int duration) {
                                    // Ticks after releasePlayer are ignored.
                                    if (player == null) {
                                        return;
                                    }

                                    // When registerEvents() returns true or the page is in the
                                    // background, the player is paused and the tick goes no
                                    // further.
                                    if (registerEvents() || inBackground) {
                                        player.pause();

                                        return;
                                    }

                                    // Records the furthest second for the tracker and the current
                                    // second as the resume point for a reload.
                                    PlayTracker.getInstance().updateMaxProgress(player.getCurrentSecond());
                                    seekPosition = player.getCurrentSecond();

                                    // Acts once per new second. Example: ticks at seconds 0, 0, 1
                                    // act only on the third, which hides the spinner and, unless
                                    // onPlayStart just ran, fades the cover.
                                    if (lastProgress != seekPosition) {
                                        if (playStarted) {
                                            playStarted = false;
                                        } else {
                                            ViewAnimations.fadeOut(firstFrame);
                                        }

                                        progressBar.setVisibility(View.GONE);

                                        lastProgress = seekPosition;
                                    }
                                }

                                @Override
                                public void onSeek(int position) {
                                    // A seek while paused resumes playback; the spinner shows
                                    // until the next new second hides it.
                                    PlayTracker.getInstance().seekTo(position);

                                    if (playButton.getVisibility() == View.VISIBLE) {
                                        resumePlayback();

                                        playButton.setVisibility(View.GONE);
                                        pauseButton.setVisibility(View.VISIBLE);
                                    }

                                    progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onPlayStart() {
                                    // Hides the cover, keeps the screen on while playing and, when
                                    // the controls are shown, schedules the 5 s timer that fades
                                    // them away.
                                    ViewAnimations.fadeOut(firstFrame);

                                    playStarted = true;

                                    controlsHandler.removeCallbacksAndMessages(null);

                                    if (feelEnabled) {
                                        FeelManager.getInstance().startLoop();
                                    }

                                    playButton.setVisibility(View.GONE);

                                    // The pause button reappears only when the controls are faded
                                    // out and no spinner is showing.
                                    if (!controlsVisible && progressBar.getVisibility() != View.VISIBLE) {
                                        pauseButton.setVisibility(View.VISIBLE);
                                    }

                                    if (getActivity() != null) {
                                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                    }

                                    if (!controlsVisible) {
                                        controlsHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                setControlsVisible(true, true, false, false);
                                            }
                                        }, 5000);
                                    }
                                }

                                @Override
                                public void onPlaybackStopped(int position) {
                                    // Stops the feel loop, shows the play button and lets the
                                    // screen turn off again before attempting the single reload.
                                    FeelManager.getInstance().stopLoop();

                                    progressBar.setVisibility(View.GONE);
                                    playButton.setVisibility(View.VISIBLE);

                                    if (getActivity() != null) {
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                    }

                                    // Reload the card once and resume from the last position
                                    if (!reloadRequested) {
                                        reloadRequested = true;
                                        // With seekPending set, the player built after the reload
                                        // seeks back to the last second seen by onProgress.
                                        seekPending = true;

                                        progressBar.setVisibility(View.VISIBLE);
                                        playButton.setVisibility(View.GONE);

                                        // On error the page stays stopped with the play button; on
                                        // success the fresh card replaces this one, a VideoEvent
                                        // with no holder is posted and the source is loaded again.
                                        VideoRepository.getInstance().loadDetail(card.getDisplayId(), new HttpUtils.ResultListener<Card>() {
                                            @Override
                                            public void onError(String error) {
                                                progressBar.setVisibility(View.GONE);
                                                playButton.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onSuccess(Card result) {
                                                card = result;

                                                getAppComponent().post(new VideoEvent(1, null));

                                                loadVideoSource();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onPlaybackCompleted() {
                                    // Clears the saved position so the next play starts at zero,
                                    // then either hands completion to PlayCompleteEvent receivers
                                    // or, for fromOutside, shows the play button and brings the
                                    // controls back.
                                    if (card != null) {
                                        card.setCachedPlayTime(0);
                                    }

                                    getAppComponent().post(new VideoEvent(1, null));

                                    timeBar.setProgress(0);

                                    if (!fromOutside) {
                                        getAppComponent().post(new PlayCompleteEvent(card.getDisplayId(), pauseDelegates()));
                                    } else {
                                        playButton.setVisibility(View.VISIBLE);

                                        setControlsVisible(false, true, false, false);
                                    }
                                }

                                @Override
                                public void onPlaybackFinished() {
                                    // Ends the PlayTracker session started in createPlayer.
                                    PlayTracker.getInstance().finish();
                                }

                                @Override
                                public void onPlaybackFailed() {
                                    // Reports the stall with the last whole second played and the
                                    // video path; the definition parameter is a fixed value.
                                    EventFactory.createEvent("video_block")
                                            .putParam("video_id", card.getDisplayId())
                                            .putParam("ip_address", IpAddressProvider.getInstance(getActivity(), getActivity().getApplicationInfo().uid).getIpAddress())
                                            .putParam("definition", "720p")
                                            .putParam("position", lastProgress + "")
                                            .putParam("cdn_info", card.getPath())
                                            .send();
                                }
                            });

                            // The play button hides as soon as a player exists; the player goes
                            // back to whoever called createPlayer.
                            playButton.setVisibility(View.GONE);

                            return player;
                        }
                    }));
                }
            }
        });
    }

    /**
     * Clears userPaused, shows the spinner and either continues a prepared player or starts a new
     * one.
     */
    private void resumePlayback() {
        userPaused = false;

        playButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Fades the info view 3 s after play; setControlsVisible(false, ...) cancels this when it
        // shows the controls.
        autoHideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimations.fadeOut(infoView);
            }
        }, 3000);

        // A new player from startPlayback also applies any seekPending position.
        if (player != null && player.isPrepared()) {
            player.resume();
        } else {
            startPlayback();
        }
    }

    /**
     * Otto event naming the card that became current. The matching page shows the guide, reports
     * its rotation, loads unless the user paused, and shows the controls and info; every other
     * page forgets its saved position and hides its controls and buttons.
     */
    @Subscribe
    public void onCardFocused(CardFocusedEvent event) {
        // Cancels a delayed load still pending from an earlier focus.
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
        }

        if (event.getVideoId() != null && card != null && event.getVideoId().equals(card.getDisplayId())) {
            showGuide();

            getAppComponent().post(new RotateEvent(card.isRotated()));

            // A paused user gets the play button instead of auto-play.
            if (!userPaused) {
                loadVideoSource();
            } else {
                playButton.setVisibility(View.VISIBLE);
            }

            // byGesture = false marks this FullScreenEvent as coming from focus rather than a tap.
            setControlsVisible(true, false, false, true);

            infoView.setVisibility(View.VISIBLE);

            if (openCloseFeelButton != null) {
                if (feelEnabled) {
                    openCloseFeelButton.setImageResource(R.drawable.btn_close_feel);
                } else {
                    openCloseFeelButton.setImageResource(R.drawable.btn_open_feel);
                }
            }

            if (feelContent != null) {
                feelContent.setVisibility(feelEnabled ? View.VISIBLE : View.GONE);
            }
        } else {
            // A page that loses focus starts from zero next time.
            if (card != null) {
                card.setCachedPlayTime(0);
            }

            guideView.setVisibility(View.GONE);

            // INVISIBLE keeps the bar's space in the layout.
            bottomControlBar.setVisibility(View.INVISIBLE);

            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * A saved copy plays at once. Otherwise, after 500 ms, settings decide: auto-play on Wi-Fi
     * when there are no settings or isSoundEnabled is false, or off Wi-Fi when isPushEnabled is
     * true; in every other case the play button and info wait for a tap.
     */
    private void loadVideoSource() {
        String f = DownloadManager.getInstance().getSavedFileByVideoId(card.getDisplayId());

        if (f != null && FileUtils.fileExists(f)) {
            // The card's path becomes the local file, which HttpUrl.parse cannot read as a URL, so
            // playWhenReady calls back at once.
            card.setPath(f);

            playButton.setVisibility(View.GONE);

            resumePlayback();
        } else {
            loadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page may have been detached or backgrounded during the 500 ms.
                    if (getActivity() != null && !inBackground) {
                        SettingManager.getInstance().getSetting(new SettingManager.SettingCallback() {
                            @Override
                            public void onLoaded(SettingEntity entity) {
                                if (
                                        (HttpUtils.isWifiConnected(getActivity()) && (entity == null || !entity.isSoundEnabled()))
                                        ||
                                        (!HttpUtils.isWifiConnected(getActivity()) && entity != null && entity.isPushEnabled())
                                        ) {
                                    resumePlayback();
                                } else {
                                    playButton.setVisibility(View.VISIBLE);

                                    infoView.setVisibility(View.VISIBLE);

                                    if (getActivity() != null) {
                                        getAppComponent().post(new VideoEvent(1, null));
                                    }
                                }
                            }
                        });
                    }
                }
            }, 500);
        }
    }

    /**
     * Last whole second seen by onProgress, reset to 0 for each new player and reported when
     * playback fails.
     */
    private int lastProgress = 0;

    /**
     * true fades out the pause button, control bar, cut entry and form, share menu, mask and, with
     * showInfo, the info view, and shows the full-screen feel entry; false fades them in and
     * closes the feel list. Either way a FullScreenEvent carries the new state.
     */
    private void setControlsVisible(boolean visible, boolean showInfo, boolean fast, boolean byGesture) {
        // Any pending 5 s timer is dropped, so the latest call decides the state.
        controlsHandler.removeCallbacksAndMessages(null);

        controlsVisible = visible;

        if (visible) {
            ViewAnimations.fadeOut(pauseButton);

            if (showInfo) {
                ViewAnimations.fadeOut(infoView);
            }

            ViewAnimations.fadeOut(bottomControlBar);
            ViewAnimations.fadeOut(showCutBtn);
            ViewAnimations.fadeOut(cutView);

            ViewAnimations.fadeOut(shareMenu);

            if (feelFullScreen != null) {
                if (feelEnabled) {
                    feelFullScreen.setVisibility(View.VISIBLE);
                } else {
                    feelFullScreen.setVisibility(View.GONE);
                }
            }

            if (fromOutside || fromExternal) {
                backView.setVisibility(View.GONE);
                ViewAnimations.fadeOut(backView);
            }

            ViewAnimations.fadeOut(mask);
        } else {
            autoHideHandler.removeCallbacksAndMessages(null);

            // The pause button appears only while actually playing, never over the play button or
            // the spinner.
            if (player != null && player.isPlaying() && playButton.getVisibility() != View.VISIBLE && progressBar.getVisibility() != View.VISIBLE) {
                ViewAnimations.fadeIn(pauseButton);
            }

            if (fromOutside || fromExternal) {
                ViewAnimations.fadeIn(backView);
            }

            if (!hideCutEntry) {
                ViewAnimations.fadeIn(showCutBtn);
            }

            ViewAnimations.fadeIn(bottomControlBar);
            ViewAnimations.fadeIn(infoView);
            ViewAnimations.fadeOut(feelList);
            feelFullScreen.setVisibility(View.GONE);

            // Only the tap path passes fast; elsewhere the 5 s fade is left to onPlayStart and
            // showShareMenu.
            if (fast) {
                controlsHandler.removeCallbacksAndMessages(null);

                if (player != null && player.isPlaying()) {
                    controlsHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setControlsVisible(true, true, false, false);
                        }
                    }, 5000);
                }
            }

            ViewAnimations.fadeIn(mask);
        }

        // Posted only with an activity and a card, since the event carries the card id.
        if (getActivity() != null && card != null) {
            getAppComponent().post(new FullScreenEvent(controlsVisible, card.getDisplayId(), pauseDelegates(), byGesture));
        }
    }

    /**
     * Opens the feel list from the control bar: the controls fade out and feelFullScreenMode is
     * cleared, so closing the list brings the controls back.
     */
    @OnClick
    public void showFeelMenu() {
        EventFactory.createEvent("click_feel")
                .putParam("video_id", card.getDisplayId())
                .putParam("channel_id", TextUtils.isEmpty(channelId) ? null : channelId)
                .send();

        setControlsVisible(true, true, false, false);

        feelFullScreen.setVisibility(View.GONE);
        feelFullScreenMode = false;

        feelList.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the list from the full-screen entry, which is hidden while the list shows.
     */
    @OnClick
    public void showFeelMenuFullScreen() {
        feelFullScreenMode = true;

        feelFullScreen.setVisibility(View.GONE);

        feelList.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the list according to where it was opened: back to the full-screen entry, or back to
     * the controls.
     */
    @OnClick
    public void hideFeelMenu() {
        if (feelFullScreenMode) {
            feelList.setVisibility(View.GONE);

            if (feelEnabled) {
                feelFullScreen.setVisibility(View.VISIBLE);
            } else {
                feelFullScreen.setVisibility(View.GONE);
            }
        } else {
            setControlsVisible(false, true, false, false);
        }
    }

    @OnClick
    public void clickFeel1() {
        applyFeel(feelButton1);
    }

    @OnClick
    public void clickFeel2() {
        applyFeel(feelButton2);
    }

    @OnClick
    public void clickFeel3() {
        applyFeel(feelButton3);
    }

    @OnClick
    public void clickFeel4() {
        applyFeel(feelButton4);
    }

    @OnClick
    public void goBack() {
        getActivity().finish();
    }

    /**
     * Sends a feel of the button's GiftType at the current second: analytics, server addFeel,
     * local count, FeelManager record, then either a combo bump or a fly-in animation.
     */
    private void applyFeel(SimpleDraweeView self) {
        final GiftType item = (GiftType) self.getTag();

        // A button with no bound item does nothing.
        if (item == null || !(item instanceof GiftType)) {
            return;
        }

        // Second 0 when no player exists yet.
        int position = player == null ? 0 : player.getCurrentSecond();

        EventFactory.createEvent("feel")
                .putParam("video_id", card.getDisplayId())
                .putParam("channel_id", TextUtils.isEmpty(channelId) ? null : channelId)
                .putParam("type", item.getType() + "")
                .send();

        VideoRepository.getInstance().addFeel(item.getType(), card.getDisplayId(), position, null);

        // Cancels the pending fade so the animation stays while taps continue.
        comboHandler.removeCallbacksAndMessages(null);

        // The animation view's tag holds the last feel sent; it is set at the end of this method.
        final GiftType lastFeel = (GiftType) feelAnimationView.getTag();

        card.setFeelCount(card.getFeelCount() + 1);

        refreshCounts();

        FeelManager.getInstance().recordFeel(item.getType(), position);

        // Same feel repeated while its animation is still shown: count it as a combo
        if (feelAnimationView.getVisibility() == View.VISIBLE && lastFeel != null && lastFeel.getType() == item.getType()) {
            // The combo count lives in the text view's tag. The fly-in path sets it to 1, so the
            // first repeat gives 2 and shows x2, the next x3; with no tag the count becomes 1 and
            // nothing is shown.
            Integer count = (Integer) comboTextView.getTag();

            if (count == null) {
                count = 0;
            }

            count++;

            comboTextView.setTag(count);

            if (count > 1) {
                comboTextView.setText("x" + count);

                // The counter drops in from four times its size and 20% opacity over 300 ms.
                final ScaleAnimation scaleAnimation = new ScaleAnimation(4.0f, 1.0f, 4.0f, 1.0f);
                scaleAnimation.setDuration(300);

                final AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1);

                alphaAnimation.setDuration(300);

                final AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(alphaAnimation);

                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        feelAnimationView.setVisibility(View.VISIBLE);
                        comboTextView.setVisibility(View.VISIBLE);
                        feelList.setVisibility(View.GONE);

                        feelAnimationView.setVisibility(View.VISIBLE);

                        if (feelEnabled) {
                            feelFullScreen.setVisibility(View.VISIBLE);
                        } else {
                            feelFullScreen.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (comboTextView != null) {
                            comboTextView.clearAnimation();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                comboTextView.startAnimation(animationSet);
            } else {
                comboTextView.setText("");
            }

            // Fades the animation 2.5 s after the last combo tap and, for a list opened from the
            // controls, brings the controls back.
            comboHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewAnimations.fadeOut(feelAnimationView);
                    ViewAnimations.fadeOut(comboTextView);

                    if (!feelFullScreenMode) {
                        setControlsVisible(false, true, false, false);
                    }
                }
            }, 2500);
        } else {
            // Starts a new sequence with count 1 for this feel type.
            comboTextView.setText("");
            comboTextView.setTag(1);

            AbstractDraweeController controller = Fresco
                    .newDraweeControllerBuilder()
                    .setUri(item.getAnimationUrl())
                    .setAutoPlayAnimations(true)
                    .build();

            feelAnimationView.setController(controller);

            int[] location = new int[2];

            self.getLocationOnScreen(location);

            int startX = location[0];
            int startY = location[1];

            // Ratio of button width to animation view width. Example: a 60 px button and a 180 px
            // view give 1/3.
            float ratioW = ((float) self.getWidth()) / ((float) feelAnimationView.getWidth());

            feelAnimationView.getLocationOnScreen(location);

            // Fly the feel icon from the tapped button to the animation view
            Animation animation = new TranslateAnimation(
                    ((float) (startX - location[0])) * (1 / ratioW),
                    0,
                    ((float) (startY - location[1])) * (1 / ratioW),
                    0
            );

            // The offsets are screen distances times 1 / ratioW; with the example above, a button
            // 300 px left of the view starts at -900. Flight and growth both last one second.
            animation.setDuration(1000);

            // Grows from the button's relative size to full size.
            ScaleAnimation sizeAnimation = new ScaleAnimation(ratioW, 1, ratioW, 1);
            sizeAnimation.setDuration(1000);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(sizeAnimation);

            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    feelList.setVisibility(View.GONE);

                    feelAnimationView.setVisibility(View.VISIBLE);

                    if (feelEnabled) {
                        feelFullScreen.setVisibility(View.VISIBLE);
                    } else {
                        feelFullScreen.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (feelAnimationView != null) {
                        feelAnimationView.clearAnimation();
                    }

                    // After the flight the animation stays 2.5 s before fading; another tap of the
                    // same feel cancels this and keeps it showing.
                    comboHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewAnimations.fadeOut(feelAnimationView);
                            ViewAnimations.fadeOut(comboTextView);

                            if (!feelFullScreenMode) {
                                setControlsVisible(false, true, false, false);
                            }
                        }
                    }, 2500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            feelAnimationView.startAnimation(animationSet);
        }

        // Recorded last so the next call can compare types for a combo.
        feelAnimationView.setTag(item);
    }

    /**
     * Opens the comment panel: fades the controls, slides the panel in 250 dp from the right and
     * replaces the child fragment in it. The CommentFragment and its listener are made once and
     * reused; the card is updated each time.
     */
    @OnClick
    public void goComment() {
        setControlsVisible(true, true, false, false);

        ViewAnimations.slideIn(rightContent, UiUtils.dpToPx(getActivity(), 250.0F), 0);

        if (commentFragment == null) {
            commentFragment = new CommentFragment();
            commentFragment.setListener(createCommentListener());
        }

        commentFragment.setCard(card);

        getChildFragmentManager().beginTransaction().replace(R.id.rightcontent, commentFragment).commit();
    }

    /**
     * The panel's actions act on this page: its player, its card and its buttons.
     */
    private CommentFragment.CommentListener createCommentListener() {
        return new CommentFragment.CommentListener() {
            @Override
            public void onCommentPosted() {
                if (card != null) {
                    refreshCounts();
                }
            }

            // The info row's toast.
            @Override
            public void onInfoTabChanged(int tip) {
                showToast(tip);
            }

            // A timeline entry: playback goes to its second.
            @Override
            public void onSeek(long time) {
                // A prepared player seeks at once, seconds to milliseconds; otherwise the second
                // is stored and applied by createPlayer once resumePlayback builds the player.
                if (player != null && player.isPrepared()) {
                    player.seekTo((int) time * 1000);
                } else {
                    seekPosition = (int) time;
                    seekPending = true;
                    resumePlayback();
                }
            }

            // The info row's error text.
            @Override
            public void onTagClicked(String text) {
                showToast(text);
            }

            @Override
            public long getPlaybackTime() {
                // -1 means there is no player.
                return player != null ? player.getCurrentSecond() : -1;
            }

            // A credit name or tag in the info row searches for it, as the tags under the title do.
            @Override
            public void onUrlOpened(String text) {
                try {
                    navigate("amaze://search?query=" + URLEncoder.encode(text, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }

            // Following the author needs a login.
            @Override
            public void onCollectClicked() {
                navigate("amaze://login");
            }

            // Whether the video is saved.
            @Override
            public boolean isFollowing() {
                return isDownloaded();
            }

            // The author's avatar.
            @Override
            public void onPlayClicked() {
                viewAuthoer();
            }

            // The downloads link.
            @Override
            public void onDetailClicked() {
                navigate("amaze://my-download");
            }
        };
    }

    /**
     * Needs an author with a getLeappId value; logs the view and opens the user page with the
     * author object.
     */
    @OnClick
    public void viewAuthoer() {
        if (card == null || card.getAuthor() == null || card.getAuthor().getLeappId() == null) {
            return;
        }

        EventFactory.createEvent("view_user")
                .putParam("from", "video")
                .putParam("target", card.getAuthor().getLeappId())
                .putParam("video_id", card.getDisplayId())
                .putParam("channel_id", TextUtils.isEmpty(channelId) ? null : channelId)
                .send();

        navigate("amaze://userinfo", card.getAuthor());
    }

    /**
     * A saved file only refreshes the icon; otherwise addDownload's result picks the message,
     * false giving the video_downloading text.
     */
    @OnClick
    public void downloadVideo() {
        if (isDownloaded()) {
            downloadButton.setImageResource(R.mipmap.index_downloaded);
            showToast(com.selnevo.amaze.R.string.video_downloaded);
            return;
        }

        if (DownloadManager.getInstance().addDownload(card, getActivity())) {
            EventFactory.createEvent("download")
                    .putParam("video_id", card.getDisplayId())
                    .send();

            downloadButton.setImageResource(R.mipmap.index_downloading);
            showToast(com.selnevo.amaze.R.string.begin_download);
        } else {
            showToast(com.selnevo.amaze.R.string.video_downloading);
        }
    }

    @OnClick
    public void shareWiexin() {
        share("wechat");
    }

    @OnClick
    public void sharePengyouquan() {
        share("pengyouquan");
    }

    @OnClick
    public void shareWeibo() {
        share("weibo");
    }

    @OnClick
    public void shareQQ() {
        share("qq");
    }

    /**
     * Shows loading, pauses a playing video and hands the card to ShareHelper; every outcome hides
     * the loading dialog again.
     */
    private void share(String target) {
        showLoading();

        if (player != null && player.isPlaying()) {
            player.pause();

            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);

            controlsHandler.removeCallbacksAndMessages(null);
        }

        // Only the target passed by shareWeibo also sets userPaused, so onResume does not restart
        // playback after it.
        if (target != null && target.equals("weibo")) {
            userPaused = true;
        }

        ShareHelper.fetchCardAndShare(card, channelId, target, new ShareHelper.ShareCallback() {
            @Override
            public void onShareComplete() {
                hideLoading();
            }

            @Override
            public void onShareCancel() {
                hideLoading();
            }

            @Override
            public void onShareError() {
                hideLoading();
            }
        });
    }

    /**
     * Flips one bit. Example: index 2 toggles 1 << 2 = 4, so mask 0b001 becomes 0b101 and reasons
     * 0 and 2 are selected. The label itself is not used; refreshCutState redraws all nine.
     */
    private void toggleReason(TextView self, int index) {
        selectedReasons = selectedReasons ^ (1 << index);

        refreshCutState();
    }

    /**
     * Rows past the card's reason list are hidden; shown rows are blue when selected and white
     * otherwise. Does nothing without an activity or a card.
     */
    private void bindReason(TextView self, final int index) {
        if (getActivity() == null || card == null) {
            return;
        }

        // Visibility and background are set on the label's parent row.
        View parent = (View) self.getParent();

        if (card.getReasons() == null || card.getReasons().size() <= index) {
            parent.setVisibility(View.GONE);
            return;
        }

        parent.setVisibility(View.VISIBLE);

        self.setText(card.getReasons().get(index));

        if ((selectedReasons & (1 << index)) > 0) {
            self.setTextColor(ResourceUtils.getColor(getActivity(), R.color.mainBlue));
            parent.setBackgroundResource(R.drawable.radius_background_border_blue_10);
        } else {
            self.setTextColor(ResourceUtils.getColor(getActivity(), R.color.white));
            parent.setBackgroundResource(R.drawable.radius_background_border_white_10);
        }
    }

    /**
     * Returns {"data": [...]} with the selected reason texts in index order, or null when the card
     * has no reasons. Example: mask 0b101 and reasons A, B, C give {"data": ["A", "C"]}; bits past
     * the list are skipped.
     */
    private JsonObject buildReasonJson() {
        if (card == null || card.getReasons() == null || card.getReasons().size() == 0) {
            return null;
        }

        JsonArray array = new JsonArray();

        for (int i = 0; i < 9; i++) {
            if ((selectedReasons & (1 << i)) > 0) {
                if (i < card.getReasons().size()) {
                    array.add(card.getReasons().get(i));
                }
            }
        }

        JsonObject ret = new JsonObject();
        ret.add("data", array);

        return ret;
    }

    /**
     * Counts set bits among the nine reasons; 0b101 gives 2.
     */
    private int countSelectedReasons() {
        int ret = 0;

        for (int i = 0; i < 9; i++) {
            if ((selectedReasons & (1 << i)) > 0) {
                ret++;
            }
        }

        return ret;
    }

    /**
     * Reads all nine entries of cutViews, so it runs only after onCreateView fills them, and is
     * skipped without an activity. With a selection the hint shows the count between two strings
     * and the button reads submit; otherwise it asks for a reason and reads dislike.
     */
    private void refreshCutState() {
        if (getActivity() == null) {
            return;
        }

        for (int i = 0; i < 9; i++) {
            bindReason(cutViews.get(i), i);
        }

        int count = countSelectedReasons();

        if (count > 0) {
            cutHint.setText(ResourceUtils.getString(getActivity(), R.string.selected_reason1) + count + ResourceUtils.getString(getActivity(), R.string.selected_reason2));
            cutBtn.setText(R.string.submit);
        } else {
            cutHint.setText(R.string.choose_reason);
            cutBtn.setText(R.string.dislike);
        }
    }

    /**
     * Opening cancels the pending 5 s fade so the form is not hidden while in use.
     */
    @OnClick
    public void showOrHideCutView() {
        if (cutView.getVisibility() == View.VISIBLE) {
            cutView.setVisibility(View.GONE);
        } else {
            controlsHandler.removeCallbacksAndMessages(null);

            cutView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the dislike with the selected reasons, slides the whole page up by its own height in
     * 300 ms, then posts CutVideoEvent when the slide ends.
     */
    @OnClick
    public void cutVideo() {
        cutView.setVisibility(View.GONE);

        EventFactory.createEvent("dislike")
                .putDetail("reason", buildReasonJson())
                .send();

        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -wholeContent.getHeight());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (wholeContent != null) {
                    wholeContent.clearAnimation();
                }

                getAppComponent().post(new CutVideoEvent());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        wholeContent.startAnimation(animation);
    }

    @OnClick
    public void cutBg() {
    }

    @OnClick
    public void cut1() {
        toggleReason(cut1, 0);
    }

    @OnClick
    public void cut2() {
        toggleReason(cut2, 1);
    }

    @OnClick
    public void cut3() {
        toggleReason(cut3, 2);
    }

    @OnClick
    public void cut4() {
        toggleReason(cut4, 3);
    }

    @OnClick
    public void cut5() {
        toggleReason(cut5, 4);
    }

    @OnClick
    public void cut6() {
        toggleReason(cut6, 5);
    }

    @OnClick
    public void cut7() {
        toggleReason(cut7, 6);
    }

    @OnClick
    public void cut8() {
        toggleReason(cut8, 7);
    }

    @OnClick
    public void cut9() {
        toggleReason(cut9, 8);
    }

    /**
     * Toggle: closing restarts the 5 s fade of the controls, opening cancels it so the menu stays.
     */
    @OnClick
    public void showShareMenu() {
        if (shareMenu.getVisibility() == View.VISIBLE) {
            ViewAnimations.fadeOut(shareMenu);

            controlsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setControlsVisible(true, true, false, false);
                }
            }, 5000);
        } else {
            ViewAnimations.fadeIn(shareMenu);

            controlsHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Flips the static feelEnabled for every page, logs the change, swaps the button icon and
     * starts or stops FeelManager's loop.
     */
    @OnClick
    public void openOrCloseFeel() {
        if (feelEnabled) {
            EventFactory.createEvent("close_feel")
                    .putParam("video_id", card.getDisplayId())
                    .putParam("channel_id", TextUtils.isEmpty(channelId) ? null : channelId)
                    .send();

            feelEnabled = false;
            openCloseFeelButton.setImageResource(R.drawable.btn_open_feel);

            FeelManager.getInstance().stopLoop();
        } else {
            EventFactory.createEvent("open_feel")
                    .putParam("video_id", card.getDisplayId())
                    .putParam("channel_id", TextUtils.isEmpty(channelId) ? null : channelId)
                    .send();

            feelEnabled = true;
            openCloseFeelButton.setImageResource(R.drawable.btn_close_feel);

            FeelManager.getInstance().startLoop();
        }

        feelContent.setVisibility(feelEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Optimistic: icon and flag change at once and the request follows. On error the flag is
     * restored; on success the favourite count moves by one, never below 0.
     */
    @OnClick
    public void favoriteVideo() {
        if (card.getIsFavourite() > 0) {
            EventFactory.createEvent("remove_favourite")
                    .putParam("video_id", card.getDisplayId())
                    .putParam("channel_id", TextUtils.isEmpty(channelId) ? null : channelId)
                    .send();

            favoriteButton.setImageResource(R.mipmap.index_favorites);
            card.setIsFavourite(0);

            VideoRepository.getInstance().deleteFavourite(card.getDisplayId(), new HttpUtils.ResultListener<Void>() {
                @Override
                public void onError(String error) {
                    showToast(error);

                    card.setIsFavourite(1);
                    refreshCounts();
                }

                @Override
                public void onSuccess(Void result) {
                    showToast(R.string.not_collect_done);

                    int count = card.getFavouriteCount() - 1;

                    if (count < 0) {
                        count = 0;
                    }

                    card.setFavouriteCount(count);

                    refreshCounts();
                }
            });
        } else {
            EventFactory.createEvent("add_favourite")
                    .putParam("video_id", card.getDisplayId())
                    .putParam("channel_id", TextUtils.isEmpty(channelId) ? null : channelId)
                    .send();

            favoriteButton.setImageResource(R.mipmap.index_favorites_selected);
            card.setIsFavourite(1);

            VideoRepository.getInstance().addToFavourite(card.getDisplayId(), new HttpUtils.ResultListener<Void>() {
                @Override
                public void onError(String error) {
                    showToast(error);

                    card.setIsFavourite(0);
                    refreshCounts();
                }

                @Override
                public void onSuccess(Void result) {
                    showToast(R.string.collect_done);

                    int count = card.getFavouriteCount() + 1;

                    card.setFavouriteCount(count);

                    refreshCounts();
                }
            });
        }
    }

    /**
     * Cancels the 5 s timer so the controls stay as they are.
     */
    @Subscribe
    public void doNotAutoFullScreen(DisableAutoFullscreenEvent event) {
        controlsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The icon follows touchZone: brightness for 1, volume otherwise. Each call restarts the
     * one-second timer, so the hint stays while the swipe continues.
     */
    private void showHint(String text) {
        hintHandler.removeCallbacksAndMessages(null);

        textHolder.setVisibility(View.VISIBLE);

        if (touchZone == 1) {
            centerIamge.setImageResource(R.mipmap.index_bright);
        } else {
            centerIamge.setImageResource(R.mipmap.index_voice);
        }

        centerText.setText(text);

        hintHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textHolder.setVisibility(View.GONE);
            }
        }, 1000);
    }
}
