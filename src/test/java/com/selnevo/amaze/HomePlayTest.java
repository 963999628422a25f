package com.selnevo.amaze;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.module.index.AddTabsActivity;
import com.selnevo.amaze.module.index.InterestActivity;
import com.selnevo.amaze.module.index.MainActivity;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.model.AppCommon;
import com.selnevo.amaze.module.index.TabsActivity;
import com.selnevo.amaze.model.cards.ChannelRepository;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.amaze.module.play.PlayActivity;
import com.selnevo.amaze.model.feel.FeelManager;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.detail.DetailFragment;
import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.amaze.module.play.widget.PlayView;
import com.selnevo.amaze.module.splash.SplashActivity;
import com.selnevo.support.video.VideoPlaybackControl;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and playback: the TV player and its player, the tabs screen, channel editor, interests, feels. */
@Config(shadows = {AppTestBase.RealTabHost.class, AppTestBase.RealTabSpec.class})
public class HomePlayTest extends AppTestBase {

    @Before
    public void wifiAndMedia() throws Exception {
        // Test setup: the host has Wi-Fi, and every media source is a 30 s clip to the shadow player.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(30000, 0);
            }
        });
        CardListCache.getInstance().getPositions().clear();
        // Each test starts with the recommend list "-1" unloaded (the cache outlives a test).
        CardListCache.getInstance().putList("-1", null);
        // The last pending tab of an earlier test would come first in every later tab build.
        TabState.getInstance().setPendingTab(null, -1);
        TabState.getInstance().consumePending();
        PlayView.userPaused = false;
        DetailFragment.userPaused = false;
        ((Map<?, ?>) field(FeelManager.getInstance(), "feelsByTime")).clear();
        AccountManager.getInstance().saveUser(null);
    }

    private Intent splashToNext() {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The TV player plays and has put its next page before card 0: the phone player pages that list too. */
    private ScrollPlayActivity launchSettled() {
        ScrollPlayActivity play = launchPlayer().get();
        awaitPlaying(play, "v1");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !CardListCache.getInstance().getList("-1").isLoading();
            }
        });
        return play;
    }

    private ActivityController<ScrollPlayActivity> launchPlayer() {
        Intent next = splashToNext();
        assertEquals(ScrollPlayActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ScrollPlayActivity.class, next).setup();
    }

    /** Waits until the TV player plays the card with this id. */
    private static VideoPlaybackControl awaitPlaying(final ScrollPlayActivity play, final String id) {
        final PlayView pv = field(play, "playView");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Card card = field(pv, "card");
                VideoPlaybackControl c = field(pv, "player");
                return card != null && id.equals(card.getDisplayId()) && c != null && c.isPlaying();
            }
        });
        return field(pv, "player");
    }

    private static void idle(long ms) {
        final long end = System.currentTimeMillis() + ms;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    @Test
    public void tvPlayerPlaysTheChannelPagesAndSwitchesChannel() {
        ActivityController<ScrollPlayActivity> controller = launchPlayer();
        final ScrollPlayActivity play = controller.get();
        // The splash's channel is the recommend list "-1"; its first card plays first.
        awaitPlaying(play, "v1");
        assertEquals("-1", field(play, "currentChannelId"));
        PlayView pv = field(play, "playView");
        final TextView clock = field(pv, "currentTimeView");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return clock.getText().toString().matches("\\d\\d:\\d\\d");
            }
        });

        // Down pages to the next card, up back to the first.
        play.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        awaitPlaying(play, "v2");
        play.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        awaitPlaying(play, "v1");
        // The server has both switches' logs, each naming its card under the key "current_video".
        String logs = uploaded("tv_switch_video_pre") + uploaded("tv_switch_video_next");
        assertFalse(logs.contains("current_video "));

        // Menu lists my channels (channel/tv/get_my_list); tapping one switches to its cards.
        play.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        final RecyclerView menu = field(play, "channelRecyclerView");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
                menu.layout(0, 0, 600, 1200);
                return menu.getVisibility() == View.VISIBLE && menu.getChildCount() > 1;
            }
        });
        View second = menu.getChildAt(1);
        String name = ((TextView) second.findViewById(R.id.tv_menu_title)).getText().toString();
        System.out.println("channel menu item 1: " + name);
        second.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"-1".equals(field(play, "currentChannelId"));
            }
        });
        String channel = field(play, "currentChannelId");
        PagedList<Card> cards = CardListCache.getInstance().getList(channel);
        awaitPlaying(play, cards.get(0).getDisplayId());

        // The clock stops with the screen.
        Thread clockThread = field(play, "sysClock");
        controller.pause().stop().destroy();
        idle(1500);
        assertFalse(clockThread.isAlive());
    }

    @Test
    public void aRouteThatNamesACardPlaysThatCard() {
        ActivityController<ScrollPlayActivity> launched = launchPlayer();
        ScrollPlayActivity first = launched.get();
        assertTrue(first.navigate("amaze://play?id=v7"));
        Intent intent = shadowOf(first).getNextStartedActivity();
        // As on a phone, the screen that opens the route goes to the background and lets go of the player.
        launched.pause().stop();
        ScrollPlayActivity play = Robolectric.buildActivity(ScrollPlayActivity.class, intent).setup().get();
        awaitPlaying(play, "v7");
        // A one-card list: up stays on the first card, down wraps round to it.
        key(play, KeyEvent.KEYCODE_DPAD_UP);
        idle(600);
        awaitPlaying(play, "v7");
        assertEquals(Integer.valueOf(0), CardListCache.getInstance().getPositions().get("__!single__"));
        key(play, KeyEvent.KEYCODE_DPAD_DOWN);
        idle(600);
        awaitPlaying(play, "v7");
        // A card id the server does not know: its error is shown and nothing plays.
        assertTrue(first.navigate("amaze://play?id=no-such-card"));
        ScrollPlayActivity missing = Robolectric.buildActivity(ScrollPlayActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        idle(1500);
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((PlayView) field(missing, "playView")).getCard());
    }

    private static void key(Activity a, int code) {
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void playerWidgetPausesResumesSeeksAndShowsProgress() {
        final ScrollPlayActivity play = launchPlayer().get();
        final VideoPlaybackControl control = awaitPlaying(play, "v1");
        final PlayView pv = field(play, "playView");
        final TextView shown = field(pv, "shownTime");
        final SeekBar bar = field(pv, "timeBar");
        assertEquals("00:30", ((TextView) field(pv, "duration")).getText().toString());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.getProgress() >= 2000 && shown.getText().toString().equals("00:0" + bar.getProgress() / 1000);
            }
        });
        // Centre pauses and shows the play button; centre again plays on.
        key(play, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(control.isPlaying());
        assertEquals(View.VISIBLE, ((View) field(pv, "playButton")).getVisibility());
        assertTrue(PlayView.userPaused);
        key(play, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(control.isPlaying());
        // Right seeks 8 s on.
        final int before = control.getCurrentSecond();
        key(play, KeyEvent.KEYCODE_DPAD_RIGHT);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return control.getCurrentSecond() >= before + 7;
            }
        });
    }

    @Test
    public void videoEventsHandThePlayerToVideoManager() {
        final ScrollPlayActivity play = launchPlayer().get();
        VideoPlaybackControl control = awaitPlaying(play, "v1");
        PlayView pv = field(play, "playView");
        final android.view.ViewGroup holder = field(pv, "videoHolder");
        assertEquals(1, holder.getChildCount());
        // Type 2 pauses the holder's player; type 1 with no holder releases it and its view.
        ((MainApplication) app).getAppComponent().post(new com.selnevo.amaze.event.VideoEvent(2, null));
        assertFalse(control.isPlaying());
        ((MainApplication) app).getAppComponent().post(new com.selnevo.amaze.event.VideoEvent(1, null));
        assertFalse(control.isPrepared());
        assertEquals(0, holder.getChildCount());
        // Resuming the screen builds a new player in the same holder.
        pv.onResume();
        VideoPlaybackControl next = awaitPlaying(play, "v1");
        assertTrue(next != control);
        assertEquals(1, holder.getChildCount());
    }

    @Test
    public void mainTabsRecommendFeedRefreshesLoadsMoreAndPlaysTheTappedCard() {
        ScrollPlayActivity play = launchSettled();
        assertTrue(play.navigate("amaze://main"));
        Intent main = shadowOf(play).getNextStartedActivity();
        final MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Without "go" the tabs screen opens the player on top at once.
        assertEquals(ScrollPlayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Fragment recommend = home.getSupportFragmentManager().findFragmentByTag("recommend");
        final ListView listView = field(recommend, "listView");
        final ListAdapter adapter = listView.getAdapter();
        // Tapping the current recommend tab refreshes; the card that topped the last refresh
        // now carries the refresh hint, and tapping the hint refreshes again.
        final int[] refreshed = new int[1];
        ((MainApplication) app).getAppComponent().register(new Object() {
            @com.squareup.otto.Subscribe
            public void on(com.selnevo.amaze.module.index.event.RefreshedEvent e) {
                refreshed[0]++;
            }
        });
        TabHost tabHost = field(home, "tabHost");
        tabHost.getTabWidget().getChildTabViewAt(0).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refreshed[0] == 1;
            }
        });
        assertEquals(11, adapter.getCount());
        View first = adapter.getView(0, null, listView);
        View hint = first.findViewById(R.id.refreshhint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, listView).findViewById(R.id.refreshhint).getVisibility());
        hint.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refreshed[0] == 2;
            }
        });
        // A refresh gives the first page and the load-more footer; the footer loads the rest.
        assertEquals(11, adapter.getCount());
        adapter.getView(10, null, listView).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == 12;
            }
        });

        // Tapping a card opens the player on that card of the recommend list.
        PagedList<Card> cards = CardListCache.getInstance().getList("-1");
        adapter.getView(3, null, listView).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ScrollPlayActivity player = Robolectric.buildActivity(ScrollPlayActivity.class, next).setup().get();
        awaitPlaying(player, cards.get(3).getDisplayId());
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 2000);
    }

    private static String localTabNames() {
        final StringBuilder names = new StringBuilder();
        ChannelRepository.getInstance().loadLocalTabs(new ChannelRepository.OnTabsLoadedListener() {
            @Override
            public void onTabsLoaded(java.util.List<Tab> tabs) {
                for (Tab t : tabs) {
                    names.append(names.length() > 0 ? "," : "").append(t.getName());
                }
            }
        });
        return names.toString();
    }

    @Test
    public void editMyChannelsReorderRemoveAddAndSave() {
        // Settled: a next-page fetch still out would land in the next test and move its list's position.
        ScrollPlayActivity play = launchSettled();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return localTabNames().equals("推荐,古典,流行");
            }
        });
        assertTrue(play.navigate("amaze://my-tabs"));
        TabsActivity editor = Robolectric.buildActivity(TabsActivity.class, shadowOf(play).getNextStartedActivity()).setup().get();
        final RecyclerView grid = field(editor, "recyclerView");
        layout(grid);
        // The editable channels and the add cell.
        assertEquals(3, grid.getAdapter().getItemCount());
        // A drop moves 流行 before 古典 (what the drag manager calls at the drop).
        ((com.selnevo.amaze.module.index.adapter.TabsAdapter) field(editor, "adapter")).onMoveItem(1, 0);
        layout(grid);
        // Add: the add cell opens add-tabs with my channels; following 爵士 there comes back.
        grid.getChildAt(2).findViewById(R.id.cover).performClick();
        Intent add = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AddTabsActivity.class.getName(), add.getComponent().getClassName());
        final AddTabsActivity adder = Robolectric.buildActivity(AddTabsActivity.class, add).setup().get();
        final RecyclerView all = field(adder, "recyclerView");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(all);
                return all.getChildCount() > 4;
            }
        });
        for (int i = 0; i < all.getChildCount(); i++) {
            TextView name = (TextView) all.getChildAt(i).findViewById(R.id.name);
            if (name != null && name.getText().toString().startsWith("爵士(")) {
                all.getChildAt(i).findViewById(R.id.btnadd).performClick();
            }
        }
        // The action bar's back button hands the followed channels back.
        adder.findViewById(R.id.leftbutton).performClick();
        assertTrue(adder.isFinishing());
        shadowOf(editor).receiveResult(add, Activity.RESULT_OK, null);
        layout(grid);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Remove 古典 with its x, then save with the tick.
        grid.getChildAt(1).findViewById(R.id.delete).performClick();
        layout(grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        editor.findViewById(R.id.rightbutton).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return localTabNames().equals("推荐,流行,爵士");
            }
        });
    }

    @Test
    public void pickInterestsFromTheSplashWhenItsGuideCheckSaysSo() {
        // Test setup: a stored guide version below the splash's (0), so its guide check says so.
        io.realm.Realm realm = io.realm.Realm.getInstance((io.realm.RealmConfiguration) field(CommonManager.getInstance(), "realm"));
        realm.beginTransaction();
        realm.where(AppCommon.class).findFirst().setGuideVersion(-1);
        realm.commitTransaction();
        realm.close();

        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivityForResult() != null;
            }
        });
        Intent intent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(InterestActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(CommonManager.getInstance().isGuideOutdated(0));
        final InterestActivity interest = Robolectric.buildActivity(InterestActivity.class, intent).setup().get();
        View button = interest.findViewById(R.id.button);
        button.performClick();
        idle(50);
        RecyclerView others = field(interest, "recyclerView2");
        assertEquals(View.VISIBLE, others.getVisibility());
        layout(others);
        // Done with nothing chosen does nothing.
        button.performClick();
        idle(50);
        assertFalse(interest.isFinishing());
        others.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, others.getChildAt(0).findViewById(R.id.selected).getVisibility());
        button.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return interest.isFinishing();
            }
        });
        // Back at the splash, any answer from the interest screen goes on to the player.
        shadowOf(splash).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(ScrollPlayActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone player, once the TV player has settled and the pager holds more than one page. */
    private ActivityController<PlayActivity> openPhonePlayer() {
        launchSettled();
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
        final android.support.v4.view.ViewPager pager = field(controller.get(), "viewPager");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() > 1;
            }
        });
        return controller;
    }

    @Test
    public void phonePlayerPagesTheChannelAndItsBarOpensTheTabs() {
        // Nothing in the app starts PlayActivity (see the closing note); it is built directly here.
        ActivityController<PlayActivity> controller = openPhonePlayer();
        final PlayActivity phone = controller.get();
        final android.support.v4.view.ViewPager pager = field(phone, "viewPager");
        pager.setCurrentItem(1);
        idle(100);
        assertEquals(Integer.valueOf(1), CardListCache.getInstance().getPositions().get(field(phone, "currentChannelId")));
        phone.findViewById(R.id.rank).performClick();
        Intent main = shadowOf(phone).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", main.getStringExtra("go"));
        // Its pager reads the shared lists that later tests reset.
        controller.pause().stop().destroy();
    }

    @Test
    public void feelsOfAPlayingVideoLoadAndFloatAsHearts() {
        ActivityController<PlayActivity> controller = openPhonePlayer();
        final PlayActivity phone = controller.get();
        final android.support.v4.view.ViewPager pager = field(phone, "viewPager");
        // v2 has two claps at 3 s in the seed.
        PagedList<Card> cards = CardListCache.getInstance().getList((String) field(phone, "currentChannelId"));
        int v2 = 0;
        while (!cards.get(v2).getDisplayId().equals("v2")) {
            v2++;
        }
        pager.setCurrentItem(v2);
        final FeelManager feels = FeelManager.getInstance();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Map<?, ?> byTime = field(feels, "feelsByTime");
                return byTime.containsKey(3);
            }
        });
        // At 3 s the loop floats the claps as hearts in the page's bubble view.
        final int[] hearts = new int[1];
        ((android.view.ViewGroup) field(feels, "bubbleView")).setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                hearts[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hearts[0] == 2;
            }
        });
        controller.pause().stop().destroy();
    }
}
