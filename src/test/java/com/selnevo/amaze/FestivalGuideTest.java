/*
 * Drives the music-festival screens and the new-feature guide under Robolectric, starting each
 * flow from the splash screen as a user reaches it. The helpers form a chain: openLanding goes
 * from splash to player to the festival landing, openWorks continues to the works home, and
 * openSignUp goes through the accepted rules to the sign-up form. Each test picks up from the step
 * of that chain it needs. Navigation is checked by taking the next started Intent from a screen's
 * shadow and building the target activity from it, so results between screens are handed over by
 * hand with receiveResult. Server data is fetched again through the repositories and compared with
 * what the screens show.
 */
package com.selnevo.amaze;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;


import com.selnevo.amaze.model.master.MasterRepository;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.FestivalVideo;
import com.selnevo.amaze.model.models.Form;
import com.selnevo.amaze.model.models.HomePage;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.detail.DetailActivity;
import com.selnevo.amaze.module.guide.GuideActivity;
import com.selnevo.amaze.module.me.MyVideoActivity;
import com.selnevo.amaze.module.musicfestival.FestivalMainPageActivity;
import com.selnevo.amaze.module.musicfestival.IdentificationActivity;
import com.selnevo.amaze.module.musicfestival.MatchResultActivity;
import com.selnevo.amaze.module.musicfestival.MatchSignUpActivity;
import com.selnevo.amaze.module.musicfestival.MusicFestivalActivity;
import com.selnevo.amaze.module.musicfestival.RuleAndTeacherActivity;
import com.selnevo.amaze.module.musicfestival.SelectMusicCountryActivity;
import com.selnevo.amaze.module.musicfestival.SelectMusicItemActivity;
import com.selnevo.amaze.module.musicfestival.SelectVideoActivity;
import com.selnevo.amaze.module.upload.EditVideoInfoActivity;
import com.selnevo.amaze.module.upload.MediaChooserActivity;
import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.module.photo.PhotoPickerActivity;
import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.search.SearchActivity;
import com.selnevo.amaze.module.splash.SplashActivity;
import com.selnevo.support.framework.BaseActivity;
import com.selnevo.support.framework.digest.Md5Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Music festival and the new-feature guide, each job from the app's start. */
public class FestivalGuideTest extends AppTestBase {

    @After
    public void logOut() {
        // Butter Knife's click debounce is shared by all views; its re-enable runs on the looper.
        idle();
        AccountManager.getInstance().saveUser(null);
    }

    /**
     * Runs only the main looper's tasks that are due now; delayed tasks, such as the guide's page
     * timer, need idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a start posted to the looper gets recorded, then takes the next started
     * Intent, which consumes it. The null assertion makes a missing navigation fail here with a
     * clear message instead of as a null pointer later.
     */
    private static Intent next(Activity from) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        return next;
    }

    /**
     * Checks the Intent's target before building, so a wrong route fails as a class-name mismatch.
     * setup() carries the activity through create, start, resume and visible, and the idle then
     * lets the screen's posted work run.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        is(screen, intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Idles before the click as well as after it, so a pending debounce re-enable from an earlier
     * click runs first and this click is not ignored.
     */
    private static void click(Activity activity, int id) {
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    /** A real press and release on the middle of a view, as the screen's touch hit-test sees it. */
    private static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre is the on-screen origin plus half the measured size; a view at (40, 300)
        // measuring 200 by 100 is hit at (140, 350).
        float x = at[0] + view.getMeasuredWidth() / 2f, y = at[1] + view.getMeasuredHeight() / 2f;
        // A down at time 0 and an up at time 10 in one spot form a tap. Sending them through the
        // activity's dispatchTouchEvent exercises its touch hit-test, unlike performClick, which
        // calls the view directly.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Signs out first, then signs in with the password passed through Md5Util.doubleMd5, and fails
     * the test if the result carries an error. The tests pass either phone or mail and leave the
     * other null.
     */
    private static void login(String phone, String mail, String password) {
        AccountManager.getInstance().saveUser(null);
        Result<User> login = new Result<>();
        AccountManager.getInstance().loginWithPassword(phone, mail, Md5Util.doubleMd5(password), login);
        assertNull(await(login).error);
    }

    /**
     * Fetches the home page afresh on each call, so assertions compare the screens with the
     * server's current state, such as the stored form after a submit.
     */
    private static HomePage homePage() {
        Result<HomePage> home = new Result<>();
        MasterRepository.getInstance().getHomePage(home);
        return await(home).value;
    }

    /** Waits until the screen finishes. */
    private static void awaitTrue(final Activity screen) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing turns true as soon as finish() has been called, before the activity
                // is destroyed.
                return screen.isFinishing();
            }
        });
    }

    private static void awaitText(final TextView view, final String text) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares the string form, so spans from Html or styling in the view's text do
                // not affect the match.
                return text.equals(view.getText().toString());
            }
        });
    }

    /**
     * Waits for an exact row count. The null check covers the time before any adapter has been
     * set.
     */
    private static void awaitRows(final ListView list, final int rows) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    /** Splash → player → amaze://music-festival, the route the player's festival tab navigates to. */
    private MusicFestivalActivity openLanding() {
        // The splash screen must finish by itself; the Intent it started is read only after that.
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitTrue(splash);
        BaseActivity play = open(ScrollPlayActivity.class, next(splash));
        // navigate returns true when the link is handled, and the landing's Intent is then taken
        // from the player.
        assertTrue(play.navigate("amaze://music-festival"));
        MusicFestivalActivity landing = open(MusicFestivalActivity.class, next(play));
        // The landing counts as ready once R.id.futian shows the home page's action string, which
        // also shows that the home data reached the screen.
        awaitText((TextView) landing.findViewById(R.id.futian), homePage().getAction_string());
        return landing;
    }

    /**
     * Builds the works home through a controller instead of open, so callers can drive its
     * lifecycle (pause, stop) while another screen opens over it. It returns only once the list
     * has at least one row.
     */
    private ActivityController<FestivalMainPageActivity> openWorks(MusicFestivalActivity landing) {
        click(landing, R.id.futian);
        Intent works = next(landing);
        is(FestivalMainPageActivity.class, works);
        ActivityController<FestivalMainPageActivity> controller = Robolectric.buildActivity(FestivalMainPageActivity.class, works).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.festivalmainlistview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return controller;
    }

    /** Landing → works home → join → rules (accepted) → sign-up, as a signed-in user new to the match. */
    private MatchSignUpActivity openSignUp() {
        FestivalMainPageActivity works = openWorks(openLanding()).get();
        click(works, R.id.join);
        RuleAndTeacherActivity rules = open(RuleAndTeacherActivity.class, next(works));
        // The rule's radio has to be touched before agree; otherwise agree starts nothing, as
        // rulesPageShowsTheRuleAndNeedsItAccepted checks.
        touch(rules, R.id.radiorule);
        touch(rules, R.id.agree);
        return open(MatchSignUpActivity.class, next(rules));
    }

    /**
     * Compares fully qualified names, so a class with the same simple name in another package does
     * not match.
     */
    private static void is(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly instead of typing keys; text watchers on the field still fire from
     * setText.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens the date picker and confirms a date in the given year. The tests vary only the year:
     * 2005 gives junior, 1996 gives senior, and 1990 falls outside both groups.
     */
    private static void pickBirthday(MatchSignUpActivity signUp, int year) {
        click(signUp, R.id.select_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 3 with day 8 is the eighth of April.
        picker.updateDate(year, 3, 8);
        // The positive button hands the date to the screen's listener and closes the dialog; the
        // idle runs anything the listener posts.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The sign-up form and the photo screen both confirm through R.id.rightbutton.
     */
    private static void tick(Activity activity) {
        click(activity, R.id.rightbutton);
    }

    @Test
    public void landingShowsHomeDataAndOpensWorksAndSearches() {
        MusicFestivalActivity landing = openLanding();
        HomePage home = homePage();

        click(landing, R.id.futian);
        Intent works = next(landing);
        is(FestivalMainPageActivity.class, works);
        // The works home gets the rule and the first two candidates' class names from the landing,
        // in candidate order.
        assertEquals(home.getRule(), works.getStringExtra("matchrule"));
        assertEquals(home.getCandidates().get(0).getClassName(), works.getStringExtra("classname1"));
        assertEquals(home.getCandidates().get(1).getClassName(), works.getStringExtra("classname2"));

        // The search term arrives decoded once, as typed.
        click(landing, R.id.chopin);
        Intent search = next(landing);
        is(SearchActivity.class, search);
        assertEquals("肖邦国际钢琴比赛", search.getStringExtra("_query"));
    }

    @Test
    public void worksHomeListsEachTabAndOpensAWork() {
        FestivalMainPageActivity works = openWorks(openLanding()).get();
        final LinearLayout tabs = (LinearLayout) works.findViewById(R.id.festivaltab);
        ListView list = (ListView) works.findViewById(R.id.festivalmainlistview);
        // The tabs come with the home page, a request apart from the list's.
        final int tabCount = homePage().getMaster_tabs().size();
        // One tab view per master tab must be present before a tab is clicked.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getChildCount() == tabCount;
            }
        });

        // Fetches the list for key "2" directly to learn how many rows the screen must show once
        // the tab at index 1 is clicked.
        Result<ListData<Card>> second = new Result<>();
        MasterRepository.getInstance().getMasterTabs("2", second);
        List<Card> expected = await(second).value.getData();

        // Idles before the direct performClick for the same reason as in click: a pending debounce
        // re-enable runs first.
        idle();
        tabs.getChildAt(1).performClick();
        awaitRows(list, expected.size());
        // After switching to the second tab, the join button is INVISIBLE, so it keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, works.findViewById(R.id.join).getVisibility());

        // getView with no recycled view builds a fresh row, and clicking that row runs the
        // listener the adapter gave it.
        list.getAdapter().getView(0, null, list).performClick();
        // The work's card is handed over with the detail link: the detail page opens on it.
        is(DetailActivity.class, next(works));
    }

    @Test
    public void rulesPageShowsTheRuleAndNeedsItAccepted() {
        login("13800000002", null, "music456");
        FestivalMainPageActivity works = openWorks(openLanding()).get();
        click(works, R.id.join);
        Intent intent = next(works);
        // The "from" extra tells the rules screen that it was opened by the join button.
        assertEquals("join", intent.getStringExtra("from"));
        RuleAndTeacherActivity rules = open(RuleAndTeacherActivity.class, intent);
        // The screen shows the rule HTML rendered as text, so the expected value goes through
        // Html.fromHtml before comparing plain strings.
        assertEquals(Html.fromHtml(homePage().getRule()).toString(),
                text(rules, R.id.myTextView));

        // Agree before accepting the rule does nothing.
        touch(rules, R.id.agree);
        assertNull(shadowOf(rules).getNextStartedActivity());
        touch(rules, R.id.radiorule);
        touch(rules, R.id.agree);
        is(MatchSignUpActivity.class, next(rules));
        // The rules screen closes itself once the form opens, so Back from sign-up does not return
        // to it.
        assertTrue(rules.isFinishing());
    }

    @Test
    public void signUpUploadsTheIdPhotoAndSubmitsTheForm() throws Exception {
        login("13800000001", null, "amaze123");
        MatchSignUpActivity signUp = openSignUp();
        type(signUp, R.id.playername, "王小明");
        // A 2005 birth year puts the player in the junior group, which R.id.match_item then names.
        pickBirthday(signUp, 2005);
        assertEquals(signUp.getString(R.string.Junior), text(signUp, R.id.match_item));

        click(signUp, R.id.identify);
        Intent identify = next(signUp);
        IdentificationActivity id = open(IdentificationActivity.class, identify);
        // The picker itself never runs; its result is faked below with a file URI to a temp copy
        // of a stub image.
        touch(id, R.id.selectpicture);
        Intent pick = next(id);
        is(PhotoPickerActivity.class, pick);
        File photo = File.createTempFile("idphoto", ".png");
        // REPLACE_EXISTING is needed because createTempFile has already created the empty target
        // file.
        Files.copy(new File("stubs/backend/files/avatar.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(id).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // With a photo set, the tick makes the screen return RESULT_OK, and its result Intent is
        // then handed to the sign-up screen as the answer to the identify request.
        tick(id);
        assertEquals(Activity.RESULT_OK, shadowOf(id).getResultCode());
        shadowOf(signUp).receiveResult(identify, Activity.RESULT_OK, shadowOf(id).getResultIntent());

        type(signUp, R.id.song_1, "茉莉花");
        type(signUp, R.id.song_2, "致爱丽丝");
        type(signUp, R.id.guardianname, "王大明");
        type(signUp, R.id.guardiannum, "13800000001");
        type(signUp, R.id.guardianmail, "wang@example.com");
        tick(signUp);
        Intent choose = next(signUp);
        is(SelectMusicCountryActivity.class, choose);
        // The extra is read with a default of true, so false shows that the screen set it
        // explicitly.
        assertFalse(choose.getBooleanExtra("videoexist1", true));

        // The form reaches the server once the photo has been uploaded in the background.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Form form = homePage().getForm();
                return "王小明".equals(form.getName()) && !TextUtils.isEmpty(form.getIdentification());
            }
        });
        Form form = homePage().getForm();
        assertEquals("致爱丽丝", form.getSong2_name());
        assertEquals("wang@example.com", form.getGuardian().getMail());
        // The birth date is stored in seconds. Multiplying by 1000L keeps the product in long
        // arithmetic, because an int product overflows once the seconds pass 2,147,483.
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(form.getBirth() * 1000L);
        assertEquals(2005, born.get(Calendar.YEAR));
    }

    @Test
    public void choosingBothVideosAsksToFinishAtOnce() {
        login(null, "carol@example.com", "violin789");
        // Records a sign-up directly through the repository before any screen opens, so the works
        // home treats this user as already joined.
        Result<Void> signedUp = new Result<>();
        MasterRepository.getInstance().signUpMaterial("吉他少女", 1104537600, 0, "img1", "茉莉花", "卡农",
                "王女士", "13900000000", "carol@example.com", signedUp);
        assertNull(await(signedUp).error);

        // Already signed up: the join button opens the form again, filled from the server's form.
        ActivityController<FestivalMainPageActivity> works = openWorks(openLanding());
        final ImageView join = (ImageView) works.get().findViewById(R.id.join);
        // The join image switching to the reupload drawable shows that the screen has loaded this
        // user's joined state.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(join.getDrawable()).getCreatedFromResId() == R.drawable.reupload_button_en;
            }
        });
        click(works.get(), R.id.join);
        Intent again = next(works.get());
        assertTrue(again.getBooleanExtra("hasjoin", false));
        // The works home is paused before the form opens and stopped after it, as a screen covered
        // by another would be.
        works.pause();
        MatchSignUpActivity signUp = open(MatchSignUpActivity.class, again);
        works.stop();
        assertEquals("吉他少女", text(signUp, R.id.playername));
        tick(signUp);
        SelectMusicCountryActivity choose = open(SelectMusicCountryActivity.class, next(signUp));

        // The user's own videos are fetched directly to learn which display ids rows 0 and 1
        // carry.
        Result<ListData<Card>> mine = new Result<>();
        MeRepository.getInstance().getMyVideoList(null, mine);
        List<Card> own = await(mine).value.getData();
        // Row 0 is chosen for the Chinese area (song1). With only one area set, no dialog may be
        // showing yet.
        chooseExisting(choose, R.id.select_chinese, "song1", 0);
        assertEquals(choose.getString(R.string.Chi_submit), text(choose, R.id.chinavediotext));
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none == null || !none.isShowing());
        // Row 1 is chosen for the foreign area (song2).
        chooseExisting(choose, R.id.select_foreign, "song2", 1);

        // The second choice brings the "both chosen" dialog straight away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(choose.getString(R.string.have_sel_two), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_yes).performClick();
        idle();
        // Confirming closes both the chooser and the sign-up form beneath it.
        assertTrue(choose.isFinishing());
        assertTrue(signUp.isFinishing());

        // The chosen rows reach the server's form in order: row 0 as song 1 and row 1 as song 2.
        Form form = homePage().getForm();
        assertEquals(own.get(0).getDisplayId(), form.getSong1_id());
        assertEquals(own.get(1).getDisplayId(), form.getSong2_id());
    }

    /** Area → "existing video" → My videos (from the festival) → tap the row. */
    private void chooseExisting(SelectMusicCountryActivity choose, int area, String song, int row) {
        click(choose, area);
        click(choose, R.id.select_exisit);
        Intent mine = next(choose);
        is(MyVideoActivity.class, mine);
        // The My videos screen learns which area it is choosing for through music_area.
        assertEquals(song, mine.getStringExtra("music_area"));
        MyVideoActivity videos = open(MyVideoActivity.class, mine);
        final RecyclerView list = find(videos.getWindow().getDecorView());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least two items are awaited because callers use both row 0 and row 1.
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
            }
        });
        RecyclerView.Adapter adapter = list.getAdapter();
        // No layout pass is involved: a holder is created and bound by hand for the given row, and
        // then its item view is clicked. That runs whatever listener binding attached to it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        holder.itemView.performClick();
        awaitTrue(videos);
        assertEquals(Activity.RESULT_OK, shadowOf(videos).getResultCode());
        // Only the result code is delivered to the chooser; no data Intent goes with it.
        shadowOf(choose).receiveResult(mine, shadowOf(videos).getResultCode(), null);
        idle();
    }

    /**
     * Depth-first search for the first RecyclerView at or under root. The loop stops as soon as
     * one is found and returns null if there is none.
     */
    private static RecyclerView find(View root) {
        RecyclerView found = root instanceof RecyclerView ? (RecyclerView) root : null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i));
        }
        return found;
    }

    @Test
    public void resultsShowThePodiumThenWinnersInPairs() throws Exception {
        MusicFestivalActivity landing = openLanding();
        click(landing, R.id.futian);
        Intent works = next(landing);
        // The join button leads here once results are published (image_type 1); it carries the
        // class names that the landing handed to the works home.
        Intent intent = new Intent(app, MatchResultActivity.class);
        intent.putExtra("classname1", works.getStringExtra("classname1"));
        intent.putExtra("classname2", works.getStringExtra("classname2"));
        final MatchResultActivity results = open(MatchResultActivity.class, intent);
        final LinearLayout tabs = (LinearLayout) results.findViewById(R.id.festivalresulttab);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The result screen builds three tabs.
                return tabs.getChildCount() == 3;
            }
        });
        // Both groups start on the podium tab ("3").
        awaitRows((ListView) results.findViewById(R.id.child_2list), 2);
        awaitRows((ListView) results.findViewById(R.id.young_2list), 2);

        // A podium with a hint shows the hint alone.
        tabs.getChildAt(1).performClick();
        idle();
        TextView tip = (TextView) results.findViewById(R.id.tiptext);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The hint shown is the empty_text of the second podium entry from the home page.
        assertEquals(homePage().getMaster_podium().get(1).getEmpty_text(), tip.getText().toString());

        // Winners, one to a row with their two songs: three in group 1, one in group 2.
        tabs.getChildAt(0).performClick();
        ListView group1 = (ListView) results.findViewById(R.id.child_list);
        ListView group2 = (ListView) results.findViewById(R.id.young_list);
        awaitRows(group1, 3);
        awaitRows(group2, 1);
        ListAdapter adapter = group1.getAdapter();
        // Row 1 has view type 0 and shows a second video cover.
        assertEquals(0, adapter.getItemViewType(1));
        View row = adapter.getView(1, null, group1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.second_video_cover).getVisibility());
        // The row's player is the one who played both its songs.
        Result<ListData<FestivalVideo>> winners = new Result<>();
        // The winner list for group 1 is fetched again to pair rows with videos. Each row holds
        // two consecutive videos, so row 1 holds videos 2 and 3.
        MasterRepository.getInstance().getWinnerVideos(works.getStringExtra("classname1"), winners);
        List<FestivalVideo> won = await(winners).value.getData();
        String player = ((TextView) row.findViewById(R.id.result_playername)).getText().toString();
        assertEquals(player, won.get(2).getFestival().getReal_name());
        assertEquals(player, won.get(3).getFestival().getReal_name());

        // A winner's video opens the detail page that can vote, with that festival video.
        idle();
        row.findViewById(R.id.first_video_cover).performClick();
        Intent detail = next(results);
        is(DetailActivity.class, detail);
        assertTrue(detail.getBooleanExtra("canvote", false));
        // The festival video reaches the detail page through BaseActivity's static extraData
        // field, read here by reflection; get(null) works because the field is static.
        Field extra = BaseActivity.class.getDeclaredField("extraData");
        extra.setAccessible(true);
        assertEquals(won.get(2).getCard().getDisplayId(),
                ((FestivalVideo) extra.get(null)).getCard().getDisplayId());
        // The detail page stays open on that data instead of finishing at once.
        assertFalse(open(DetailActivity.class, detail).isFinishing());
    }

    @Test
    public void selectMusicItemOpensWithItsList() {
        // Starts from the splash like the other tests, then opens the item list screen directly.
        openLanding();
        SelectMusicItemActivity items = open(SelectMusicItemActivity.class, new Intent(app, SelectMusicItemActivity.class));
        assertNotNull(items.findViewById(R.id.selectmusiclist));
        assertFalse(items.isFinishing());
    }

    @Test
    public void guidePlaysVideoAndLayeredSoundsAndEntersTheApp() throws Exception {
        openLanding();
        GuideActivity guide = open(GuideActivity.class, new Intent(app, GuideActivity.class));
        VideoView video = (VideoView) guide.findViewById(R.id.video);
        // The video URI ends with the raw resource id of the first guide video.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.guide_video1));

        // soundPool is private, so it is read by reflection to reach its shadow, which can report
        // loads and plays.
        Field pool = GuideActivity.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = Shadow.extract((SoundPool) pool.get(guide));
        int[] layers = {R.raw.guide_sound1, R.raw.guide_sound2, R.raw.guide_sound3, R.raw.guide_sound4};
        // All four layer sounds are reported loaded, and only then is each one checked for having
        // played.
        for (int layer : layers) {
            sounds.notifyResourceLoaded(layer, true);
        }
        for (int layer : layers) {
            assertTrue(sounds.wasResourcePlayed(layer));
        }
        // The first page's dot is the white circle.
        assertEquals(R.drawable.circle_white, shadowOf(guide.findViewById(R.id.circle1).getBackground()).getCreatedFromResId());
        // Back is held until the entry screen.
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Pages advance by themselves every four seconds; after the last comes the entry screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4700));
        assertEquals(R.drawable.circle_white, shadowOf(guide.findViewById(R.id.circle2).getBackground()).getCreatedFromResId());
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.guide_video2));
        // Four more steps bring the total to 5 × 4700 = 23500 ms, after which the enter button is
        // visible.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4700));
        }
        View enter = guide.findViewById(R.id.enter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The enter sound is reported loaded before the click so that its play can be checked.
        sounds.notifyResourceLoaded(R.raw.guide_enter_sound, true);
        enter.performClick();
        idle();
        assertTrue(sounds.wasResourcePlayed(R.raw.guide_enter_sound));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aNewVideoGoesToTheEditorTaggedWithItsArea() {
        openLanding();
        SelectMusicCountryActivity choose = open(SelectMusicCountryActivity.class, new Intent(app, SelectMusicCountryActivity.class));
        // The first area is picked, then left for the other one.
        click(choose, R.id.select_chinese);
        // goback leaves the first area, so in the end only the foreign area is tagged.
        click(choose, R.id.goback);
        click(choose, R.id.select_foreign);
        click(choose, R.id.select_new);
        Intent chooser = next(choose);
        is(MediaChooserActivity.class, chooser);
        // The chooser hands its pick on in the global extra slot.
        BaseActivity.setGlobalExtra(new VideoUploadInfo());
        // The chooser's result carries no data Intent; the screen reads the VideoUploadInfo just
        // placed in the global slot.
        shadowOf(choose).receiveResult(chooser, Activity.RESULT_OK, null);
        Intent editor = next(choose);
        is(EditVideoInfoActivity.class, editor);
        // The editor receives the area as song2, the foreign one.
        assertEquals("song2", editor.getStringExtra("musicarea"));
        // The edited video counts for that area alone.
        shadowOf(choose).receiveResult(editor, Activity.RESULT_OK, null);
        assertEquals(choose.getString(R.string.For_submit), text(choose, R.id.foreignvideotext));
        // The Chinese area keeps its upload prompt.
        assertEquals(choose.getString(R.string.upload_chinese), text(choose, R.id.chinavediotext));

        // SelectVideoActivity takes the area as musicArea and passes it on to the editor as
        // musicarea.
        Intent one = new Intent(app, SelectVideoActivity.class).putExtra("musicArea", "song1");
        SelectVideoActivity single = open(SelectVideoActivity.class, one);
        click(single, R.id.newvideo);
        Intent pick = next(single);
        shadowOf(single).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("song1", next(single).getStringExtra("musicarea"));
    }

    @Test
    public void signUpFormRefusesMistakes() {
        login("13800000002", null, "music456");
        MatchSignUpActivity signUp = openSignUp();
        // Each tick with a missing field shows that field's toast and opens nothing; the name is
        // checked first.
        tick(signUp);
        assertEquals(signUp.getString(R.string.tip_name), ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.playername, "李雷");
        // Born outside both age groups: asked to pick again, and the form is not valid.
        pickBirthday(signUp, 1990);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.dialog_yes).performClick();
        tick(signUp);
        assertEquals(signUp.getString(R.string.tip_date), ShadowToast.getTextOfLatestToast());

        // A 1996 birth year puts the player in the senior group.
        pickBirthday(signUp, 1996);
        assertEquals(signUp.getString(R.string.Senior), text(signUp, R.id.match_item));
        tick(signUp);
        // With a name and a valid date, the missing ID photo is the next refusal, and no screen
        // opens.
        assertEquals(signUp.getString(R.string.tip_certify), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).getNextStartedActivity());
        // An ineligible year after a valid one, the alert just closed: the form is not valid again.
        pickBirthday(signUp, 1990);
        ShadowDialog.getLatestDialog().dismiss();
        tick(signUp);
        assertEquals(signUp.getString(R.string.tip_date), ShadowToast.getTextOfLatestToast());

        // The photo screen wants a picture before its tick.
        click(signUp, R.id.identify);
        IdentificationActivity id = open(IdentificationActivity.class, next(signUp));
        tick(id);
        assertEquals(id.getString(R.string.sel_picture), ShadowToast.getTextOfLatestToast());
        // Without a picture, the photo screen stays open after its tick.
        assertFalse(id.isFinishing());
    }
}
