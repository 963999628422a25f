package com.selnevo.amaze;

import android.app.Activity;
import android.content.Intent;

import com.selnevo.amaze.module.login.LoginActivity;
import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.search.SearchActivity;
import com.selnevo.amaze.module.splash.SplashActivity;
import com.selnevo.support.framework.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher's splash drains the start-up queue, then opens amaze://play. */
public class AppStartTest extends AppTestBase {

    /** Opens the launcher and follows it to the player, as a person starting the app would. */
    private BaseActivity launch() {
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

    @Test
    public void splashHandsOverToThePlayer() {
        assertFalse(launch().isFinishing());
    }

    @Test
    public void routesOpenTheScreensTheirCallersMean() {
        BaseActivity play = launch();
        assertTrue(play.navigate("amaze://login"));
        assertEquals(LoginActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());

        assertTrue(play.navigate("amaze://search?query=abc&type=1"));
        Intent search = shadowOf(play).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("user", search.getStringExtra("_type"));

        assertTrue(play.navigate("amaze://following?asfans=1&queryfans=1"));
        Intent following = shadowOf(play).getNextStartedActivity();
        assertTrue(following.getBooleanExtra("asfans", false) && following.getBooleanExtra("queryfans", false));

        assertFalse(play.navigate("amaze://no-such-screen"));
    }
}
