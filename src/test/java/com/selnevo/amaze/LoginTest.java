/*
 * Drives the app's login, sign-up, password-recovery, profile-completion and log-out flows under
 * Robolectric, screen by screen, the way a user reaches them after launch. Each test starts from
 * launch() with no saved user. It builds every following activity from the intent the previous one
 * started, using next() for plain starts and forResult() plus open() for starts that expect a
 * result. Results go back by hand through receiveResult, in the pause, result and resume order the
 * system uses. New accounts take numbers from newPhone() so that runs do not collide, and server
 * work is awaited through await().
 */
package com.selnevo.amaze;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.index.MainActivity;
import com.selnevo.amaze.module.login.CompleteInfoActivity;
import com.selnevo.amaze.module.login.FindPasswordActivity;
import com.selnevo.amaze.module.login.LoginActivity;
import com.selnevo.amaze.module.login.NewPasswordActivity;
import com.selnevo.amaze.module.login.SignUpActivity;
import com.selnevo.amaze.module.me.SettingActivity;
import com.selnevo.amaze.module.photo.PhotoPickerActivity;
import com.selnevo.amaze.module.upload.MediaChooserActivity;
import com.selnevo.amaze.module.upload.UploadHintActivity;
import com.selnevo.amaze.service.AccountService;
import com.selnevo.support.framework.BaseActivity;
import com.selnevo.support.framework.digest.Md5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and accounts: each job from the app's start, through the screens. */
public class LoginTest extends AppTestBase {

    /**
     * Seeded from the clock so separate runs start at different numbers; a seed of 4321 makes the
     * first phone end in 4322.
     */
    private static int serial = (int) (System.nanoTime() % 10000);

    /** A phone number no other test uses. */
    private static String newPhone() {
        // Pre-increments the shared counter and keeps four digits: serial 41 gives "13712340042",
        // and 9999 becomes "13712340000" because 10000 % 10000 is 0.
        return String.format("1371234%04d", ++serial % 10000);
    }

    /** Launcher → splash → the player, logged out. */
    @Override
    protected BaseActivity launch() {
        // Clearing the saved user first makes every test begin logged out, whatever an earlier
        // test left behind.
        AccountManager.getInstance().saveUser(null);
        return super.launch();
    }

    /** Creates the screen that intent names, as Android would, after checking its class. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        // A null intent means the screen under test started nothing, which fails here with a
        // readable message instead of a NullPointerException on the next line.
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen is ready for clicks; the
        // class comparison above is what makes the unchecked cast hold.
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The screen that from starts next (waiting for the server's answer where there is one). */
    private static <T extends Activity> T next(final Activity from, Class<T> expected) {
        // A one-element array lets the anonymous callable hand back the intent it consumed.
        final Intent[] got = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each call to next
                // consumes exactly one start.
                return (got[0] = shadowOf(from).getNextStartedActivity()) != null;
            }
        });
        return open(got[0], expected);
    }

    /** The screen that from starts for a result next. */
    private static ShadowActivity.IntentForResult forResult(final Activity from, Class<?> expected) {
        final ShadowActivity.IntentForResult[] got = new ShadowActivity.IntentForResult[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (got[0] = shadowOf(from).getNextStartedActivityForResult()) != null;
            }
        });
        // Clearing the queue of started intents keeps a later next() or forResult() from returning
        // one that belongs to this step.
        shadowOf(from).clearNextStartedActivities();
        // Checked after the wait, so a start of the wrong screen fails with both class names
        // shown.
        assertEquals(expected.getName(), got[0].intent.getComponent().getClassName());
        return got[0];
    }

    private static void idle() {
        // Runs every task posted to the main looper, such as the callbacks views post after a
        // click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertNotNull(v);
        // The idle afterwards lets posted UI work, such as toasts, dialogs and started intents,
        // happen before the test looks at the outcome.
        v.performClick();
        idle();
    }

    /**
     * The cast fails at once if the id is not an EditText; no idle follows, so only text watchers
     * run.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void awaitFinish(final Activity screen) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing turns true once the screen calls finish(), which is how the flows
                // here report that they are done.
                return screen.isFinishing();
            }
        });
    }

    private static void awaitToast(final String text) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares with the latest toast only, so an earlier toast with the same text does
                // not end the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private String str(int id) {
        return app.getString(id);
    }

    private LoginActivity loginScreen() {
        BaseActivity play = launch();
        // navigate returns true when the route is handled; the login screen is then the next
        // started activity.
        assertTrue(play.navigate("amaze://login"));
        return next(play, LoginActivity.class);
    }

    private static User signUpByMail(String mail, String password) {
        Result<User> r = new Result<>();
        // The password is hashed with doubleMd5 before it goes in, the same form the app's screens
        // send, so the login screen can later use the plain text.
        AccountManager.getInstance().signUpByMail(mail, Md5Util.doubleMd5(password), r);
        // await(r) returns r, so a null value here means the server refused the sign-up.
        assertNotNull(await(r).value);
        return r.value;
    }

    // ---- jobs ----

    private static View meView(MainActivity main, int id) {
        // Fails with a NullPointerException if no fragment tagged "me" is attached or it has no
        // view yet, which is why callers idle first.
        return main.getSupportFragmentManager().findFragmentByTag("me").getView().findViewById(id);
    }

    /** The main screen on its me tab, by the route that the player's "me" button opens. */
    private static ActivityController<MainActivity> meTab(BaseActivity play) {
        // go=3 selects the me tab; the started intent is then built into a real MainActivity.
        assertTrue(play.navigate("amaze://main?go=3"));
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class,
                shadowOf(play).getNextStartedActivity()).setup();
        // Idling after setup lets the fragments attach and their posted view work run before views
        // are looked up.
        idle();
        return mainScreen;
    }

    /**
     * The tab shadows are switched on for tests that drive MainActivity's tabs.
     */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void job1_loginFromTheMeTabAndComeBackLoggedIn() {
        // launch() leaves no saved user, so the me tab starts with the login prompt showing.
        ActivityController<MainActivity> mainScreen = meTab(launch());
        final MainActivity main = mainScreen.get();
        assertEquals(View.VISIBLE, meView(main, R.id.logininfo).getVisibility());
        meView(main, R.id.loginbutton).performClick();
        idle();
        ShadowActivity.IntentForResult toLogin = forResult(main, LoginActivity.class);
        // Main is paused while login covers it, as the system would do, so the later resume is the
        // one that reads the new account.
        mainScreen.pause();
        LoginActivity login = open(toLogin.intent, LoginActivity.class);
        type(login, R.id.phone, "alice@example.com");
        type(login, R.id.password, "amaze123");
        // The login field takes a mail address as well as a phone number; this is one of the
        // backend's sample accounts.
        click(login, R.id.login);
        awaitFinish(login);
        // RESULT_OK tells the screen that started login for a result that the user is now logged
        // in.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // The password goes in the POST body, not in the URL that servers and proxies log.
        okhttp3.Request sent = AppConfigurator.getRetrofitBuilder().baseUrl("https://api.backend.example/").build()
                .create(AccountService.class).login(null, "alice@example.com", "x").request();
        // The request is only assembled by Retrofit's request() from AccountService's annotations
        // and never executed, so the method and URL are checked offline.
        assertEquals("POST", sent.method());
        assertNull(sent.url().queryParameter("password"));

        // The result reaches main before its resume, the order in which the system delivers
        // onActivityResult.
        shadowOf(main).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        mainScreen.resume();
        // The profile loads asynchronously, so the test waits until the user block has replaced
        // the login prompt.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return meView(main, R.id.userinfo).getVisibility() == View.VISIBLE
                        && meView(main, R.id.logininfo).getVisibility() == View.GONE;
            }
        });
        // The comparison is exact, trailing space included.
        assertEquals("小提琴手阿丽 ", ((TextView) meView(main, R.id.nickname)).getText().toString());
    }

    /**
     * Covers the other way into login: a screen that needs an account sends a guest to
     * LoginActivity, and the same action works once they return.
     */
    @Test
    public void job1_aScreenThatNeedsALoginSendsToLoginAndTheUserComesBackLoggedIn() {
        BaseActivity play = launch();
        assertTrue(play.navigate("amaze://up-hint"));
        Activity hint = next(play, UploadHintActivity.class);
        // Logged out, the fromphone button starts LoginActivity instead of the chooser.
        click(hint, R.id.fromphone);
        LoginActivity login = next(hint, LoginActivity.class);
        type(login, R.id.phone, "13800000002");
        type(login, R.id.password, "music456");
        click(login, R.id.login);
        awaitFinish(login);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // Back on the upload hint, the same button now opens the video chooser.
        click(hint, R.id.fromphone);
        // forResult asserts the chooser's class, so reaching it proves the hint screen now sees
        // the login.
        forResult(hint, MediaChooserActivity.class);
    }

    /**
     * With neither third-party client installed, each button answers with a toast and the screen
     * stays open and logged out.
     */
    @Test
    public void job2_thirdPartyLoginOnAPhoneWithoutTheClients() {
        LoginActivity login = loginScreen();
        click(login, R.id.weixin);
        assertEquals(str(R.string.no_wechat), ShadowToast.getTextOfLatestToast());
        click(login, R.id.weibo);
        // The second third-party button ends in the generic login error toast.
        assertEquals(str(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void job3_signUpByPhoneWithThePrintedCodeThenByMail() {
        final LoginActivity login = loginScreen();
        click(login, R.id.signup);
        // Sign-up is started for a result, so its outcome can later be handed back to the login
        // screen.
        ShadowActivity.IntentForResult toSignUp = forResult(login, SignUpActivity.class);
        final SignUpActivity signUp = open(toSignUp.intent, SignUpActivity.class);
        // A fresh number each run, since the backend would refuse one that is already registered.
        String phone = newPhone();
        type(signUp, R.id.phone, phone);
        // printedCode runs the send-code click and returns the verification code for this phone,
        // which is then typed like a user would.
        String code = printedCode(phone, new Runnable() {
            @Override
            public void run() {
                click(signUp, R.id.sendcode);
            }
        });
        awaitToast(str(R.string.toast_code_sent));
        // Typed only after the "code sent" toast, so the code request has finished.
        type(signUp, R.id.code, code);
        type(signUp, R.id.password, "pass1234");
        click(signUp, R.id.signup);
        // A successful sign-up logs in at once and moves on to profile completion, started for a
        // result.
        ShadowActivity.IntentForResult toInfo = forResult(signUp, CompleteInfoActivity.class);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // Leaving the profile screen finishes the sign-up, and the login screen with it.
        shadowOf(signUp).receiveResult(toInfo.intent, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED stands for the user leaving the profile screen without saving.
        assertTrue(signUp.isFinishing());
        // Passing sign-up's own result code on makes the login screen finish too, so the whole
        // chain closes.
        shadowOf(login).receiveResult(toSignUp.intent, shadowOf(signUp).getResultCode(), null);
        assertTrue(login.isFinishing());

        // By mail: the action bar's text button switches the screen to mail sign-up.
        AccountManager.getInstance().saveUser(null);
        // The same start intent opens a fresh sign-up screen after the logout above, so the mail
        // path is tested on its own.
        final SignUpActivity byMail = open(toSignUp.intent, SignUpActivity.class);
        Button mode = (Button) byMail.findViewById(R.id.righttextbutton);
        mode.performClick();
        assertEquals(View.VISIBLE, byMail.findViewById(R.id.mailsignup).getVisibility());
        assertEquals(View.GONE, byMail.findViewById(R.id.phonesignup).getVisibility());
        // Prefixing the unique phone gives a mail address no earlier run has used.
        type(byMail, R.id.mail, "m" + phone + "@example.com");
        type(byMail, R.id.mailpassword, "pass1234");
        click(byMail, R.id.msignup);
        forResult(byMail, CompleteInfoActivity.class);
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    /**
     * Recovery end to end: the account is made through the server, and the new password must log
     * in where the old one did.
     */
    @Test
    public void job4_findThePasswordSetANewOneAndLogInWithIt() {
        final String mail = "f" + newPhone() + "@example.com";
        // Made directly through AccountManager, so the test has a known account without going
        // through the sign-up screens.
        signUpByMail(mail, "oldpass1");
        final LoginActivity login = loginScreen();
        type(login, R.id.phone, mail);
        click(login, R.id.forgetpassword);
        ShadowActivity.IntentForResult toFind = forResult(login, FindPasswordActivity.class);
        final FindPasswordActivity find = open(toFind.intent, FindPasswordActivity.class);
        // The find-password screen is prefilled with what was typed on the login screen.
        assertEquals(mail, ((EditText) find.findViewById(R.id.phone)).getText().toString());
        String code = printedCode(mail, new Runnable() {
            @Override
            public void run() {
                click(find, R.id.sendcode);
            }
        });
        // The code goes in the codeedit field; next starts the new-password screen for a result
        // only when the code is accepted.
        type(find, R.id.codeedit, code);
        click(find, R.id.next);
        ShadowActivity.IntentForResult toNew = forResult(find, NewPasswordActivity.class);
        NewPasswordActivity newPassword = open(toNew.intent, NewPasswordActivity.class);
        type(newPassword, R.id.passwordedit, "newpass2");
        click(newPassword, R.id.editpassword);
        awaitFinish(newPassword);
        assertEquals(str(R.string.set_pwd_done), ShadowToast.getTextOfLatestToast());

        // Each result goes back one level at a time: new password to find, then find to login.
        shadowOf(find).receiveResult(toNew.intent, shadowOf(newPassword).getResultCode(), null);
        assertTrue(find.isFinishing());
        // Emptying the field first proves that the mail shown afterwards comes from the recovery
        // result, not from earlier typing.
        type(login, R.id.phone, "");
        shadowOf(login).receiveResult(toFind.intent, shadowOf(find).getResultCode(), null);
        assertEquals(mail, ((EditText) login.findViewById(R.id.phone)).getText().toString());
        type(login, R.id.password, "newpass2");
        click(login, R.id.login);
        awaitFinish(login);
        assertTrue(AccountManager.getInstance().isLoggedIn());
    }

    /**
     * Every profile field is filled through the screen, then the saved record is read back both
     * from the server and from AccountManager.
     */
    @Test
    public void job5_completeTheProfileAfterSignUp() throws Exception {
        BaseActivity play = launch();
        signUpByMail("c" + newPhone() + "@example.com", "pass1234");
        assertTrue(play.navigate("amaze://complete-info"));
        final CompleteInfoActivity info = next(play, CompleteInfoActivity.class);
        // serial already holds the number newPhone just used, so the nickname is unique per run
        // too.
        String nickname = "琴友" + serial;
        type(info, R.id.nickname, nickname);
        click(info, R.id.checkfemale);
        click(info, R.id.tag2);
        click(info, R.id.instrument3);
        click(info, R.id.birth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calls the dialog's listener directly; months are zero-based, so (2000, 0, 15) means 15
        // January 2000.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2000, 0, 15);
        // Shown as year-month-day with the month one-based again: 0 becomes 01.
        assertEquals("2000-01-15", ((TextView) info.findViewById(R.id.birth)).getText().toString());

        click(info, R.id.avatar);
        ShadowActivity.IntentForResult pick = forResult(info, PhotoPickerActivity.class);
        // The avatar request asks the picker to crop.
        assertTrue(pick.intent.getBooleanExtra("crop", false));
        // An 8×8 PNG written to a temp file comes back as the picked image through a file Uri in
        // the result intent.
        File png = File.createTempFile("avatar", ".png");
        FileOutputStream os = new FileOutputStream(png);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        click(info, R.id.complete);
        awaitFinish(info);
        // RESULT_OK is set once the profile has been saved.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        Result<UserInfo> me = new Result<>();
        MeRepository.getInstance().getMyUserInfo(me);
        UserInfo saved = await(me).value;
        assertEquals(nickname, saved.getNickname());
        // The female choice is stored as gender 0.
        assertEquals(0, saved.getGender());
        assertTrue(saved.getAvatarImage(), saved.getAvatarImage().contains("image/"));
        // The third instrument is expected as index 2 after the _@_ separator and the second tag
        // as index 1, so both lists store zero-based positions.
        assertTrue(saved.getInstruments(), saved.getInstruments().endsWith("_@_2"));
        assertTrue(saved.getRoles(), saved.getRoles().endsWith("_@_1"));
        Calendar birth = Calendar.getInstance();
        // birth is held in seconds; the long literal keeps the conversion to milliseconds in long
        // arithmetic, and only the day of the month is compared.
        birth.setTimeInMillis(saved.getBirth() * 1000L);
        assertEquals(15, birth.get(Calendar.DAY_OF_MONTH));
        final String[] local = new String[1];
        // local[0] is read right after fetchUser, so this relies on the callback running before
        // fetchUser returns, and it shows the local user holds the new nickname.
        AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
            @Override
            public void onUser(User user) {
                local[0] = user.getUserInfo().getNickname();
            }
        });
        assertEquals(nickname, local[0]);
    }

    /**
     * Login, a restart that keeps the user, logout from settings, then a second restart that must
     * find no user.
     */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void job6_logOutAndTheCachedUserOnTheNextStart() throws Exception {
        BaseActivity play = launch();
        Result<User> in = new Result<>();
        // Logs in directly with a sample account and keeps the token to compare after the restart.
        AccountManager.getInstance().loginWithPassword(null, "carol@example.com", Md5Util.doubleMd5("violin789"), in);
        String token = await(in).value.getAccessToken();

        // A new AccountManager must read the same token back from its cache.
        restartAccountManager();
        assertEquals(token, AccountManager.getInstance().getAccessToken());
        Result<UserInfo> me = new Result<>();
        MeRepository.getInstance().getMyUserInfo(me);
        // The profile fetched with the cached token belongs to the account that logged in.
        assertEquals(in.value.getUserInfo().getLeappId(), await(me).value.getLeappId());

        // The me tab has to show the user block before its settings button is pressed.
        final ActivityController<MainActivity> mainScreen = meTab(play);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return meView(mainScreen.get(), R.id.userinfo).getVisibility() == View.VISIBLE;
            }
        });
        meView(mainScreen.get(), R.id.setting).performClick();
        idle();
        SettingActivity setting = next(mainScreen.get(), SettingActivity.class);
        // Main is paused while settings is in front and resumed after logout, so its resume brings
        // the login prompt back.
        mainScreen.pause();
        click(setting, R.id.logout);
        awaitFinish(setting);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        mainScreen.resume();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return meView(mainScreen.get(), R.id.logininfo).getVisibility() == View.VISIBLE;
            }
        });

        // After logout the cache holds no user, so a new AccountManager starts logged out.
        restartAccountManager();
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    /** What a new start of the app does: a fresh AccountManager that loads the cached user. */
    private static void restartAccountManager() throws Exception {
        // Relies on AccountManager keeping its singleton in a static field named instance; a
        // rename makes getDeclaredField throw NoSuchFieldException.
        Field f = AccountManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // A null receiver sets the static field, so the next getInstance builds a fresh manager.
        f.set(null, null);
        AccountManager.getInstance().loadCachedUser();
    }

    // ---- rules and refusals ----

    @Test
    public void loginRefusesBadInputAndWrongPasswords() {
        // The local checks toast at once without a server call, so the latest toast is read right
        // after each click; only the wrong password waits for the server.
        LoginActivity login = loginScreen();
        View phoneLine = login.findViewById(R.id.phoneline);
        View passwordLine = login.findViewById(R.id.passwordline);

        // "12345" has no @, so it is checked as a phone number and rejected.
        type(login, R.id.phone, "12345");
        type(login, R.id.password, "amaze123");
        click(login, R.id.login);
        assertEquals(str(R.string.phone_error), ShadowToast.getTextOfLatestToast());

        // A value with @ is checked as a mail address instead, and one with nothing after the @
        // fails that check.
        type(login, R.id.phone, "alice@");
        click(login, R.id.login);
        assertEquals(str(R.string.email_error), ShadowToast.getTextOfLatestToast());

        type(login, R.id.phone, "13800000001");
        type(login, R.id.password, "");
        click(login, R.id.login);
        assertEquals(str(R.string.toast_password_empty), ShadowToast.getTextOfLatestToast());
        // Only the empty password's underline turns red; the phone line keeps its normal colour.
        assertEquals(app.getColor(R.color.redLine), ((ColorDrawable) passwordLine.getBackground()).getColor());
        assertEquals(app.getColor(R.color.colorLine), ((ColorDrawable) phoneLine.getBackground()).getColor());

        type(login, R.id.password, "wrong-one");
        click(login, R.id.login);
        // The server's refusal text is matched exactly, after which the phone line is drawn red as
        // well.
        awaitToast("密码错误");
        assertEquals(app.getColor(R.color.redLine), ((ColorDrawable) phoneLine.getBackground()).getColor());
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    /**
     * Code refusals in sign-up and recovery: a registered number, a malformed code, a short
     * password and a code the server rejects.
     */
    @Test
    public void signUpAndFindPasswordRefuseBadCodes() {
        LoginActivity login = loginScreen();
        click(login, R.id.signup);
        final SignUpActivity signUp = open(forResult(login, SignUpActivity.class).intent, SignUpActivity.class);
        Button send = (Button) signUp.findViewById(R.id.sendcode);

        type(signUp, R.id.phone, "13800000001");
        // The send button is disabled as soon as it is clicked, before the server answers.
        click(signUp, R.id.sendcode);
        assertFalse(send.isEnabled());
        awaitToast("该手机号已注册");
        // The refusal ends the 60 s countdown: the button is back within a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s of simulated main-looper time the button is enabled again, well inside the
        // 60 s countdown.
        assertTrue(send.isEnabled());

        final String phone = newPhone();
        type(signUp, R.id.phone, phone);
        printedCode(phone, new Runnable() {
            @Override
            public void run() {
                click(signUp, R.id.sendcode);
            }
        });
        // The code's "sent" toast comes first, so it can't follow the server's refusal below.
        awaitToast(str(R.string.toast_code_sent));
        // "12ab" fails the local code check, so the hint toast comes at once.
        type(signUp, R.id.code, "12ab");
        type(signUp, R.id.password, "pass1234");
        click(signUp, R.id.signup);
        assertEquals(str(R.string.bind_code_hint), ShadowToast.getTextOfLatestToast());
        // A well-formed code with a five-character password fails on the password rule instead.
        type(signUp, R.id.code, "000000");
        type(signUp, R.id.password, "12345");
        click(signUp, R.id.signup);
        assertEquals(str(R.string.toast_password_error), ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.password, "pass1234");
        // Everything passes locally now, and the server refuses the code.
        click(signUp, R.id.signup);
        awaitToast("验证码错误");
        assertFalse(AccountManager.getInstance().isLoggedIn());

        // navigate's second argument hands the number on to the recovery screen.
        assertTrue(login.navigate("amaze://find-password", "13800000001"));
        final FindPasswordActivity find = next(login, FindPasswordActivity.class);
        printedCode("13800000001", new Runnable() {
            @Override
            public void run() {
                click(find, R.id.sendcode);
            }
        });
        awaitToast(str(R.string.toast_code_sent));
        // A wrong code makes the screen toast and start nothing.
        type(find, R.id.codeedit, "000000");
        click(find, R.id.next);
        awaitToast(str(R.string.error_code_hint));
        assertNull(shadowOf(find).getNextStartedActivity());
    }

    /**
     * An empty nickname is refused with a toast, and the screen stays open.
     */
    @Test
    public void completeInfoRefusesAnEmptyNickname() {
        BaseActivity play = launch();
        signUpByMail("e" + newPhone() + "@example.com", "pass1234");
        assertTrue(play.navigate("amaze://complete-info"));
        CompleteInfoActivity info = next(play, CompleteInfoActivity.class);
        type(info, R.id.nickname, "");
        click(info, R.id.complete);
        assertEquals(str(R.string.nickname_none), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }
}
