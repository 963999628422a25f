package com.selnevo.amaze;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;

import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.setting.SettingEntity;
import com.selnevo.amaze.model.setting.SettingManager;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.index.MainActivity;
import com.selnevo.amaze.module.me.MeFragment;
import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.splash.SplashActivity;
import com.selnevo.support.framework.BaseActivity;
import com.selnevo.support.framework.digest.Md5Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab, settings, feedback, messages, my videos and downloads, from the app's start. */
@Config(shadows = {MeAreaTest.RealTabHost.class, MeAreaTest.RealTabSpec.class})
public class MeAreaTest extends AppTestBase {

    /**
     * Robolectric's own TabHost shadow keeps tabs in a list and adds no indicator views, so
     * MainActivity's tab bar would have none; this shadow lets the framework's TabHost run.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private static int phoneSeq = 0;

    @After
    public void logOut() {
        AccountManager.getInstance().saveUser(null);
    }

    // ---- helpers ----

    /** Launcher → player → the player's "me" button route → MainActivity on the me tab. */
    private MainActivity launchMeTab() {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        BaseActivity play = (BaseActivity) Robolectric.buildActivity(ScrollPlayActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        assertTrue(play.navigate("amaze://main?go=3"));
        Intent main = shadowOf(play).getNextStartedActivity();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me(activity).getView() != null
                        && me(activity).getView().findViewById(R.id.downloadnum).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    private static MeFragment me(MainActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("me");
        return (MeFragment) f;
    }

    /** Opens the screen that the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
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
                return ShadowToast.showedToast(text);
            }
        });
    }

    private String string(int id) {
        return app.getString(id);
    }

    /** A new account through the app's own sign-up, with the code the server prints. */
    private User signUp(String password) {
        String phone = String.format("1397700%04d", ++phoneSeq + (int) (System.nanoTime() % 5000));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Result<Void> sent = new Result<>();
            AccountManager.getInstance().sendVerifyCode(phone, null, 1, sent);
            await(sent);
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("phone=" + phone + " .*code=(\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), m.find());
        Result<User> user = new Result<>();
        AccountManager.getInstance().signUp(phone, Md5Util.doubleMd5(password), m.group(1), user);
        assertNotNull(await(user).error, user.value);
        return user.value;
    }

    // ---- job 1: the me tab ----

    @Test
    public void meTabShowsGuestThenProfileWithBadgeAndButtons() {
        MainActivity main = launchMeTab();
        View view = me(main).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.logininfo).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.worknum).getVisibility());
        // Guest: my videos needs a login, favourites open without one.
        view.findViewById(R.id.myvideo).performClick();
        assertEquals("com.selnevo.amaze.module.login.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signUp("pass123");
        main = launchMeTab();
        final View v = me(main).getView();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return v.findViewById(R.id.userinfo).getVisibility() == View.VISIBLE
                        && v.findViewById(R.id.messagecount).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("0" + string(R.string.number_works), text(v, R.id.worknum));
        assertTrue(Integer.parseInt(text(v, R.id.messagecount)) > 0);
        v.findViewById(R.id.setting).performClick();
        assertEquals("com.selnevo.amaze.module.me.SettingActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
