/*
 * Robolectric tests that open the video detail page, the paged detail list and the comment screen
 * through the app's own routes, then drive them by clicks, touch events, keys and lifecycle calls.
 * Cards come from VideoRepository through card(), and follow() builds the activity named by the
 * last started intent and keeps its controller in the static opened field for later lifecycle
 * steps. The setup method resets the shared state that carries over between tests: the media info
 * every source reports, the logged-in user and DetailFragment.userPaused. Timing is driven by
 * hand, with idle() advancing the main looper clock and the await helpers waiting on conditions or
 * results.
 */
package com.selnevo.amaze;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.download.DownloadManager;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.master.MasterRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.FestivalVideo;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.setting.SettingEntity;
import com.selnevo.amaze.model.setting.SettingManager;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.module.detail.CommentActivity;
import com.selnevo.amaze.module.detail.DetailActivity;
import com.selnevo.amaze.module.detail.DetailFragment;
import com.selnevo.amaze.module.detail.DetailListActivity;
import com.selnevo.amaze.module.login.LoginActivity;
import com.selnevo.amaze.module.user.UserActivity;
import com.selnevo.support.framework.BaseActivity;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.digest.Md5Util;
import com.selnevo.support.video.TimeFormatter;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video detail, comments and sharing, each from the app's start. */
public class DetailTest extends AppTestBase {

    /**
     * Runs before each test, so no test inherits a login or a user pause from another: tests that
     * need the play button set userPaused to true themselves, and tests that need an account call
     * login().
     */
    @Before
    public void media() {
        // Every source plays as a 30 s video.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // A duration of 30000 ms with no preparation delay; awaitPlayer relies on this
                // same number appearing as the time bar's maximum once playback is set up.
                return new ShadowMediaPlayer.MediaInfo(30000, 0);
            }
        });
        AccountManager.getInstance().saveUser(null);
        DetailFragment.userPaused = false;
    }

    /**
     * Loads one card synchronously by handing a Result to the repository and waiting on it; the
     * returned value is what the backend served for that id.
     */
    private static Card card(String id) {
        Result<Card> result = new Result<>();
        VideoRepository.getInstance().loadDetail(id, result);
        return await(result).value;
    }

    /**
     * Static and shared across tests, it holds the controller of the activity most recently built
     * by follow(), so only tests that opened a screen through follow() may call its lifecycle
     * methods or recreate().
     */
    private static ActivityController<?> opened;

    /**
     * Reads the intent the previous activity started, checks it targets the expected class, and
     * builds that activity with setup() so it is created, started and resumed before the 100 ms
     * idle lets posted work run.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with a NullPointerException rather than an assertion message if nothing was
        // started, because next is dereferenced directly.
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        opened = controller;
        T activity = controller.get();
        idle(100);
        return activity;
    }

    private DetailActivity openDetail(Card card) {
        BaseActivity play = launch();
        assertTrue(play.navigate("amaze://detail", card));
        return follow(play, DetailActivity.class);
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due, which is how
     * delayed UI work such as autoplay or hidden controls is reached without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /**
     * The 50 ms idle after each click lets tasks that the click posts run before the next
     * assertion.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(50);
    }

    private static void awaitText(final TextView view, final String text) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null view means the expected text is checked against the latest toast instead
                // of a TextView.
                return text.equals(view == null ? ShadowToast.getTextOfLatestToast() : view.getText().toString());
            }
        });
    }

    /**
     * Each event is recycled right after dispatch, so the view must not keep a reference to it.
     */
    private static void touch(View v, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void login() {
        Result<User> login = new Result<>();
        // The password is passed already hashed by Md5Util.doubleMd5, and the login must produce a
        // user for the test to go on.
        AccountManager.getInstance().loginWithPassword("13800000001", null, Md5Util.doubleMd5("amaze123"), login);
        assertNotNull(await(login).value);
    }

    @Test
    public void detailPageShowsTheCardAndPlaysWithItsControls() {
        Card card = card("v1");
        DetailActivity detail = openDetail(card);
        assertEquals("月光奏鸣曲", text(detail, R.id.title));
        ViewGroup tags = (ViewGroup) detail.findViewById(R.id.tags);
        assertEquals("#钢琴", ((TextView) tags.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // The comment counter shows exactly the string the card reports, with no formatting of its
        // own.
        assertEquals(card.commentCount(), text(detail, R.id.commentnum));

        // Autoplay follows the settings, else the play button starts.
        idle(600);
        // Whether autoplay started depends on the stored settings, so the play button is clicked
        // only if it is still showing.
        if (detail.findViewById(R.id.play).getVisibility() == View.VISIBLE) {
            click(detail, R.id.play);
        }
        SeekBar bar = awaitPlayer(detail);

        // Double tap pauses, the play button resumes.
        View surface = detail.findViewById(R.id.controlbutton);
        // Both taps share the base time t: the first down and up at 0 and 50 ms, the second at 150
        // and 200 ms, with actions 0 and 1 being ACTION_DOWN and ACTION_UP, all at the point (600,
        // 300).
        long t = SystemClock.uptimeMillis();
        // down, up, down, up: {down time, event time, action}
        for (int[] e : new int[][]{{0, 0, 0}, {0, 50, 1}, {150, 150, 0}, {150, 200, 1}}) {
            touch(surface, t + e[0], t + e[1], e[2], 600, 300);
        }
        idle(50);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.play).getVisibility());
        click(detail, R.id.play);
        assertEquals(View.GONE, detail.findViewById(R.id.play).getVisibility());

        // Seek by the time bar.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is called around setProgress as a user drag would be, so the seek is
        // applied on stop tracking; 12000 ms of the 30 s video is shown as
        // TimeFormatter.format(12).
        seek.onStartTrackingTouch(bar);
        bar.setProgress(12000);
        seek.onStopTrackingTouch(bar);
        assertEquals(TimeFormatter.format(12), text(detail, R.id.showntime));

        // Upward swipes: the left half raises the brightness, the right half the volume.
        idle(1000);
        // The two swipes run at a quarter and three quarters of the screen width, for example x =
        // 120 and 360 on a 480-pixel screen, so one lands in each half.
        int width = detail.getResources().getDisplayMetrics().widthPixels;
        AudioManager audio = (AudioManager) detail.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Each swipe shares one down time t and moves from y = 700 to 200 over 60 ms, using action
        // 2 (ACTION_MOVE) between the down and the up.
        for (float x : new float[]{width / 4f, width * 3 / 4f}) {
            t = SystemClock.uptimeMillis();
            // down, move, move, up: {event time, action, y}
            for (int[] e : new int[][]{{0, 0, 700}, {20, 2, 500}, {40, 2, 200}, {60, 1, 200}}) {
                touch(surface, t, t + e[0], e[1], x, e[2]);
            }
            idle(1000);
        }
        // The window attribute is read after the left-half swipe, and the music stream volume is
        // compared with its value from before both swipes.
        assertTrue(detail.getWindow().getAttributes().screenBrightness > 0.5f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

        // Leaving stops the player: its play event with segments is uploaded.
        opened.pause().stop().destroy();
        idle(100);
        // The id is matched together with the escaped quote that follows it, so an upload for a
        // longer id such as v12 does not satisfy the check.
        uploaded("play", "v1\\\"", "segments");
    }

    @Test
    public void detailRouteOpensByTheVideoHandedOver() {
        // A festival winner opens the detail page for voting, with its card.
        Result<ListData<FestivalVideo>> winners = new Result<>();
        MasterRepository.getInstance().getWinnerVideos("少年组", winners);
        FestivalVideo winner = await(winners).value.getData().get(0);
        BaseActivity play = launch();
        // The "?vote" form of the route is expected to put canvote = true on the started intent.
        assertTrue(play.navigate("amaze://detail?vote", winner));
        Intent vote = shadowOf(play).getNextStartedActivity();
        assertTrue(vote.getBooleanExtra("canvote", false));
        // Built directly rather than through follow(), so the opened field still refers to
        // whatever an earlier test left there.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, vote).setup().get();
        assertEquals(winner.getCard().getName(), text(detail, R.id.title));
        // A landscape card (1280x720) is shown rotated and slides in vertically.
        assertEquals(R.anim.slide_top_in, detail.getEnterAnim());
        // Its hints turn with it: a removed video's toast, and the loading dialog while it streams.
        DetailFragment page = (DetailFragment) detail.getSupportFragmentManager().getFragments().get(0);
        String path = winner.getCard().getPath();
        // An empty path makes startPlayback show the removed-video toast; the path is restored
        // before the second call, which then shows the loading dialog instead.
        winner.getCard().setPath("");
        page.startPlayback();
        TextView hint = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(detail.getString(R.string.video_has_been_removed), hint.getText().toString());
        // The toast's view is rotated by 90 degrees to match the rotated landscape card, and the
        // loading dialog's animation view at 228 is checked for the same angle.
        assertEquals(90f, hint.getRotation(), 0);
        winner.getCard().setPath(path);
        page.startPlayback();
        assertEquals(90f, ShadowDialog.getLatestDialog().findViewById(R.id.animation).getRotation(), 0);
    }

    @Test
    public void detailListPagesOnPastTheLoadedCards() {
        // Seven cards, served three to a page by pagesOf, so the pages hold v1 to v3, v4 to v6 and
        // v7 alone.
        List<Card> all = Arrays.asList(card("v1"), card("v2"), card("v3"), card("v4"), card("v5"), card("v6"), card("v7"));
        final PagedList<Card> cards = pagesOf(all);
        // The first refresh in pagesOf is expected to leave three entries for flushPending to
        // report.
        assertEquals(3, cards.flushPending());

        BaseActivity play = launch();
        // Set before navigating so the pages created by the list open in the user-paused state and
        // show their play button.
        DetailFragment.userPaused = true;
        assertTrue(play.navigate("amaze://d-list?index=2", cards));
        DetailListActivity list = follow(play, DetailListActivity.class);
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
        // The index in the link, 2, becomes the pager's current item.
        assertEquals(2, pager.getCurrentItem());
        idle(700);
        // After a pause by the user, the focused start page offers its play button.
        View start = null;
        // Finds the page whose title matches the third card; if none matches, start stays null and
        // the check that follows throws.
        for (android.support.v4.app.Fragment page : list.getSupportFragmentManager().getFragments()) {
            View v = page.getView();
            if (v != null && all.get(2).getName().equals(((TextView) v.findViewById(R.id.title)).getText().toString())) {
                start = v;
            }
        }
        assertEquals(View.VISIBLE, start.findViewById(R.id.play).getVisibility());
        // The last page loaded the next one: the pager grew, first card kept.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("v1", cards.get(0).getDisplayId());
        assertEquals("v4", cards.get(3).getDisplayId());
        // Moving to the sixth item, the last of the second page, triggers the third page, which
        // brings the single card v7 and the count to 7.
        pager.setCurrentItem(5);
        idle(100);
        assertEquals(7, pager.getAdapter().getCount());
    }

    @Test
    public void aListLinkWithoutIndexOpensAtTheFirstCard() {
        BaseActivity play = launch();
        assertTrue(play.navigate("amaze://d-list", pagesOf(Arrays.asList(card("v1"), card("v2")))));
        // With no index in the link the pager starts at item 0.
        assertEquals(0, ((ViewPager) follow(play, DetailListActivity.class).findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aPageThatPausedInTheBackgroundStillTakesFocus() {
        BaseActivity play = launch();
        // Autoplay off Wi-Fi is off, as by default (another test class may have switched it on).
        SettingManager.getInstance().getSettingInTransaction(new SettingManager.SettingCallback() {
            @Override
            public void onLoaded(SettingEntity settings) {
                // Applied inside the settings transaction callback, so the change is made on the
                // stored settings rather than on a copy held by this test.
                settings.setPushEnabled(false);
            }
        });
        assertTrue(play.navigate("amaze://d-list?index=0", pagesOf(Arrays.asList(card("v8"), card("v9"), card("v11")))));
        DetailListActivity list = follow(play, DetailListActivity.class);
        idle(700);
        View first = list.getSupportFragmentManager().getFragments().get(0).getView();
        // Playback is started by hand if the page did not autoplay, and awaitPlayer then waits for
        // the 30 s duration to reach the time bar.
        if (first.findViewById(R.id.play).getVisibility() == View.VISIBLE) {
            first.findViewById(R.id.play).performClick();
        }
        awaitPlayer(list);
        // In the background a progress tick pauses the video; then the app comes back.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(list.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) list.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        idle(600);
        // The importance is set back on the same object the fake process list holds before the
        // pager moves.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
        // Moving to page 1 and back to page 0, with an idle after each move, makes the first page
        // gain focus a second time.
        pager.setCurrentItem(1);
        idle(700);
        pager.setCurrentItem(0);
        idle(700);
        // The first page heard its focus again: off Wi-Fi it offers its play button.
        assertEquals(View.VISIBLE, first.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void favouriteAndUnfavourite() {
        DetailActivity detail = openDetail(card("v2"));
        // The same button toggles: the first click shows the collect-done toast, the second the
        // not-collect-done toast.
        click(detail, R.id.favorite);
        awaitText(null, detail.getString(R.string.collect_done));
        click(detail, R.id.favorite);
        awaitText(null, detail.getString(R.string.not_collect_done));
    }

    @Test
    public void dislikeWithReasonsReachesTheStatistics() {
        Card card = card("v3");
        BaseActivity play = launch();
        assertTrue(play.navigate("amaze://d-list?index=0", pagesOf(Collections.singletonList(card))));
        DetailListActivity list = follow(play, DetailListActivity.class);
        // The page's view is re-created first: the reasons live in the new views.
        android.support.v4.app.FragmentManager fm = list.getSupportFragmentManager();
        android.support.v4.app.Fragment page = fm.getFragments().get(0);
        // Each transaction is committed with commitNow so the view is destroyed and rebuilt
        // synchronously before page.getView() is read.
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        View v = page.getView();
        click(v, R.id.showcut);
        assertEquals(View.VISIBLE, v.findViewById(R.id.cutview).getVisibility());
        TextView first = (TextView) v.findViewById(R.id.cut1);
        assertEquals(card.getReasons().get(0), first.getText().toString());
        // Picking reasons 1 and 3 marks the first one in the main blue and puts the count, 2,
        // between the two hint strings.
        click(v, R.id.cut1);
        click(v, R.id.cut3);
        assertEquals(list.getResources().getColor(R.color.mainBlue), first.getCurrentTextColor());
        assertEquals(list.getString(R.string.selected_reason1) + 2 + list.getString(R.string.selected_reason2),
                ((TextView) v.findViewById(R.id.cuthint)).getText().toString());
        // Submitting closes the reason panel and uploads a dislike event that carries a reason
        // field.
        click(v, R.id.cutbtn);
        assertEquals(View.GONE, v.findViewById(R.id.cutview).getVisibility());
        uploaded("dislike", "reason");
    }

    /** A caller's list: pages of three over the cards, keyed by the last index. */
    private static PagedList<Card> pagesOf(final List<Card> all) {
        PagedList<Card> list = new PagedList.Builder<Card>().setLoader(new PagedList.Loader<Card>() {
            @Override
            public void load(String key, HttpUtils.ResultListener<ListData<Card>> listener) {
                // A null key is the first page; a later key is the previous page's lastId. With
                // seven cards the keys go null, "3", "6", giving pages [0,3), [3,6) and [6,7).
                int from = key == null ? 0 : Integer.parseInt(key);
                int to = Math.min(from + 3, all.size());
                ListData<Card> page = new ListData<>();
                // The sublist is copied into a new ArrayList so the page does not share storage
                // with the caller's list.
                page.setData(new ArrayList<>(all.subList(from, to)));
                page.setLastId(String.valueOf(to));
                // hasMore is 1 while cards remain after this page and 0 once to reaches the end,
                // for example 0 after the page ending at 7 of 7.
                page.setHasMore(to < all.size() ? 1 : 0);
                listener.onSuccess(page);
            }

            @Override
            public boolean shouldAccept(ListData<Card> data) {
                // Accepts every page, so no loaded page is ever discarded.
                return true;
            }
        }).build();
        // refresh() loads the first page before the list is handed to a route.
        list.refresh();
        return list;
    }

    @Test
    public void downloadSavesTheServersBytesAndMarksTheVideo() {
        final Card card = card("v4");
        DetailActivity detail = openDetail(card);
        click(detail, R.id.download);
        // The toast is read right after the click, so the begin message must be shown
        // synchronously.
        assertEquals(detail.getString(R.string.begin_download), ShadowToast.getTextOfLatestToast());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The saved path is looked up by the card's display id, and the wait ends only
                // once that file exists on disk.
                String f = DownloadManager.getInstance().getSavedFileByVideoId(card.getDisplayId());
                return f != null && new File(f).exists();
            }
        });
        File saved = new File(DownloadManager.getInstance().getSavedFileByVideoId(card.getDisplayId()));
        // The saved size must equal the stub backend's sample file, byte for byte in length.
        assertEquals(new File("stubs/backend/files/sample.mp4").length(), saved.length());
        // A second click on an already saved video shows the downloaded toast instead of starting
        // again.
        click(detail, R.id.download);
        assertEquals(detail.getString(R.string.video_downloaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAnswersWithoutClientsAndIsLogged() {
        DetailActivity detail = openDetail(card("v5"));
        click(detail, R.id.share);
        // Clicks each share target in turn with a 500 ms idle, then expects one share upload
        // naming all four platforms.
        for (int id : new int[]{R.id.weixin, R.id.pengyouquan, R.id.weibo, R.id.qq}) {
            click(detail, id);
            idle(500);
        }
        // Each platform answers as a phone without its client; the loading dialog closes.
        uploaded("share", "wechat", "pengyouquan", "weibo", "qq");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rotatingKeepsOneDetailPage() {
        openDetail(card("v7"));
        opened.recreate();
        // After recreation the content container must hold exactly one child, so the detail
        // fragment is not added a second time.
        assertEquals(1, ((ViewGroup) opened.get().findViewById(R.id.content)).getChildCount());
    }

    @Test
    public void authorAvatarOpensTheUserPage() {
        Card card = card("v1");
        DetailActivity detail = openDetail(card);
        click(detail, R.id.avatar);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Measures and lays out with fixed 1000 by 20000 pixel bounds so rows get view holders without
     * a window; findViewHolderForAdapterPosition only finds rows that layout has placed.
     */
    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rows = (RecyclerView) a.findViewById(id);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 20000);
        return rows;
    }

    /**
     * The time bar's maximum reaching 30000, the duration the setup method gives every source, is
     * the sign that the player is prepared.
     */
    private static SeekBar awaitPlayer(Activity a) {
        final SeekBar bar = (SeekBar) a.findViewById(R.id.timebar);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.getMax() == 30000;
            }
        });
        return bar;
    }

    /**
     * Each poll lays the list out again so newly added rows are counted, and the list is laid out
     * once more before it is returned.
     */
    private static RecyclerView awaitRows(final Activity a, final int id, final int count) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rows = (RecyclerView) a.findViewById(id);
                return rows.getAdapter() != null && laidOut(a, id).getAdapter().getItemCount() >= count;
            }
        });
        return laidOut(a, id);
    }

    private static View row(RecyclerView rows, int position) {
        // Returns null-derived failures if the position was not laid out, so callers lay out first
        // through laidOut or awaitRows.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Only an ENTER key-up is sent, which is what the field listens for to submit its text.
     */
    private static void send(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle(50);
    }

    @Test
    public void commentPanelShowsInfoTimelineAndComments() {
        Card card = card("v1");
        // Builds 400 copies of one character by replacing the null characters of a fresh 400-char
        // array, long enough for the description to start collapsed.
        card.setDescription(new String(new char[400]).replace("\0", "曲"));
        DetailFragment.userPaused = true;
        DetailActivity detail = openDetail(card);
        click(detail, R.id.comment);
        // info row, one timeline entry, the comments, end row
        RecyclerView rows = awaitRows(detail, R.id.recyclerview, 5);
        View info = row(rows, 0);
        assertEquals(card.getName(), ((TextView) info.findViewById(R.id.title)).getText().toString());
        // A long description shows collapsed; a tap expands it.
        assertEquals(View.VISIBLE, info.findViewById(R.id.despbrief).getVisibility());
        info.findViewById(R.id.despbrief).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.desp).getVisibility());
        assertEquals("第一乐章", ((TextView) row(rows, 1).findViewById(R.id.title)).getText().toString());
        // Paused by the user: a timeline entry plays the video from its second.
        row(rows, 1).performClick();
        awaitPlayer(detail);
        assertEquals(TimeFormatter.format(0), text(detail, R.id.showntime));

        // Following needs a login: the panel's host opens the login screen.
        info.findViewById(R.id.subcribebtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Searched under rightcontent because R.id.comment also names the button clicked earlier;
        // a search from the activity root may not return the input field.
        EditText field = (EditText) detail.findViewById(R.id.rightcontent).findViewById(R.id.comment);
        send(field, "好听");
        // Sending while logged out shows a toast asking for a login instead of posting.
        assertEquals(detail.getString(R.string.login_befor_comment), ShadowToast.getTextOfLatestToast());

        login();
        TextView follow = (TextView) info.findViewById(R.id.subcribebtn);
        follow.performClick();
        // Each click flips the follow button, first to the followed text and then back to follow.
        awaitText(follow, detail.getString(R.string.has_followed));
        follow.performClick();
        awaitText(follow, detail.getString(R.string.follow_ta));

        // A message of only spaces counts as empty and is rejected with a toast.
        send(field, "   ");
        assertEquals(detail.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());

        // A tap on a comment replies to its author.
        row(laidOut(detail, R.id.recyclerview), 3).performClick();
        assertTrue(field.getText().toString().startsWith(detail.getString(R.string.reply_prefix)));
        int before = rows.getAdapter().getItemCount();
        field.append("同意");
        // The reply prefix stays in the field and "同意" is appended, so the posted message is
        // expected to be stored without the prefix and with a replyTo.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        awaitRows(detail, R.id.recyclerview, before + 1);
        Result<ListData<com.selnevo.amaze.model.models.Comment>> list = new Result<>();
        VideoRepository.getInstance().loadComments(card.getDisplayId(), null, list);
        // The test expects the newest comment at index 0 of the first page loaded with a null key.
        com.selnevo.amaze.model.models.Comment posted = await(list).value.getData().get(0);
        assertEquals("同意", posted.getMessage());
        assertNotNull(posted.getReplyTo());
    }

    @Test
    public void commentPanelPagesThroughComments() {
        login();
        // Posts 21 comments while logged in and then logs out, so the page itself loads them
        // anonymously.
        for (int i = 0; i < 21; i++) {
            Result<Void> added = new Result<>();
            VideoRepository.getInstance().addComment("v12", "第" + i + "条", null, added);
            assertEquals(null, await(added).error);
        }
        AccountManager.getInstance().saveUser(null);
        DetailActivity detail = openDetail(card("v12"));
        click(detail, R.id.comment);
        // info row, 21 comments, end row: the second page came when the list reached the first's end
        assertEquals(23, awaitRows(detail, R.id.recyclerview, 23).getAdapter().getItemCount());
    }

    @Test
    public void commentScreenOrdersPostsAndCopies() {
        Card card = card("v10");
        BaseActivity play = launch();
        assertTrue(play.navigate("amaze://comment", card));
        CommentActivity comments = follow(play, CommentActivity.class);
        idle(500);
        RecyclerView rows = awaitRows(comments, R.id.commentlist, 2);
        EditText field = (EditText) comments.findViewById(R.id.comment);
        // Not logged in: the send button opens the login screen.
        field.setText("hi");
        click(comments, R.id.addcomment);
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        login();
        field.setText("");
        click(comments, R.id.addcomment);
        assertEquals(comments.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());

        field.setText("最新一条");
        click(comments, R.id.addcomment);
        rows = laidOut(comments, R.id.commentlist);
        // On this screen the newest post is the last adapter item rather than the first.
        int last = rows.getAdapter().getItemCount() - 1;
        View newest = rows.findViewHolderForAdapterPosition(last).itemView;
        assertEquals("最新一条", ((TextView) newest.findViewById(R.id.content)).getText().toString());

        // Tap replies, long press copies.
        newest.performClick();
        idle(50);
        assertTrue(field.getText().toString().startsWith(comments.getString(R.string.reply_prefix)));
        newest.performLongClick();
        idle(50);
        // Position 0 of the long-press dialog's list is the copy action, which fills the clipboard
        // and shows the copied toast.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle(50);
        ClipboardManager clipboard = (ClipboardManager) comments.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("最新一条", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(comments.getString(R.string.has_copied), ShadowToast.getTextOfLatestToast());

        // The close button finishes the screen.
        click(comments, R.id.close);
        assertTrue(comments.isFinishing());
    }
}
