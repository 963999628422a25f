/*
 * Walks the me tab and the screens behind it under Robolectric: profile display and editing,
 * settings and push switches, feedback, password change, phone binding, my videos and favourites,
 * messages, downloads and the avatar crop. Most tests make a fresh account through signUp and open
 * MainActivity on the me tab by the player's route. Each next screen is built from the intent the
 * previous one started. Results from screens started for a result go back by hand through deliver,
 * and server state is then checked through the repositories. The @After hook logs out, so every
 * test begins as a guest.
 */
package com.selnevo.amaze;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.database.*;
import android.net.*;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.download.DownloadManager;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.setting.SettingEntity;
import com.selnevo.amaze.model.setting.SettingManager;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.detail.CommentActivity;
import com.selnevo.amaze.module.detail.DetailActivity;
import com.selnevo.amaze.module.feedback.FeedbackActivity;
import com.selnevo.amaze.module.index.InterestActivity;
import com.selnevo.amaze.module.index.MainActivity;
import com.selnevo.amaze.module.login.LoginActivity;
import com.selnevo.amaze.module.me.*;
import com.selnevo.amaze.module.photo.PhotoPickerActivity;
import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.amaze.module.user.UserActivity;
import com.selnevo.amaze.service.VideoService;
import com.selnevo.support.framework.BaseActivity;
import com.selnevo.support.framework.digest.Md5Util;
import com.theartofdev.edmodo.cropper.CropImageView;
import java.io.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab, settings, feedback, messages, my videos and downloads, from the app's start. */
@Config(shadows = {AppTestBase.RealTabHost.class, AppTestBase.RealTabSpec.class})
public class MeAreaTest extends AppTestBase {

    // Seeded below 5000 and incremented per sign-up, so numbers keep four digits: a seed of 4999
    // gives 13977005000 next.
    private static int phoneSeq = (int) (System.nanoTime() % 5000);
    // The number the last signUp registered, used later to log in again as that account.
    private String lastPhone;

    // Clears the saved user after each test, so the next launch starts logged out.
    @After
    public void logOut() {
        AccountManager.getInstance().saveUser(null);
    }


    /** The last MainActivity that launchMeTab opened, to take it through a pause and resume. */
    private ActivityController<MainActivity> mainController;

    /** Launcher → player → the player's "me" button route → MainActivity on the me tab. */
    private MainActivity launchMeTab() {
        BaseActivity play = launch();
        assertTrue(play.navigate("amaze://main?go=3"));
        // getNextStartedActivity consumes the intent, so the route is built into its activity
        // exactly once.
        Intent main = shadowOf(play).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        final MainActivity activity = mainController.get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment has a view only after it attaches, and downloadnum turning visible
                // marks that the me page has bound its data.
                return me(activity).getView() != null
                        && me(activity).getView().findViewById(R.id.downloadnum).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    private static void awaitFinishing(final Activity a) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    private static void awaitLoaded(final Activity a) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refresh spinner stops once the list's load has finished.
                return !((SwipeRefreshLayout) a.findViewById(R.id.refreshlayout)).isRefreshing();
            }
        });
    }

    private static void awaitStarted(final Activity a) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so startedClass or follow can still take it
                // afterwards.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
    }

    private static void awaitVisible(final View v) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return v.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Long-pressed row's menu: its first item (delete), then yes. */
    private static void deleteFromMenu() {
        // Idling first lets the long-press menu dialog appear.
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 of the row menu is delete; the confirmation that follows is answered yes.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        answerDialog(R.id.dialog_yes);
    }

    private static MeFragment me(MainActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("me");
        // Null if no fragment has the tag "me"; the cast fails if it is another class.
        return (MeFragment) f;
    }

    /** Opens the screen that the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Unlike peek, this takes the intent off the queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void click(Activity a, int id) {
        // Idling before the click lets pending posted work settle, so the view's state is current.
        shadowOf(Looper.getMainLooper()).idle();
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void awaitToast(final String text) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showedToast looks at every toast shown, not only the latest, so a later toast
                // cannot hide the awaited one.
                return ShadowToast.showedToast(text);
            }
        });
    }

    private String string(int id) {
        return app.getString(id);
    }

    /** A new account through the app's own sign-up, with the code the server prints. */
    private User signUp(String password) {
        // Each call takes the next number; the hashed password goes to the two-argument signUp,
        // which makes the account.
        String phone = String.format("1397700%04d", ++phoneSeq);
        lastPhone = phone;
        return signUp(phone, Md5Util.doubleMd5(password));
    }


    @Test
    public void meTabShowsGuestThenProfileWithBadgeAndButtons() {
        MainActivity main = launchMeTab();
        View view = me(main).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.logininfo).getVisibility());
        // As a guest the works count is hidden and the login prompt shown.
        assertEquals(View.GONE, view.findViewById(R.id.worknum).getVisibility());
        // Guest: my videos needs a login, favourites open without one.
        view.findViewById(R.id.myvideo).performClick();
        assertEquals("com.selnevo.amaze.module.login.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // signUp leaves the new account logged in, so the next launch shows its profile.
        signUp("pass123");
        main = launchMeTab();
        final View v = me(main).getView();
        // tabViews maps each tab's tag to its view; the me entry holds the tab's badge.
        Map<String, View> tabs = field(main, "tabViews");
        final View tabBadge = tabs.get("me").findViewById(R.id.count);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return v.findViewById(R.id.userinfo).getVisibility() == View.VISIBLE
                        && v.findViewById(R.id.messagecount).getVisibility() == View.VISIBLE
                        && tabBadge.getVisibility() == View.VISIBLE;
            }
        });
        // A new account has no works, so the count reads zero followed by the unit string.
        assertEquals("0" + string(R.string.number_works), text(v, R.id.worknum));
        // No roles or instruments yet: one default chip.
        ViewGroup tags = (ViewGroup) v.findViewById(R.id.tagcontent);
        assertEquals(1, tags.getChildCount());
        assertEquals(string(R.string.tag5), text(tags.getChildAt(0), R.id.tagtext));
        // The message badge shows a positive number even for a fresh account; only the sign is
        // checked.
        assertTrue(Integer.parseInt(text(v, R.id.messagecount)) > 0);
        v.findViewById(R.id.setting).performClick();
        Activity settings = follow(main, SettingActivity.class);
        // Logged out from settings, the me page and the me tab come back without the account's badge.
        click(settings, R.id.logout);
        awaitFinishing(settings);
        // A pause and resume makes the me page and the tab badge refresh after the logout.
        mainController.pause().resume();
        assertEquals(View.GONE, v.findViewById(R.id.messagecount).getVisibility());
        assertEquals(View.GONE, tabBadge.getVisibility());
    }

    private static SettingEntity setting() {
        final SettingEntity[] out = new SettingEntity[1];
        // out[0] is read right after getSetting, so this relies on the callback running before
        // getSetting returns; otherwise null comes back.
        SettingManager.getInstance().getSetting(new SettingManager.SettingCallback() {
            @Override
            public void onLoaded(SettingEntity s) {
                out[0] = s;
            }
        });
        return out[0];
    }

    private static void answerDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is not showing fails here, before its button is clicked.
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void deliver(Activity caller, Intent request, Activity finished) {
        // The finished screen must have called finish(); its result code and intent reach the
        // caller as onActivityResult would get them.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }


    // Edits nickname, introduction and one instrument, then checks that the me tab shows them
    // after the result comes back.
    @Test
    public void editedProfileShowsOnTheMeTab() {
        signUp("pass123");
        final MainActivity main = launchMeTab();
        me(main).getView().findViewById(R.id.nickname).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity edit = Robolectric.buildActivity(EditInfoActivity.class, request).setup().get();
        // The timestamp suffix keeps the nickname unique, since the server refuses taken ones.
        String nick = "编辑" + System.nanoTime() % 100000;
        type(edit, R.id.nickname, nick);
        // The newline is shown as a space on the me tab.
        type(edit, R.id.introduction, "第一行\n第二行");
        click(edit, R.id.instrument1);
        click(edit, R.id.rightbutton);
        final Activity e = edit;
        awaitFinishing(e);
        // Delivering the edit screen's result is what makes the me page reload.
        deliver(main, request, edit);
        awaitToast(string(R.string.edit_info_done));
        final View v = me(main).getView();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // startsWith, since the nickname view may hold more text after the name.
                return text(v, R.id.nickname).startsWith(nick);
            }
        });
        assertEquals("第一行 第二行", text(v, R.id.introduction));
        ViewGroup tags = (ViewGroup) v.findViewById(R.id.tagcontent);
        assertEquals(1, tags.getChildCount());
        assertEquals(string(R.string.instrument1), text(tags.getChildAt(0), R.id.tagtext));
    }

    // An instrument stored by its display name, not in indexed form, must still match its chip, so
    // a tap clears it.
    @Test
    public void aSavedPlainInstrumentCanBeDeselected() {
        signUp("pass123");
        // Stored data holds plain names, as the sample accounts do.
        Result<UserInfo> saved = new Result<>();
        // The instrument is saved as the plain display name, read from the same string resource
        // the chip uses.
        AccountManager.getInstance().updateUserInfo(null, 1, null, null, null, null, null, Arrays.asList(string(R.string.instrument2)), saved);
        assertNull(await(saved).error);
        // Built without an intent; the screen loads the current user's profile itself.
        Activity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        click(edit, R.id.instrument2);
        click(edit, R.id.rightbutton);
        awaitFinishing(edit);
        Result<UserInfo> info = new Result<>();
        MeRepository.getInstance().getMyUserInfo(info);
        // Deselecting the only instrument saves none, which reads back as null.
        assertNull(await(info).value.getInstruments());
    }

    @Test
    public void overlongNicknameIsCutAndATakenOneIsRefused() {
        signUp("pass123");
        Activity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        // Twenty-one characters go in; the field keeps the first twenty and shows the too-long
        // toast.
        type(edit, R.id.nickname, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("一二三四五六七八九十一二三四五六七八九十", ((EditText) edit.findViewById(R.id.nickname)).getText().toString());
        assertTrue(ShadowToast.showedToast(string(R.string.nickname_too_long)));
        // A sample account's nickname is taken: the server refuses, the screen stays open.
        type(edit, R.id.nickname, "钢琴老王");
        // A sample account already uses this nickname, so the server refuses the save.
        click(edit, R.id.rightbutton);
        awaitToast("该昵称已被使用");
        assertFalse(edit.isFinishing());
    }


    // Settings reached from the me tab: switches written through to SettingManager, cache
    // clearing, the start-mode choice and logout.
    @Test
    public void settingsKeepSwitchesClearCacheSetStartModeAndLogOut() {
        signUp("pass123");
        MainActivity main = launchMeTab();
        me(main).getView().findViewById(R.id.setting).performClick();
        final Activity settings = follow(main, SettingActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(settings.getWindow().getDecorView(), R.id.cachesize).length() > 0;
            }
        });
        assertEquals(View.VISIBLE, settings.findViewById(R.id.changepwd).getVisibility());

        Switch autoPlay = (Switch) settings.findViewById(R.id.autoplay);
        // Each switch writes straight to the saved setting; the autoplay switch is stored in the
        // push flag.
        autoPlay.setChecked(!autoPlay.isChecked());
        assertEquals(autoPlay.isChecked(), setting().isPushEnabled());
        ((Switch) settings.findViewById(R.id.autoplaywifi)).setChecked(true);
        // Checking autoplaywifi leaves the sound flag false.
        assertFalse(setting().isSoundEnabled());

        click(settings, R.id.clearcache);
        answerDialog(R.id.dialog_yes);
        // After confirming, the cache size reads "0 K".
        assertEquals("0 K", text(settings.getWindow().getDecorView(), R.id.cachesize));

        click(settings, R.id.startmode);
        Activity mode = follow(settings, SetStartModeActivity.class);
        click(mode, R.id.mode1);
        assertTrue(mode.isFinishing());
        // mode1 stores version 1 and mode2 version 0, and picking a mode finishes the chooser.
        assertEquals(1, setting().getVersion());
        click(settings, R.id.startmode);
        click(follow(settings, SetStartModeActivity.class), R.id.mode2);
        assertEquals(0, setting().getVersion());

        click(settings, R.id.logout);
        awaitFinishing(settings);
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void pushSwitchesAreKept() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((BaseActivity) settings).navigate("amaze://push-setting"));
        Activity push = follow(settings, PushSettingActivity.class);
        Switch fans = (Switch) push.findViewById(R.id.newfans);
        Switch night = (Switch) push.findViewById(R.id.atnight);
        // The push screen reads its initial state from the setting: newfans mirrors the vibrate
        // flag and atnight the follow-notify flag.
        boolean fansBefore = setting().isVibrateEnabled();
        assertEquals(fansBefore, fans.isChecked());
        fans.setChecked(!fansBefore);
        night.setChecked(!night.isChecked());
        assertEquals(!fansBefore, setting().isVibrateEnabled());
        assertEquals(night.isChecked(), setting().isFollowNotify());
    }

    // Six taps in a row with gaps under 500 ms open the interest screen.
    @Test
    public void aboutOpensTheHiddenEntryAfterSixQuickTaps() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.about);
        Activity about = follow(settings, AboutActivity.class);
        // Five quick taps stay one short of the six needed.
        for (int i = 0; i < 5; i++) {
            click(about, R.id.logo);
        }
        // A pause of more than 500 ms starts the count again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After the 600 ms gap this tap counts as the first again, so nothing starts.
        click(about, R.id.logo);
        assertNull(shadowOf(about).getNextStartedActivity());
        // Five more quick taps make six in a row since the reset.
        for (int i = 0; i < 5; i++) {
            click(about, R.id.logo);
        }
        assertEquals(InterestActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsAMessageThenIsSent() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.feedback);
        final Activity feedback = follow(settings, FeedbackActivity.class);
        type(feedback, R.id.email, "me@example.com");
        // Only the mail is filled, so sending is refused locally and the screen stays open.
        click(feedback, R.id.rightbutton);
        assertTrue(ShadowToast.showedToast(string(R.string.feedback_empty)));
        assertFalse(feedback.isFinishing());
        // With a message the request goes out, and the screen closes by the time the done toast
        // shows.
        type(feedback, R.id.message, "播放页有时卡住");
        click(feedback, R.id.rightbutton);
        awaitToast(string(R.string.feedback_done));
        assertTrue(feedback.isFinishing());
    }


    // A local mismatch check, the server's refusal of a wrong old password, then a change that
    // logs out and sends the user to login.
    @Test
    public void changedPasswordLogsOutAndTheNewOneLogsIn() {
        signUp("oldpass1");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.changepwd);
        final Activity change = follow(settings, ChangePasswordActivity.class);
        type(change, R.id.oldpwd, "oldpass1");
        type(change, R.id.newpwd, "newpass2");
        // The confirmation differs from the new password, so the screen refuses before calling the
        // server.
        type(change, R.id.confirmpwd, "newpass3");
        click(change, R.id.rightbutton);
        assertTrue(ShadowToast.showedToast(string(R.string.pwd_not_the_same)));
        type(change, R.id.oldpwd, "wrongold");
        type(change, R.id.confirmpwd, "newpass2");
        click(change, R.id.rightbutton);
        // The server's refusal text; the account stays logged in.
        awaitToast("原密码错误");
        assertFalse(change.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        type(change, R.id.oldpwd, "oldpass1");
        click(change, R.id.rightbutton);
        awaitFinishing(change);
        assertTrue(ShadowToast.showedToast(string(R.string.pwd_change_done)));
        // A successful change starts the login screen and clears the saved user.
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        Result<User> login = new Result<>();
        // Logging in by phone with the new password proves the server stored it.
        AccountManager.getInstance().loginWithPassword(lastPhone, null, Md5Util.doubleMd5("newpass2"), login);
        assertNotNull(await(login).value);
    }

    @Test
    public void bindPhoneChecksTheNumberThenSendsACode() {
        signUp("pass123");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((BaseActivity) settings).navigate("amaze://bind-phone"));
        Activity bind = follow(settings, BindPhoneActivity.class);
        // "12345" fails the local phone check.
        type(bind, R.id.phone, "12345");
        click(bind, R.id.sendcode);
        assertTrue(ShadowToast.showedToast(string(R.string.phone_error)));
        type(bind, R.id.phone, "13977009999");
        click(bind, R.id.sendcode);
        awaitToast(string(R.string.toast_code_sent));
        // As in sign-up, the send button stays disabled after a code was sent.
        assertFalse(bind.findViewById(R.id.sendcode).isEnabled());
    }


    /** A work of the signed-up user, made through the app's own upload-info service. */
    private static Card createWork(String name) throws Exception {
        // The app's configured Retrofit builder makes the request as the app's own calls would;
        // execute() runs it synchronously on the test thread.
        VideoService service = AppConfigurator.getRetrofitBuilder().baseUrl("https://backend.video-app.example/")
                .build().create(VideoService.class);
        // getData() of the response body is the created work; a null body throws here.
        Card card = service.setUploadInfo(name, "", "cover1.png", "sample.mp4", "").execute().body().getData();
        assertNotNull(card);
        return card;
    }

    private static View row(final RecyclerView list, final int position) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter exists and holds position + 1 items, since no row can be
                // found before that.
                if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                    return false;
                }
                // Scrolling, then a forced measure and layout at 480×4000 px, make the layout
                // manager bind the row, since no window lays the list out.
                list.scrollToPosition(position);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 4000);
                return list.getLayoutManager().findViewByPosition(position) != null;
            }
        });
        // Looked up again after the wait, because the view found inside the callable is not kept.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A message row with its data: until a page arrives, the list shows only its footer. */
    private static View messageRow(final RecyclerView list, final int position) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows without a content view are the footer, so this waits for real data at that
                // position.
                return row(list, position).findViewById(R.id.content) != null;
            }
        });
        return row(list, position);
    }

    private static String startedClass(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Consumes the next started intent and returns its class name, or null when nothing
        // started.
        return next == null ? null : next.getComponent().getClassName();
    }


    // A video added through the repository shows in favourites, plays on tap and is removed
    // through the row menu.
    @Test
    public void favouritesPlayAndUnfavourite() {
        signUp("pass123");
        Result<Void> fav = new Result<>();
        VideoRepository.getInstance().addToFavourite("v1", fav);
        assertNull(await(fav).error);
        MainActivity main = launchMeTab();
        me(main).getView().findViewById(R.id.myfavourite).performClick();
        final Activity favourites = follow(main, MyVideoActivity.class);
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recyclerview);
        View first = row(list, 0);
        awaitLoaded(favourites);
        // The tap comes after loading ends, so the row belongs to the final list.
        first.performClick();
        assertEquals(ScrollPlayActivity.class.getName(), startedClass(favourites));

        // A long press opens the row menu; deleting the only row empties the list and shows the
        // no-data view.
        first.performLongClick();
        deleteFromMenu();
        awaitVisible(favourites.findViewById(R.id.nodata));
        Result<ListData<Card>> left = new Result<>();
        VideoRepository.getInstance().loadFavourites(null, left);
        // The server has no favourite left.
        assertEquals(0, await(left).value.getData().size());
    }

    // With fromfestival and music_area set, tapping the account's own work picks it and finishes
    // with RESULT_OK; without extras the same screen lists works for deletion.
    @Test
    public void workIsChosenForTheFestivalThenDeleted() throws Exception {
        signUp("pass123");
        Card work = createWork("我的作品");
        Intent intent = new Intent(app, MyVideoActivity.class);
        intent.putExtra("fromfestival", true);
        intent.putExtra("music_area", "song1");
        final Activity mine = Robolectric.buildActivity(MyVideoActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerview);
        View first = row(list, 0);
        assertEquals("我的作品", text(first, R.id.videotitle));
        awaitLoaded(mine);
        first.performClick();
        awaitFinishing(mine);
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
        assertTrue(ShadowToast.showedToast(string(R.string.video_selected)));

        // Works list: delete the work.
        final Activity works = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // Without extras the screen shows the account's works.
        View row = row((RecyclerView) works.findViewById(R.id.recyclerview), 0);
        row.performLongClick();
        deleteFromMenu();
        awaitVisible(works.findViewById(R.id.nodata));
        Result<Card> gone = new Result<>();
        // Loading the deleted work's detail now ends in an error.
        VideoRepository.getInstance().loadDetail(work.getDisplayId(), gone);
        assertNotNull(await(gone).error);
    }

    // showmyvideo false lists favourites; another account's video cannot be chosen for the
    // festival, so the screen finishes with RESULT_CANCELED.
    @Test
    public void choosingSomeoneElsesVideoFailsAndCancels() {
        signUp("pass123");
        Result<Void> fav = new Result<>();
        VideoRepository.getInstance().addToFavourite("v2", fav);
        await(fav);
        Intent intent = new Intent(app, MyVideoActivity.class);
        intent.putExtra("showmyvideo", false);
        intent.putExtra("fromfestival", true);
        intent.putExtra("music_area", "song2");
        final Activity mine = Robolectric.buildActivity(MyVideoActivity.class, intent).setup().get();
        final View first = row((RecyclerView) mine.findViewById(R.id.recyclerview), 0);
        awaitLoaded(mine);
        first.performClick();
        awaitFinishing(mine);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mine).getResultCode());
        assertTrue(ShadowToast.showedToast("只能选择自己的视频"));
    }


    private void loginAs(String phone, String password) {
        Result<User> login = new Result<>();
        AccountManager.getInstance().loginWithPassword(phone, null, Md5Util.doubleMd5(password), login);
        // The two-argument assertNotNull takes its message first, so the server's error text is
        // the message and the logged-in user is what must be non-null.
        assertNotNull(await(login).error, login.value);
    }

    // Another account leaves 21 comments on the new user's work, so the messages list needs a
    // second page; row actions, the unread badge and a system notice are checked.
    @Test
    public void messagesListLoadMoreRowActionsAndDetail() throws Exception {
        signUp("pass123");
        String me = lastPhone;
        Card work = createWork("留言作品");
        loginAs("13800000001", "amaze123");
        // Comments go in order, so the newest, number 21, heads the list.
        for (int i = 1; i <= 21; i++) {
            Result<Void> comment = new Result<>();
            VideoRepository.getInstance().addComment(work.getDisplayId(), "评论" + i, null, comment);
            await(comment);
        }
        // Back as the work's owner, who receives the comments as messages.
        loginAs(me, "pass123");

        MainActivity main = launchMeTab();
        me(main).getView().findViewById(R.id.message).performClick();
        final Activity messages = follow(main, MessageActivity.class);
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.recyclerview);
        View first = messageRow(list, 0);
        // The tab badge counts all 21 unread comments.
        assertEquals("21", text(messages.getWindow().getDecorView(), R.id.number1));
        assertEquals("“评论21”", text(first, R.id.content));
        assertEquals("《留言作品》", text(first, R.id.videoname));
        assertEquals(View.VISIBLE, first.findViewById(R.id.unread).getVisibility());

        // Fetched again, since the list may have rebound its rows while waiting.
        first = row(list, 0);
        first.findViewById(R.id.avatar).performClick();
        assertEquals(UserActivity.class.getName(), startedClass(messages));

        first.findViewById(R.id.reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the reply dialog marks the row read, taking the badge from 21 to 20.
        assertEquals("20", text(messages.getWindow().getDecorView(), R.id.number1));
        answerDialog(R.id.dialog_reply);
        // Replying with an empty text is refused locally.
        assertTrue(ShadowToast.showedToast(string(R.string.reply_empty)));
        // The row's unread dot is gone once it was read.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.unread).getVisibility());
        // The footer row asks for the next page: all 21 comments; the badge
        // takes the count the server gives with it (the first page was marked as read).
        assertEquals("“评论1”", text(messageRow(list, 20), R.id.content));
        // All 21 comments are in the list once the second page has loaded.
        assertEquals(21, list.getAdapter().getItemCount());
        // After the second page the badge reads 0, and a zero badge is hidden.
        assertEquals("0", text(messages.getWindow().getDecorView(), R.id.number1));
        assertEquals(View.GONE, messages.findViewById(R.id.number1).getVisibility());
        // A reply with text is sent and confirmed by the done toast.
        row(list, 0).findViewById(R.id.reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reply_edit)).setText("谢谢");
        answerDialog(R.id.dialog_reply);
        awaitToast(string(R.string.reply_done));

        // Tapping the video name opens the video's detail; tapping elsewhere on the row opens its
        // comments.
        row(list, 0).findViewById(R.id.videoname).performClick();
        awaitStarted(messages);
        assertEquals(DetailActivity.class.getName(), startedClass(messages));
        row(list, 0).performClick();
        awaitStarted(messages);
        assertEquals(CommentActivity.class.getName(), startedClass(messages));

        // The system tab lists notices; the detail screen must show the same content as the tapped
        // row.
        click(messages, R.id.system);
        View notice = messageRow(list, 0);
        String content = text(notice, R.id.content);
        notice.performClick();
        Activity detail = follow(messages, MessageDetailActivity.class);
        assertEquals(content, text(detail.getWindow().getDecorView(), R.id.content));
        assertFalse(detail.isFinishing());
    }


    // Makes ConnectivityManager report a connected active network of the given type, such as
    // TYPE_MOBILE or TYPE_WIFI.
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    // Returns once the wall-clock second changes, checking every 20 ms; called at 12.990 s it
    // returns at about 13.000 s.
    private static void nextSecond() throws InterruptedException {
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) {
            Thread.sleep(20);
        }
    }

    private static View rowTitled(RecyclerView list, String title) {
        // Scans every adapter position through row(), which scrolls and lays out each one; the
        // first row with the title wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (title.equals(text(row, R.id.videotitle))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    // Downloads on mobile data, then on Wi-Fi: waiting, pausing, a refused resume, a redraw on
    // connectivity change, completion, playback and deletion.
    @Test
    public void downloadsPauseNeedWifiResumePlayAndDelete() throws Exception {
        signUp("pass123");
        // On mobile data, resuming a paused download asks for Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE);
        String tag = "下载" + System.nanoTime() % 100000;
        final List<Card> cards = new ArrayList<>();
        // Two works with suffixes 2 and 3; their details are loaded so the cards carry full data
        // for DownloadManager.
        for (int i = 2; i < 4; i++) {
            Result<Card> detail = new Result<>();
            VideoRepository.getInstance().loadDetail(createWork(tag + i).getDisplayId(), detail);
            cards.add(await(detail).value);
        }
        MainActivity main = launchMeTab();
        me(main).getView().findViewById(R.id.download).performClick();
        // The download screen is built straight from the started intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        final Activity downloads = Robolectric.buildActivity(MyDownloadActivity.class, open).setup().get();
        final RecyclerView list = (RecyclerView) downloads.findViewById(R.id.recyclerview);
        // One task runs at a time (its end is posted to the main looper, not run yet), so the
        // last one waits; a tap pauses it.
        for (Card card : cards) {
            // Temporary and saved files are named by the second (FileUtils.createTimestampedPath),
            // so the two downloads start in different seconds.
            nextSecond();
            // addDownload must accept each card.
            assertTrue(DownloadManager.getInstance().addDownload(card, app));
        }
        // The rows are refreshed by hand, since the downloads were added outside the screen.
        list.getAdapter().notifyDataSetChanged();
        View last = rowTitled(list, tag + 3);
        // The second task waits behind the first.
        assertEquals(string(R.string.download_waiting), text(last, R.id.status));
        // Tapping a waiting row pauses it.
        last.performClick();
        assertEquals(string(R.string.download_paused), text(rowTitled(list, tag + 3), R.id.status));
        // Resuming needs Wi-Fi.
        rowTitled(list, tag + 3).performClick();
        // On mobile data the tap is refused with the need-Wi-Fi toast, and the task stays paused.
        assertTrue(ShadowToast.showedToast(string(R.string.need_wifi)));
        assertEquals(string(R.string.download_paused), text(rowTitled(list, tag + 3), R.id.status));

        // The system's connectivity broadcast reaches the screen, which redraws its rows.
        network(ConnectivityManager.TYPE_WIFI);
        ((TextView) rowTitled(list, tag + 3).findViewById(R.id.status)).setText("");
        // The status was blanked first, so reading "paused" again after the broadcast and 1.1 s of
        // looper time proves that the screen redrew the row.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(string(R.string.download_paused), text(rowTitled(list, tag + 3), R.id.status));

        // Waits until the first download is saved before resuming the second.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadManager.getInstance().getSavedFileByVideoId(cards.get(0).getDisplayId()) != null;
            }
        });
        // A new second keeps the resumed download's files from sharing a timestamped name with the
        // first's.
        nextSecond();
        rowTitled(list, tag + 3).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadManager.getInstance().isDownloaded(cards.get(1))
                        && DownloadManager.getInstance().getSavedFileByVideoId(cards.get(1).getDisplayId()) != null;
            }
        });
        list.getAdapter().notifyDataSetChanged();
        View done = rowTitled(list, tag + 3);
        // A finished row reads the downloaded label followed by " / " and more text.
        assertTrue(text(done, R.id.status), text(done, R.id.status).startsWith(string(R.string.downloaded) + " / "));

        done.performClick();
        assertEquals(ScrollPlayActivity.class.getName(), startedClass(downloads));
        // Playing a download leaves a pending marker, which consumePending reports as true.
        assertTrue(TabState.getInstance().consumePending());

        done.performLongClick();
        deleteFromMenu();
        // Deleting removes only that download; the first remains.
        assertFalse(DownloadManager.getInstance().isDownloaded(cards.get(1)));
        assertTrue(DownloadManager.getInstance().isDownloaded(cards.get(0)));
    }


    /** The device's image store holding one picture (the sample avatar), as the picker reads it. */
    public static class OnePictureMediaStore extends ContentProvider {
        /**
         * Returning true reports the provider ready; it keeps no state.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query ignores its arguments and returns one row with _ID 7.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // The id matches the Uri registered for the picture's stream in the avatar test.
            cursor.addRow(new Object[]{7L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // Avatar from the me tab: pick the only picture, crop it, save, and wait for the server to
    // hold a .png avatar.
    @Test
    public void avatarIsPickedCroppedUploadedAndShown() {
        // Registered under MediaStore's authority, so the picker's image queries reach it.
        Robolectric.setupContentProvider(OnePictureMediaStore.class, MediaStore.AUTHORITY);
        // The host's content resolver hands out a registered stream for the picture's Uri.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7),
                new Supplier<InputStream>() {
                    @Override
                    public InputStream get() {
                        try {
                            // The path is relative to the process's working directory.
                            return new FileInputStream("stubs/backend/files/avatar.png");
                        } catch (FileNotFoundException e) {
                            // A missing file surfaces as a RuntimeException when the picture's
                            // stream is opened.
                            throw new RuntimeException(e);
                        }
                    }
                });
        signUp("pass123");
        MainActivity main = launchMeTab();
        me(main).getView().findViewById(R.id.avatar).performClick();
        Intent pickRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        // The me tab asks the picker to crop.
        assertTrue(pickRequest.getBooleanExtra("crop", false));
        final Activity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickRequest).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.photo_grid);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        });
        // Position 0 is the only picture; the picker then starts the crop screen for a result.
        grid.performItemClick(null, 0, 0);
        Intent cropRequest = shadowOf(picker).getNextStartedActivityForResult().intent;
        final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        final CropImageView cropper = (CropImageView) crop.findViewById(R.id.cropimageview);
        // The cropper loads its image asynchronously; a non-null cropped image means it is ready.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cropper.getCroppedImage() != null;
            }
        });
        click(crop, R.id.rightbutton);
        awaitFinishing(crop);
        // The crop result is a file Uri.
        assertEquals("file", shadowOf(crop).getResultIntent().getData().getScheme());
        // Results go back innermost first: crop to picker, then picker to the me tab.
        deliver(picker, cropRequest, crop);
        deliver(main, pickRequest, picker);
        // Fetches the profile on each check until the uploaded avatar ends in .png.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Result<UserInfo> info = new Result<>();
                MeRepository.getInstance().getMyUserInfo(info);
                String avatar = await(info).value.getAvatarImage();
                return avatar != null && avatar.endsWith(".png");
            }
        });
    }
}
