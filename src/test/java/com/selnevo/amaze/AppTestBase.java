package com.selnevo.amaze;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.facebook.soloader.SoLoader;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.splash.SplashActivity;
import com.selnevo.support.framework.BaseActivity;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.statistics.StatisticsManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.ApiServer;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the manifest names it (MainApplication), with the API server replacement
 * running in-process and the amaze.server setting pointing the app's requests at it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTestBase {
    protected static ApiServer server;

    protected Application app;

    /**
     * Each test class starts on the sample data afresh: what an earlier class stored (works,
     * follows, comments) is gone. The port stays, since app singletons keep the address they read.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        int port = 0;
        if (server != null) {
            port = server.getPort();
            server.stop();
        }
        server = ApiServer.start(port, new File("stubs/backend/sample-data.json"));
    }

    @Before
    public void startApp() throws Exception {
        // Test classes in other Robolectric sandboxes run servers of their own.
        System.setProperty("amaze.server", server.getBaseUrl());
        // Fresco's SoLoader cannot find native libraries on the host; its test mode skips them.
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
        // ButterKnife's click debounce is a static flag that a posted runnable sets again; a
        // runnable left by an earlier test's looper never runs, so each test starts with clicks enabled.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Robolectric's own TabHost shadow keeps the tabs in a list and adds no tab views, which the
     * main screen's tab bar needs; with these shadows Android's TabHost runs as on a phone.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Opens the launcher and follows it to the player, as a person starting the app would. */
    protected BaseActivity launch() {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("screen: " + splash.getClass().getSimpleName());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ScrollPlayActivity.class.getName(), next.getComponent().getClassName());

        BaseActivity play = (BaseActivity) Robolectric.buildActivity(ScrollPlayActivity.class, next).setup().get();
        System.out.println("screen: " + play.getClass().getSimpleName());
        return play;
    }

    /** Runs action and returns the verify code the API replacement prints for account. */
    protected static String printedCode(String account, Runnable action) {
        PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        final Pattern p = Pattern.compile("\\[verify-code\\] .*=" + Pattern.quote(account) + " .*code=(\\d+)");
        try {
            action.run();
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return p.matcher(printed.toString()).find();
                }
            });
        } finally {
            System.setOut(out);
        }
        Matcher m = p.matcher(printed.toString());
        assertTrue(m.find());
        return m.group(1);
    }

    /** Asks for a sign-up code for phone and returns the code the API replacement prints. */
    protected static String sendCodeAndReadIt(final String phone) {
        return printedCode(phone, new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance().sendVerifyCode(phone, null, 1, new Result<Void>());
            }
        });
    }

    /** Signs a new phone account up with the code the API replacement prints; it stays logged in. */
    protected static User signUp(String phone, String passwordHash) {
        Result<User> user = new Result<>();
        AccountManager.getInstance().signUp(phone, passwordHash, sendCodeAndReadIt(phone), user);
        assertNotNull(await(user).error, user.value);
        return user.value;
    }

    /** Runs the main looper until done says so, while the server answers on its own threads. */
    protected static void await(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!done.call()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A listener that keeps what it was given; await() waits for it. */
    @SuppressWarnings("unchecked")
    /** A field of o or of one of its superclasses, read by reflection. */
    protected static <T> T field(Object o, String name) {
        try {
            Class<?> c = o.getClass();
            while (c != null) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(o);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
            throw new RuntimeException(name);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Waits until the API replacement's statistics upload holds the action's events with all texts,
     * and returns the uploaded logs that hold them.
     */
    protected static String uploaded(final String action, final String... expected) {
        // An upload begun in an earlier test loses its answer with that test's main looper.
        try {
            Field uploading = StatisticsManager.class.getDeclaredField("uploading");
            uploading.setAccessible(true);
            uploading.setBoolean(StatisticsManager.getInstance(), false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        final StringBuilder found = new StringBuilder();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                StatisticsManager.getInstance().upload(true);
                Object s = field(field(server, "api"), "store");
                found.setLength(0);
                synchronized (s) {
                    for (Object o : (List<?>) field(s, "logs")) {
                        // The event is a JSON string inside the uploaded log.
                        if (o.toString().contains("\\\"" + action + "\\\"")) {
                            found.append(o);
                        }
                    }
                }
                boolean all = found.length() > 0;
                for (String text : expected) {
                    all = all && found.indexOf(text) >= 0;
                }
                return all;
            }
        });
        return found.toString();
    }

    public static class Result<T> implements HttpUtils.ResultListener<T> {
        public T value;
        public String error;
        public boolean done;

        @Override
        public void onSuccess(T obj) {
            value = obj;
            done = true;
        }

        @Override
        public void onError(String msg) {
            error = msg;
            done = true;
        }
    }

    protected static <T> Result<T> await(final Result<T> result) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.done;
            }
        });
        return result;
    }
}
