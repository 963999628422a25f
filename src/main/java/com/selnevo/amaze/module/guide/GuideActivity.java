/*
 * Runs a four-page intro in which each page has a looping background video, a looping sound layer
 * and images that fade in. The user swipes between pages or waits for a timed advance, and after
 * the last page an entry screen with an enter button appears. Three PageViews slots are rotated:
 * centerPage is shown, leftPage sits behind it holding the next page, and rightPage is parked one
 * screen width to the left holding the previous page. A touch drags one container; on release,
 * slideToPage animates it across and rotates the slots, or snapBack returns it. Both end in
 * showPage, which resets margins, volumes and indicators and schedules the next auto-advance.
 */
package com.selnevo.amaze.module.guide;

import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.support.ui.BitmapUtils;
import com.selnevo.support.ui.ViewAnimations;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    /**
     * Page indices run from 0 to pageCount - 1; the per-page resource arrays each hold four
     * entries.
     */
    private static int pageCount = 4;
    private SoundPool soundPool;
    /**
     * Stream ids of the looping page sounds, one slot per page, filled in as loads complete; a
     * slot holds 0 until then.
     */
    private List<Integer> soundStreamIds = new ArrayList<>();
    /**
     * Counts page sounds that loaded and started; pauseSounds and resumeSounds act only once it
     * reaches the slot count of 4.
     */
    private int soundQueueIndex = 0;
    /**
     * Entries 0 to 3 are the page layer volumes; entry 4 is used by enterMain for the enter sound.
     */
    private float[] volumes = new float[]{ 1.f, 1.f, 1.f, 1.f, 1.f };
    private int enterSoundId;

    private View.OnTouchListener pageTouchListener;

    private int[] authorImageRes = new int[]{R.drawable.guide_author1, R.drawable.guide_author2, R.drawable.guide_author3, R.drawable.guide_author4};
    private int[] textImageRes = new int[]{R.drawable.guide_text1, R.drawable.guide_text2, R.drawable.guide_text3, R.drawable.guide_text4};
    /**
     * One background video and one sound layer for each page.
     */
    private int[] videoRes = new int[]{R.raw.guide_video1, R.raw.guide_video2, R.raw.guide_video3, R.raw.guide_video4};
    private int[] soundRes = new int[]{R.raw.guide_sound1, R.raw.guide_sound2, R.raw.guide_sound3, R.raw.guide_sound4};

    /**
     * touchStartX and lastTouchX are raw screen x values. swipeDirection is -1 until the first
     * move decides it, 0 for a rightward drag toward the previous page and 1 for a leftward drag
     * toward the next page. swipeDistance is the absolute drag in pixels.
     */
    private int touchStartX, lastTouchX, swipeDirection, swipeDistance;
    private int screenWidth;
    /**
     * True while a slide or snap-back animation runs; the touch listener ignores events in that
     * time.
     */
    private boolean animating;

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.logo)
    View logoView;
    @BindView(R.id.page1)
    View page1;
    @BindView(R.id.page2)
    View page2;
    @BindView(R.id.page3)
    View page3;
    /**
     * These are slots rather than fixed pages: slideToPage rotates which views each name refers
     * to, so after a slide page1 to page3 may sit in any slot.
     */
    private PageViews centerPage = new PageViews(), leftPage = new PageViews(), rightPage = new PageViews();
    @BindView(R.id.hereleft1)
    ImageView left1;
    @BindView(R.id.hereleft2)
    ImageView left2;
    @BindView(R.id.hereleft3)
    ImageView left3;
    @BindView(R.id.hereright1)
    ImageView right1;
    @BindView(R.id.hereright2)
    ImageView right2;
    @BindView(R.id.hereright3)
    ImageView right3;
    @BindView(R.id.pageimage1)
    ImageView pageImage1;
    @BindView(R.id.pageimage2)
    ImageView pageImage2;
    @BindView(R.id.pageimage3)
    ImageView pageImage3;
    @BindView(R.id.author1)
    ImageView author1;
    @BindView(R.id.author2)
    ImageView author2;
    @BindView(R.id.author3)
    ImageView author3;

    @BindView(R.id.video)
    VideoView videoView;

    /**
     * Blurred first frame of the last page's video, shown on the entry screen.
     */
    private Bitmap thumbnail;
    /**
     * Set when the entry screen is shown; while it is false the back key is swallowed.
     */
    private boolean introFinished;

    @BindView(R.id.enter)
    View enterButton;

    @BindView(R.id.textleft1)
    ImageView textLeft1;
    @BindView(R.id.textright1)
    ImageView textRight1;
    @BindView(R.id.textleft2)
    ImageView textLeft2;
    @BindView(R.id.textright2)
    ImageView textRight2;
    @BindView(R.id.textleft3)
    ImageView textLeft3;
    @BindView(R.id.textright3)
    ImageView textRight3;

    @BindView(R.id.circle1)
    View circle1;
    @BindView(R.id.circle2)
    View circle2;
    @BindView(R.id.circle3)
    View circle3;
    @BindView(R.id.circle4)
    View circle4;
    private View[] circleIndicators;
    /**
     * targetIndex is set only by the auto-advance, and scheduleAutoAdvance stops scheduling while
     * currentIndex is below it.
     */
    private int currentIndex = 0, targetIndex = 0;

    /**
     * autoAdvanceHandler carries both the timed advance and the neighbour fade; animationHandler
     * carries the delayed text fade-ins.
     */
    private Handler autoAdvanceHandler = new Handler(), animationHandler = new Handler();
    private List<Bitmap> frames = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        // The thumbnail comes from the last page's video at time 0, blurred with 100 passed to
        // blurBitmap.
        mediaRetriever.setDataSource(this, getVideoUri(GuideActivity.pageCount - 1));
        thumbnail = BitmapUtils.blurBitmap(mediaRetriever.getFrameAtTime(0), 100);
        try {
            mediaRetriever.release();
        } catch (IOException e) {
            // nothing is left to free
        }

        initSoundPool();

        circleIndicators = new View[]{circle1, circle2, circle3, circle4};

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        videoView.setMediaController(null);
        // Restarting on completion makes the page video loop.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        // Initial slots: page2 is shown, page1 waits behind it, and page3 is parked off-screen
        // once showPage sets the margins.
        centerPage.pageContainer = page2;
        leftPage.pageContainer = page1;
        rightPage.pageContainer = page3;
        centerPage.pageImage = pageImage2;
        leftPage.pageImage = pageImage1;
        rightPage.pageImage = pageImage3;
        centerPage.authorImage = author2;
        leftPage.authorImage = author1;
        rightPage.authorImage = author3;
        centerPage.leftImage = left2;
        centerPage.rightImage = right2;
        centerPage.leftText = textLeft2;
        centerPage.rightText = textRight2;
        leftPage.leftImage = left1;
        leftPage.rightImage = right1;
        leftPage.leftText = textLeft1;
        leftPage.rightText = textRight1;
        rightPage.leftImage = left3;
        rightPage.rightImage = right3;
        rightPage.leftText = textLeft3;
        rightPage.rightText = textRight3;

        pageTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false while animating leaves the event unhandled, so a drag cannot
                // start in the middle of a slide.
                if (animating) {
                    return false;
                }
                int x = (int) event.getRawX();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // A touch cancels a pending auto-advance; showPage schedules a new one
                        // after the gesture settles.
                        autoAdvanceHandler.removeCallbacksAndMessages(null);
                        touchStartX = x;
                        swipeDirection = -1;
                        swipeDistance = 0;
                        centerPage.pageImage.setAlpha(1.0F);
                        leftPage.pageImage.setAlpha(1.0F);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A drag changes page only when it is longer than a fifth of the screen
                        // width; on a 1080 px screen, 217 px slides and 216 px snaps back.
                        if (swipeDistance > screenWidth / 5) {
                            centerPage.pageImage.setAlpha(1.0F);
                            leftPage.pageImage.setAlpha(1.0F);
                            slideToPage(200);
                        } else {
                            snapBack(200);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // The first move that changes x fixes the direction for the rest of the
                        // gesture; a rightward drag on the entry screen also hides the logo.
                        if (swipeDirection < 0 && x != lastTouchX) {
                            swipeDirection = x > lastTouchX ? 0 : 1;
                            if (swipeDirection == 0 && introFinished) {
                                logoView.setVisibility(View.GONE);
                            }
                        }
                        swipeDistance = Math.abs(x - touchStartX);
                        if (swipeDirection < 0) {
                            break;
                        }
                        if (swipeDirection == 0) { // Swipe right
                            // There is no previous page, so the distance is forced to 0 and the
                            // release snaps back without motion.
                            if (currentIndex == 0) {
                                swipeDistance = 0;
                                break;
                            }
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightPage.pageContainer.getLayoutParams();
                            // The parked previous container follows the finger by offsetting its left
                            // margin. The right margin is negated so the width stays the same.
                            lp.leftMargin = x - touchStartX - screenWidth;
                            lp.rightMargin = -lp.leftMargin;
                            // Example: on a 1080 px screen dragged 300 px to the right, the
                            // margins become -780 and 780, so 300 px of the previous page shows at
                            // the left edge.
                            rightPage.pageContainer.setLayoutParams(lp);
                        } else { // Swipe left
                            // A leftward drag on the last page is ignored; leaving that page
                            // happens only through the auto-advance to the entry screen.
                            if (currentIndex == pageCount - 1) {
                                swipeDistance = 0;
                                break;
                            }
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) centerPage.pageContainer.getLayoutParams();
                            lp.leftMargin = x - touchStartX;
                            // Dragging back past the start clamps the page at its resting position
                            // and zeroes the distance, so the release snaps back.
                            if (lp.leftMargin > 0) {
                                lp.leftMargin = 0;
                                swipeDistance = 0;
                            }
                            lp.rightMargin = -lp.leftMargin;
                            centerPage.pageContainer.setLayoutParams(lp);
                        }
                        break;
                    }
                }
                // Stored on every event so the next move can be compared with it.
                lastTouchX = x;
                root.invalidate();
                return true;
            }
        };

        currentIndex = 0;
        // The first page's video is loaded, and showPage(true) sets up the slots, volumes and
        // first auto-advance; page images then start fully transparent.
        Uri uri = getVideoUri(currentIndex);
        if (uri != null) {
            videoView.setVideoURI(uri);
        }
        showPage(true);
        leftPage.pageImage.setAlpha(0.0F);
        centerPage.pageImage.setAlpha(0.0F);
        rightPage.pageImage.setAlpha(0.0F);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Video and sound loops follow the activity's visibility; resuming or pausing sounds does
        // nothing until every page sound has loaded.
        videoView.start();
        resumeSounds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        pauseSounds();
    }

    private void initSoundPool() {
        // API 21 and later use the builder with the music content type; older versions use the
        // constructor with the music stream. Both allow 4 simultaneous streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build()
                    ).build();
        } else {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        }
        soundQueueIndex = 0;
        // Every page's layer loops from the start, muted until showPage reaches its page; a
        // stream id stays 0 (no stream) until its sound has loaded.
        final List<Integer> soundIds = new ArrayList<>();
        soundStreamIds.clear();
        for (int i = 0; i < soundRes.length; i++) {
            soundStreamIds.add(0);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Maps the loaded sample back to its page; failed loads and the enter sound are
                // skipped, so the enter sound is only played on demand.
                int page = soundIds.indexOf(sampleId);
                if (status != 0 || page < 0) {
                    return;
                }
                // A page already reached at load time starts audible and a later page starts
                // muted; loop -1 repeats forever.
                float volume = page <= currentIndex ? volumes[page] : 0;
                soundStreamIds.set(page, pool.play(sampleId, volume, volume, 1, -1, 1));
                soundQueueIndex++;
            }
        });
        for (int i = 0; i < soundRes.length; i++) {
            // Sample ids are recorded in page order, so indexOf in the listener yields the page
            // index.
            soundIds.add(soundPool.load(this, soundRes[i], 1));
        }
        enterSoundId = soundPool.load(this, R.raw.guide_enter_sound, 1);
    }

    /**
     * Drops the bitmap of a slot's page image only when the index names an existing page; a
     * neighbour beyond either end keeps its bitmap.
     */
    private void clearPageImage(ImageView imageView, int index) {
        if (index >= 0 && index < GuideActivity.pageCount) {
            imageView.setImageBitmap(null);
        }
    }

    /**
     * Builds an android.resource URI for a page's raw video; the index must be 0 to 3, or the
     * array access throws.
     */
    private Uri getVideoUri(int index) {
        return Uri.parse("android.resource://" + getPackageName() + "/" + videoRes[index]);
    }

    /**
     * Posts a step four seconds ahead that either shows the entry screen from the last page or
     * slides one page forward. Nothing is posted while currentIndex is behind targetIndex: after
     * an auto-advance sets targetIndex to 2 and the user swipes back to 1, the timer stops, and
     * reaching page 2 again resumes it.
     */
    private void scheduleAutoAdvance() {
        if (currentIndex < targetIndex || currentIndex >= GuideActivity.pageCount) {
            return;
        }
        autoAdvanceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentIndex == GuideActivity.pageCount - 1) {
                    showEntryScreen();
                } else {
                    targetIndex = currentIndex + 1;
                    // Mimics a completed leftward swipe with distance 0, so slideToPage takes the
                    // forward branch and moves the full screen width over 500 ms.
                    swipeDirection = 1;
                    swipeDistance = 0;
                    centerPage.pageImage.setAlpha(1.0F);
                    leftPage.pageImage.setAlpha(1.0F);
                    slideToPage(500);
                }
            }
        }, 4000);
    }

    /**
     * Turns the last page into the entry screen. The text and author views are hidden, the blurred
     * thumbnail, logo and enter button fade in, and introFinished releases the back key.
     */
    private void showEntryScreen() {
        introFinished = true;
        leftPage.pageImage.setAlpha(0.0F);
        centerPage.pageImage.setAlpha(1.0F);
        centerPage.pageImage.setImageBitmap(thumbnail);
        centerPage.pageImage.setVisibility(View.GONE);

        animatePageEntry(0, centerPage, false);
        ViewAnimations.fadeIn(logoView);
        centerPage.authorImage.setImageBitmap(null);
        ViewAnimations.fadeIn(centerPage.pageImage);
        ViewAnimations.fadeIn(enterButton);
    }

    private void pauseSounds() {
        // Acts only once every page stream exists, because slots still holding 0 have no stream.
        if (soundQueueIndex < soundStreamIds.size()) {
            return;
        }
        for (int i = 0; i < soundStreamIds.size(); i++) {
            soundPool.pause(soundStreamIds.get(i));
        }
    }

    private void resumeSounds() {
        if (soundQueueIndex < soundStreamIds.size()) {
            return;
        }
        for (int i = 0; i < soundStreamIds.size(); i++) {
            soundPool.resume(soundStreamIds.get(i));
        }
    }

    /**
     * Shows the author image and one side's image and text of a page,
     * or hides them all when not animating or the index is out of range.
     */
    private void animatePageEntry(int index, final PageViews page, boolean delay) {
        ImageView lt, rt;
        // With delay set and a valid index, pending text fade-ins from an earlier page are
        // cancelled before new ones are posted.
        if (delay && index >= 0 && index < textImageRes.length && index < authorImageRes.length) {
            animationHandler.removeCallbacksAndMessages(null);
        } else {
            page.leftImage.setVisibility(View.INVISIBLE);
            page.rightImage.setVisibility(View.INVISIBLE);
            page.leftText.setVisibility(View.INVISIBLE);
            page.rightText.setVisibility(View.INVISIBLE);
            page.authorImage.setVisibility(View.INVISIBLE);
            return;
        }

        // Pages 0 and 1 use the right-hand image and text views, and pages 2 and 3 the left-hand
        // ones; the unused pair is hidden.
        switch (index) {
            case 0:
            case 1:
                lt = page.rightImage;
                rt = page.rightText;
                page.leftImage.setVisibility(View.INVISIBLE);
                page.leftText.setVisibility(View.INVISIBLE);
                break;
            case 2:
            case 3:
                lt = page.leftImage;
                rt = page.leftText;
                page.rightImage.setVisibility(View.INVISIBLE);
                page.rightText.setVisibility(View.INVISIBLE);
                break;
            default:
                lt = rt = null;
                break;
        }

        page.authorImage.setVisibility(View.INVISIBLE);
        page.authorImage.setImageResource(authorImageRes[index]);
        ViewAnimations.fadeIn(page.authorImage);

        if (lt == null || rt == null) {
            return;
        }
        // Only the text view gets a per-page drawable. The image view fades in with its current
        // drawable, and the text follows 1500 ms later.
        rt.setImageResource(textImageRes[index]);
        ViewAnimations.fadeIn(lt);
        final ImageView rtv = rt;
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimations.fadeIn(rtv);
            }
        }, 1500);
    }

    /**
     * Settles the view after a gesture. afterAnimation true means the page changed and
     * currentIndex is already updated; false means a snap-back to the same page. Both paths reset
     * the container margins and touch listeners and reschedule the auto-advance.
     */
    private void showPage(boolean afterAnimation) {
        if (afterAnimation) {
            // Set the volumes of the sounds up to the current page, mute the rest
            for (int i = 0; i <= currentIndex; i++) {
                // Sound layers accumulate: on page 2, streams 0, 1 and 2 play at their volumes and
                // stream 3 is muted.
                float volume = volumes[i];
                soundPool.setVolume(soundStreamIds.get(i), volume, volume);
            }

            for (int i = currentIndex + 1; i < soundStreamIds.size(); i++) {
                soundPool.setVolume(soundStreamIds.get(i), 0, 0);
            }
            videoView.start();

            // Highlight the indicator of the current page
            for (int i = 0; i < circleIndicators.length; i++) {
                if (i == currentIndex) {
                    circleIndicators[i].setBackgroundResource(R.drawable.circle_white);
                } else {
                    circleIndicators[i].setBackgroundResource(R.drawable.circle_half_white);
                }
            }
            // Only the shown page animates its content; the neighbours' content stays hidden while
            // they are dragged in.
            animatePageEntry(currentIndex, centerPage, true);
            animatePageEntry(currentIndex - 1, rightPage, false);
            animatePageEntry(currentIndex + 1, leftPage, false);
        } else if (!introFinished) {
            videoView.start();
        } else {
            ViewAnimations.fadeIn(logoView);
        }

        leftPage.authorImage.setImageBitmap(null);

        // Reset layout params
        RelativeLayout.LayoutParams lp;
        // The next page lies under the shown one and the previous page is parked one screen width
        // to the left. Calling bringToFront in this order sets the stacking, and only the shown
        // container receives touches.
        lp = (RelativeLayout.LayoutParams) leftPage.pageContainer.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        leftPage.pageContainer.setLayoutParams(lp);
        leftPage.pageContainer.setOnTouchListener(null);
        leftPage.pageContainer.bringToFront();
        lp = (RelativeLayout.LayoutParams) centerPage.pageContainer.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        centerPage.pageContainer.setLayoutParams(lp);
        centerPage.pageContainer.setOnTouchListener(pageTouchListener);
        centerPage.pageContainer.bringToFront();
        lp = (RelativeLayout.LayoutParams) rightPage.pageContainer.getLayoutParams();
        lp.leftMargin = -screenWidth;
        lp.rightMargin = screenWidth;
        rightPage.pageContainer.setLayoutParams(lp);
        rightPage.pageContainer.setOnTouchListener(null);
        rightPage.pageContainer.bringToFront();

        // Invalidate!
        root.invalidate();

        // A real page change leaves the entry screen state and clears the neighbours' bitmaps.
        if (afterAnimation) {
            fadeOutNeighbors();
            introFinished = false;
            logoView.setVisibility(View.GONE);

            clearPageImage(leftPage.pageImage, currentIndex + 1);
            clearPageImage(centerPage.pageImage, currentIndex);
            clearPageImage(rightPage.pageImage, currentIndex - 1);
        } else if (!introFinished) {
            fadeOutNeighbors();
        }

        // Runs on every settle, so the four-second timer restarts after each gesture, subject to
        // the checks in scheduleAutoAdvance.
        scheduleAutoAdvance();
    }

    private void fadeOutNeighbors() {
        // After 200 ms, hides the next and shown page images and shows the parked one; this shares
        // autoAdvanceHandler, so a new touch cancels it.
        autoAdvanceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leftPage.pageImage.setAlpha(0.0F);
                centerPage.pageImage.setAlpha(0.0F);
                rightPage.pageImage.setAlpha(1.0F);
            }
        }, 200);
    }

    /**
     * Completes a page change over time milliseconds. currentIndex and the video switch at once,
     * then the dragged container travels the rest of the screen width from its dragged position,
     * for example 1080 - 300 = 780 px after a 300 px drag.
     */
    private void slideToPage(int time) {
        if (swipeDirection == 0) {
            currentIndex -= 1;
            Uri uri = getVideoUri(currentIndex);
            if (uri != null) {
                videoView.setVideoURI(uri);
            }
            videoView.start();
            animating = true;
            TranslateAnimation ta = new TranslateAnimation(0, screenWidth - swipeDistance, 0, 0);
            ta.setDuration(time);
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A TranslateAnimation moves only how the view is drawn, so the final position
                    // comes from the margins that showPage sets.
                    rightPage.pageContainer.clearAnimation();
                    animating = false;
                    // Backward rotation: the previous page becomes shown, the old shown page
                    // becomes the next page behind it, and the old next page is parked as the new
                    // previous page.
                    PageViews page = centerPage;
                    centerPage = rightPage;
                    rightPage = leftPage;
                    leftPage = page;
                    showPage(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rightPage.pageContainer.startAnimation(ta);
        } else {
            currentIndex += 1;
            Uri uri = getVideoUri(currentIndex);
            if (uri != null) {
                videoView.setVideoURI(uri);
            }
            videoView.start();
            animating = true;
            // Negative, so the shown page moves the remaining width to the left and off-screen.
            TranslateAnimation ta = new TranslateAnimation(0, swipeDistance - screenWidth, 0, 0);
            ta.setDuration(time);
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    centerPage.pageContainer.clearAnimation();
                    animating = false;
                    // Forward rotation: the next page becomes shown, the parked previous page is
                    // reused as the new next page, and the old shown page is parked as the
                    // previous page.
                    PageViews pv = centerPage;
                    centerPage = leftPage;
                    leftPage = rightPage;
                    rightPage = pv;
                    showPage(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            centerPage.pageContainer.startAnimation(ta);
        }
    }

    /**
     * Reverses an undecided drag by its distance, then showPage(false) restores the margins
     * without changing page; with a distance of 0 the animation has no motion.
     */
    private void snapBack(int time) {
        if (swipeDirection == 0) {
            videoView.start();
            animating = true;
            TranslateAnimation ta = new TranslateAnimation(0, -swipeDistance, 0, 0);
            ta.setDuration(time);
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rightPage.pageContainer.clearAnimation();
                    animating = false;
                    showPage(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rightPage.pageContainer.startAnimation(ta);
        } else {
            videoView.start();
            animating = true;
            TranslateAnimation ta = new TranslateAnimation(0, swipeDistance, 0, 0);
            ta.setDuration(time);
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    centerPage.pageContainer.clearAnimation();
                    animating = false;
                    showPage(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            centerPage.pageContainer.startAnimation(ta);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed until the entry screen has been shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && !introFinished) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick
    public void enterMain() {
        // Stops the page loops, plays the enter sound once (loop 0) at volumes[4], and closes the
        // guide.
        pauseSounds();
        soundPool.play(enterSoundId, volumes[4], volumes[4], 1, 0, 1);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Frees the sound pool and stops the video; soundPool is nulled so it is not used after
        // release.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * The views that make up one page.
     */
    private class PageViews {
        View pageContainer;
        ImageView pageImage;
        ImageView authorImage;
        ImageView leftImage;
        ImageView rightImage;
        ImageView leftText;
        ImageView rightText;
    }
}
