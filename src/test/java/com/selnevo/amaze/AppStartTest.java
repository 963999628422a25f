/*
 * Robolectric tests that start the app through AppTestBase.launch and then check the play screen's
 * navigate: which activity each route string starts, which extras it carries, and that an unknown
 * route is refused.
 */
package com.selnevo.amaze;

import android.content.Intent;

import com.selnevo.amaze.module.login.LoginActivity;
import com.selnevo.amaze.module.search.SearchActivity;
import com.selnevo.support.framework.BaseActivity;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher's splash drains the start-up queue, then opens amaze://play. */
public class AppStartTest extends AppTestBase {

    @Test
    public void splashHandsOverToThePlayer() {
        // launch has already checked that the splash handed over to the player; this checks the
        // player screen stays running.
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
        // The query's type=1 is expected to arrive as the _type extra "user", not as the raw
        // number.
        assertEquals("user", search.getStringExtra("_type"));

        assertTrue(play.navigate("amaze://following?asfans=1&queryfans=1"));
        Intent following = shadowOf(play).getNextStartedActivity();
        // Query values of 1 are expected to be read back as boolean extras set to true.
        assertTrue(following.getBooleanExtra("asfans", false) && following.getBooleanExtra("queryfans", false));

        assertFalse(play.navigate("amaze://no-such-screen"));
    }
}
