package com.selnevo.amaze;

import android.app.Activity;
import android.content.Intent;

import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher's splash drains the start-up queue, then opens amaze://play. */
public class AppStartTest extends AppTestBase {

    @Test
    public void splashHandsOverToThePlayer() {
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

        Activity play = Robolectric.buildActivity(ScrollPlayActivity.class, next).setup().get();
        System.out.println("screen: " + play.getClass().getSimpleName());
        assertFalse(play.isFinishing());
    }
}
