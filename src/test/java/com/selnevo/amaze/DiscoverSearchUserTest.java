package com.selnevo.amaze;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.module.index.MainActivity;
import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.amaze.module.rank.PlayListActivity;
import com.selnevo.amaze.module.rank.view.DiscoverBannerPager;
import com.selnevo.amaze.module.search.SearchActivity;
import com.selnevo.amaze.module.search.SearchMainActivity;
import com.selnevo.amaze.module.splash.SplashActivity;
import com.selnevo.amaze.module.user.AvatarActivity;
import com.selnevo.amaze.module.user.FollowingActivity;
import com.selnevo.amaze.module.user.UserActivity;
import com.selnevo.support.framework.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discover, playlists, search and user pages, each reached from the app's start. */
@Config(shadows = {DiscoverSearchUserTest.RealTabHost.class, DiscoverSearchUserTest.RealTabSpec.class})
public class DiscoverSearchUserTest extends AppTestBase {

    /**
     * Host only: Robolectric's own TabHost shadows keep tabs to themselves (indicators go to the
     * host, not its TabWidget), so MainActivity would find no tab views; these let the real
     * TabHost and TabSpec run.
     */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private BaseActivity launch() {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        return (BaseActivity) open(splash, ScrollPlayActivity.class);
    }

    /** Opens the screen that from has just started, as the system would. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void waitFor(final ListAdapter adapter, final int atLeast) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter != null && adapter.getCount() >= atLeast;
            }
        });
    }

    private static ListView waitForList(final ListView list, final int atLeast) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= atLeast;
            }
        });
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private MainActivity openDiscover() {
        BaseActivity play = launch();
        assertTrue(play.navigate("amaze://main?go=2"));
        return open(play, MainActivity.class);
    }

    private ListView discoverList(MainActivity main) {
        return (ListView) main.getSupportFragmentManager().findFragmentByTag("discover").getView()
                .findViewById(R.id.discover_list);
    }

    @Test
    public void discoverShowsTypedRowsAndTheBannerTurnsUntilItGoes() {
        MainActivity main = openDiscover();
        ListView list = waitForList(discoverList(main), 4);
        // banner, carousel, tiles, footer
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(1));
        assertEquals(2, list.getAdapter().getItemViewType(2));
        assertEquals(4, list.getAdapter().getItemViewType(3));
        assertEquals("本周热门", ((TextView) row(list, 1).findViewById(R.id.type_three_title)).getText().toString());

        final DiscoverBannerPager banner = (DiscoverBannerPager) list.getChildAt(0).findViewById(R.id.banner_ViewPager);
        final int first = banner.getCurrentItem();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getCurrentItem() == first + 1;
            }
        });
        ((ViewGroup) list.getParent()).removeView(list);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals(first + 1, banner.getCurrentItem());
    }

    @Test
    public void playlistFromADiscoverTileListsItsVideosAndPlaysOne() {
        MainActivity main = openDiscover();
        ListView list = waitForList(discoverList(main), 4);
        ViewGroup tiles = (ViewGroup) row(list, 2).findViewById(R.id.discover_item_list);
        tiles.getChildAt(0).performClick();
        PlayListActivity playlist = open(main, PlayListActivity.class);
        ListView videos = waitForList((ListView) playlist.findViewById(R.id.listview), 6);
        assertEquals("古典入门", ((TextView) row(videos, 0).findViewById(R.id.bigtitle)).getText().toString());

        row(videos, 2).findViewById(R.id.item_background).performClick();
        open(playlist, ScrollPlayActivity.class);
        assertEquals("__!playlist_pl1", TabState.getInstance().getTab().getDisplayId());
    }
}
