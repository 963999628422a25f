/*
 * Robolectric tests that reach the discover list, playlists and rankings, search, and user and
 * fans pages from the app's start, then check their rows, paging, follows and the screens they
 * open. Screens are chained through open(), which builds whatever activity the previous one last
 * started, and list rows are read by asking the adapter for fresh views, which also runs their
 * bind logic such as load-more. Several tests create accounts through signUp(), whose static
 * counter gives each a new phone number; the logged-in account is shared global state, so tests
 * log out before and after using it.
 */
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

import com.selnevo.amaze.model.cards.CardListItemViewHolder;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.model.user.UserRepository;
import com.selnevo.amaze.module.login.LoginActivity;
import com.selnevo.amaze.module.index.MainActivity;
import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.amaze.module.rank.PlayListActivity;
import com.selnevo.amaze.module.rank.view.DiscoverBannerPager;
import com.selnevo.amaze.module.search.SearchActivity;
import com.selnevo.amaze.module.search.SearchMainActivity;
import com.selnevo.amaze.module.user.AvatarActivity;
import com.selnevo.amaze.module.user.FollowingActivity;
import com.selnevo.amaze.module.user.UserActivity;
import com.selnevo.support.framework.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.widget.RecyclerView;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discover, playlists, search and user pages, each reached from the app's start. */
@Config(shadows = {AppTestBase.RealTabHost.class, AppTestBase.RealTabSpec.class})
public class DiscoverSearchUserTest extends AppTestBase {

    /** Opens the screen that from has just started, as the system would. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Returns null-safe failure only at the assertNotNull; after it the intent's component is
        // compared with the expected class before the activity is created, started and resumed.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void waitFor(final ListAdapter adapter, final int atLeast) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null adapter counts as not ready rather than failing, since the adapter may be
                // set only after loading.
                return adapter != null && adapter.getCount() >= atLeast;
            }
        });
    }

    private static ListView waitForList(final ListView list, final int atLeast) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is read from the list on every poll because the screen may replace
                // it while loading.
                return list.getAdapter() != null && list.getAdapter().getCount() >= atLeast;
            }
        });
        return list;
    }

    /**
     * Taps a view, then lets the main looper run: ButterKnife's debounced clicks are enabled
     * again by a posted task, and until it runs every other bound click in the app is ignored.
     */
    private static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, int position) {
        // Passes a null convertView so a new row is inflated and bound each time; binding a
        // load-more row here is enough to request the next page.
        return list.getAdapter().getView(position, null, list);
    }

    private MainActivity openDiscover() {
        BaseActivity play = launch();
        // go=2 selects the discover page of the main screen.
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
        // Six rows: a page without a type, one of an unknown type, the banner, the carousel, the
        // tiles and the footer.
        final ListView list = waitForList(discoverList(main), 6);
        // a page without type, one of a type this version lacks, banner, carousel, tiles, footer
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("数据加载中，请稍等...", ((TextView) row(list, 0)).getText().toString());
        assertEquals("请更新到新版", ((TextView) row(list, 1)).getText().toString());
        assertEquals("本周热门", ((TextView) row(list, 3).findViewById(R.id.type_three_title)).getText().toString());
        // every row type fits the declared count, so the list can lay out and recycle them all
        for (int i = 0; i < 6; i++) {
            assertTrue(list.getAdapter().getItemViewType(i) < list.getAdapter().getViewTypeCount());
        }
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        final DiscoverBannerPager banner = (DiscoverBannerPager) list.getChildAt(2).findViewById(R.id.banner_ViewPager);
        final int first = banner.getCurrentItem();
        // Waits for the banner to turn by exactly one page on its own.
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
        ListView list = waitForList(discoverList(main), 6);
        ViewGroup tiles = (ViewGroup) row(list, 4).findViewById(R.id.discover_item_list);
        // The first tile is a playlist and the second, clicked at 709, a ranking; both open
        // PlayListActivity.
        tiles.getChildAt(0).performClick();
        PlayListActivity playlist = open(main, PlayListActivity.class);
        ListView videos = waitForList((ListView) playlist.findViewById(R.id.listview), 6);
        assertEquals("古典入门", ((TextView) row(videos, 0).findViewById(R.id.bigtitle)).getText().toString());

        // The click goes to the row's background view, and the playback screen's tab id is built
        // from the playlist's id.
        row(videos, 2).findViewById(R.id.item_background).performClick();
        open(playlist, ScrollPlayActivity.class);
        assertEquals("__!playlist_pl1", TabState.getInstance().getTab().getDisplayId());
    }

    @Test
    public void rankFromADiscoverTileListsRanksLoadsMoreAndPlaysOne() {
        MainActivity main = openDiscover();
        ListView list = waitForList(discoverList(main), 6);
        ((ViewGroup) row(list, 4).findViewById(R.id.discover_item_list)).getChildAt(1).performClick();
        PlayListActivity rank = open(main, PlayListActivity.class);
        assertEquals("热门榜", ((TextView) rank.findViewById(R.id.title)).getText().toString());
        // Eleven rows are ten cards and the load-more row; getting row 10 binds it and the list
        // grows to 12.
        ListView ranks = waitForList((ListView) rank.findViewById(R.id.listview), 11);
        // ten cards and the load-more row; binding that row asks for the next page
        assertEquals(11, ranks.getAdapter().getCount());
        row(ranks, 10);
        waitForList(ranks, 12);
        assertEquals(12, ranks.getAdapter().getCount());

        row(ranks, 0).performClick();
        open(rank, ScrollPlayActivity.class);
        assertEquals("__!rank__feel", TabState.getInstance().getTab().getDisplayId());
    }

    private SearchMainActivity openSearch() {
        MainActivity main = openDiscover();
        // The bound click is followed by a looper idle so later bound clicks in the app are not
        // ignored.
        click(main.getSupportFragmentManager().findFragmentByTag("discover").getView().findViewById(R.id.gosearch));
        return open(main, SearchMainActivity.class);
    }

    private static void enter(EditText box, String text) {
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchStartPageSuggestsSearchesOnceEncodedAndClearsHistory() {
        final SearchMainActivity search = openSearch();
        GridView hot = (GridView) search.findViewById(R.id.searchitems);
        waitFor(hot.getAdapter(), 5);
        final EditText box = (EditText) search.findViewById(R.id.searchtext);
        box.setText("卡农");
        final ListView suggest = (ListView) search.findViewById(R.id.suggest);
        // Typing alone, without ENTER, fills the suggestion list; the wait ends when it holds two
        // entries with the expected second one.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return suggest.getAdapter().getCount() == 2 && "卡农小提琴版".equals(
                        ((TextView) row(suggest, 1).findViewById(R.id.suggesttext)).getText().toString());
            }
        });
        // Picking suggestion 1 starts a search whose _query extra is that suggestion's text.
        suggest.performItemClick(null, 1, 0);
        assertEquals("卡农小提琴版", shadowOf(search).getNextStartedActivity().getStringExtra("_query"));

        // a one-letter query is refused
        enter(box, "a");
        assertEquals("搜索内容太短了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        enter(box, "Blue Bossa");
        SearchActivity results = open(search, SearchActivity.class);
        assertEquals("Blue Bossa", results.getIntent().getStringExtra("_query"));
        ListView found = waitForList((ListView) results.findViewById(R.id.listview), 1);
        assertEquals("爵士即兴 Blue Bossa", ((TextView) row(found, 0).findViewById(R.id.videotitle)).getText().toString());

        GridView history = (GridView) search.findViewById(R.id.historyitems);
        // onResume is called on the start page's fragment directly so the history list reloads
        // after the search.
        search.getSupportFragmentManager().getFragments().get(0).onResume();
        waitFor(history.getAdapter(), 1);
        // newest first, by the second: the two queries of this test may share one
        String shown = "";
        for (int i = 0; i < Math.min(2, history.getAdapter().getCount()); i++) {
            shown += ((TextView) history.getAdapter().getView(i, null, history).findViewById(R.id.text)).getText() + ";";
        }
        assertTrue(shown, shown.contains("Blue Bossa;"));
        click(search.findViewById(R.id.cleartext));
        // Confirming the dialog clears the history and empties the adapter at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }

    /** Starts with a hot user: the results open on the users tab. */
    private UserActivity openHotUserPage() {
        SearchMainActivity search = openSearch();
        GridView users = (GridView) search.findViewById(R.id.useritems);
        waitFor(users.getAdapter(), 2);
        // Picking a hot user opens the results with _type "user", so the first result is that
        // user, which then opens the user page.
        users.performItemClick(null, 0, 0);
        SearchActivity results = open(search, SearchActivity.class);
        assertEquals("user", results.getIntent().getStringExtra("_type"));
        ListView found = waitForList((ListView) results.findViewById(R.id.listview), 1);
        assertEquals("钢琴老王", ((TextView) row(found, 0).findViewById(R.id.name)).getText().toString());
        found.performItemClick(null, 0, 0);
        return open(results, UserActivity.class);
    }

    // Started from the clock so runs do not reuse one another's phone numbers; modulo 9000000
    // keeps it within the range used at 796.
    private static int counter = (int) (System.currentTimeMillis() % 9000000L);

    /** Signs a new account up with the code the server prints; it stays logged in. */
    private static String signUp() {
        // The suffix is always seven digits, 1000000 to 9999999: a counter of 5 gives
        // "13951000005", and the next call 5 more down the line.
        String phone = "1395" + (1000000 + counter++ % 9000000);
        return signUp(phone, "0123456789abcdef0123456789abcdef").getUserInfo().getLeappId();
    }

    // Throws NumberFormatException if the field does not show a plain number.
    private static int fansCount(UserActivity page) {
        return Integer.parseInt(((TextView) page.findViewById(R.id.fanscount)).getText().toString());
    }

    @Test
    public void userPageShowsVideosFollowsAndUnfollows() {
        AccountManager.getInstance().saveUser(null);
        signUp();
        final UserActivity page = openHotUserPage();
        assertEquals("钢琴老王", ((TextView) page.findViewById(R.id.nickname)).getText().toString());
        final RecyclerView videos = (RecyclerView) page.findViewById(R.id.recyclerview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videos.getAdapter() != null && videos.getAdapter().getItemCount() > 1;
            }
        });
        // The shown video count is one less than the adapter's items, which hold one row that is
        // not a video.
        assertEquals(String.valueOf(videos.getAdapter().getItemCount() - 1),
                ((TextView) page.findViewById(R.id.videocount)).getText().toString());

        final int fans = fansCount(page);
        click(page.findViewById(R.id.follow));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.unfollow).getVisibility() == View.VISIBLE;
            }
        });
        // Following adds one to the fans count; unfollowing, confirmed in the dialog, returns it
        // to the value read before.
        assertEquals(fans + 1, fansCount(page));
        click(page.findViewById(R.id.unfollow));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.follow).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(fans, fansCount(page));

        // The holder for position 1 is created and bound by hand, so no layout of the list is
        // needed to click its cover.
        RecyclerView.ViewHolder holder = videos.getAdapter().createViewHolder(videos, 1);
        videos.getAdapter().bindViewHolder(holder, 1);
        ((CardListItemViewHolder) holder).cover.performClick();
        open(page, ScrollPlayActivity.class);
        assertEquals("__!video__", TabState.getInstance().getTab().getDisplayId());
        // a work without a cover image binds with an empty cover
        CardListCache.getInstance().getList("__!video__").get(0).getCover().setOrigin(null);
        videos.getAdapter().bindViewHolder(holder, 1);

        // logged out, follow asks for a login instead
        AccountManager.getInstance().saveUser(null);
        click(page.findViewById(R.id.follow));
        open(page, LoginActivity.class);
    }

    @Test
    public void avatarOpensFromTheUserPage() {
        UserActivity page = openHotUserPage();
        click(page.findViewById(R.id.avatar));
        AvatarActivity avatar = open(page, AvatarActivity.class);
        assertEquals("钢琴老王", ((TextView) avatar.findViewById(R.id.centertitle)).getText().toString());
        assertFalse(avatar.isFinishing());
    }

    @Test
    public void userResultsLoadMoreAndTheFansListLoadsMoreAndFollows() {
        // one account with 21 fans, then a viewer who follows none of them
        AccountManager.getInstance().saveUser(null);
        // The target is signed up first; each of the 21 loop passes signs up a new user, who is
        // then logged in and follows the target.
        String target = signUp();
        for (int i = 0; i < 21; i++) {
            signUp();
            // The anonymous Result subclass passes itself as the listener from its initializer, so
            // await waits for that follow call to finish.
            await(new Result<Void>() {
                {
                    UserRepository.getInstance().follow(target, this);
                }
            });
        }
        // Signed up last, the viewer stays logged in for the rest of the test and follows nobody
        // yet.
        final String viewer = signUp();

        SearchMainActivity search = openSearch();
        enter((EditText) search.findViewById(R.id.searchtext), "用户");
        final SearchActivity results = open(search, SearchActivity.class);
        final ListView found = (ListView) results.findViewById(R.id.listview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.findViewById(R.id.progressbar).getVisibility() == View.GONE;
            }
        });
        // Switches to the users tab; the count is read while users may still be loading, when the
        // no-result view must stay hidden.
        results.findViewById(R.id.author).performClick();
        // while the users load, the users tab shows no "no result" view
        found.getAdapter().getCount();
        assertEquals(View.GONE, results.findViewById(R.id.noresult).getVisibility());
        // 21 rows are 20 users and the load-more row; binding row 20 fetches the next page and the
        // list reaches at least 23.
        waitForList(found, 21);
        assertEquals(21, found.getAdapter().getCount());
        // binding the load-more row fetches the next page
        row(found, 20);
        waitForList(found, 23);
        int at = -1;
        // Scans up to 400 rows, waiting for each position before reading it, for the user named
        // after the search prefix and the target id without its first character; at stays -1 if
        // none matches.
        for (int i = 0; at < 0 && i < 400; i++) {
            waitForList(found, i + 1);
            View r = row(found, i);
            TextView name = (TextView) r.findViewById(R.id.name);
            if (name != null && name.getText().toString().equals("用户" + target.substring(1))) {
                at = i;
            }
        }
        found.performItemClick(null, at, 0);
        UserActivity page = open(results, UserActivity.class);
        assertEquals(21, fansCount(page));

        click(page.findViewById(R.id.fans));
        FollowingActivity fans = open(page, FollowingActivity.class);
        assertEquals("粉丝", ((TextView) fans.findViewById(R.id.centertitle)).getText().toString());
        // Again 20 fans and the load-more row; after the last fan arrives the count stays 21 and
        // position 20 turns into an ordinary row of type 0.
        ListView list = waitForList((ListView) fans.findViewById(R.id.listview), 21);
        // 20 rows and the load-more row, which fetches the last fan when it shows
        row(list, 20);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 21 && list.getAdapter().getItemViewType(20) == 0;
            }
        });

        final View first = row(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.followbutton).getVisibility());
        // The viewer follows the first fan, so loading the viewer's following list with a null key
        // returns exactly one user.
        first.findViewById(R.id.followbutton).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.findViewById(R.id.unfollowbutton).getVisibility() == View.VISIBLE;
            }
        });
        Result<ListData<UserInfo>> following = new Result<ListData<UserInfo>>();
        UserRepository.getInstance().loadFollowingList(viewer, null, following);
        assertEquals(1, await(following).value.getData().size());
        // Logs out so the next test starts without this account.
        AccountManager.getInstance().saveUser(null);
    }
}
