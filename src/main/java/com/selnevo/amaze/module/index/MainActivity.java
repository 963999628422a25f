/*
 * Hosts a bottom tab bar with four fragment tabs (recommend, play, discover, me) and a center
 * button between them, keeping each tab's icon and badge in step with TabBarManager. Badge changes
 * go through setTabBadge or selectTab, which update TabBarManager first and then redraw every tab
 * view from the ViewConfig stored as its tag. onCreate builds the tabs, then follows the "go"
 * extra or, once settings load, opens the play page. onResume re-selects the current tab,
 * refreshes the unread count at most every five seconds, and sets badges from stored launch data.
 */
package com.selnevo.amaze.module.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.helper.BaseFragment;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.NoticeCount;
import com.selnevo.amaze.model.setting.SettingEntity;
import com.selnevo.amaze.model.setting.SettingManager;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.index.state.TabBarManager;
import com.selnevo.amaze.module.index.event.ModifyTabEvent;
import com.selnevo.amaze.module.index.event.RecommendRefreshEvent;
import com.selnevo.amaze.module.index.event.RefreshedEvent;
import com.selnevo.amaze.module.me.MeFragment;
import com.selnevo.amaze.module.rank.RankFragment;
import com.selnevo.support.framework.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {

  /**
   * Indicator views keyed by tab id; refreshTabBadges walks all of them, so each tab added through
   * addTab gets redrawn.
   */
  private Map<String, View> tabViews = new HashMap<>();

  /**
   * True for two seconds after a first back press; a second press inside that window goes to the
   * home screen.
   */
  private boolean exitPending = false;
  /**
   * Time of the last notice-count request in ms; starting at 0 lets the first refresh fire.
   */
  private long lastNoticeTime = 0;

  @BindView(android.R.id.tabhost)
  FragmentTabHost tabHost;

  @BindView(R.id.tabcontent)
  View content;

  private View centerButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    setupTabs();

    new MainActivityDelegate(this);

    String go = getIntent().getStringExtra("go");
    // With a "go" extra the method returns after handling it, so the settings callback never runs;
    // values other than 0, 2 and 3 select nothing.
    if (!TextUtils.isEmpty(go)) {
      // A non-numeric extra makes Integer.valueOf throw NumberFormatException.
      int action = Integer.valueOf(go);
      if (action == 0) {
        selectTab("recommend");
        openPlayPage();
      } else if (action == 2) {
        selectTab("discover");
        showDiscoverTab();
      } else if (action == 3) {
        selectTab("me");
        showMeTab();
      }
      return;
    }
    SettingManager.getInstance().getSetting(new SettingManager.SettingCallback() {
      @Override
      public void onLoaded(SettingEntity setting) {
        // Version 0 also selects the recommend tab before opening play; any other version only
        // opens the play page.
        if (setting.getVersion() == 0) {
          selectTab("recommend");
          openPlayPage();
        } else {
          openPlayPage();
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    if (exitPending) {
      Intent i = new Intent(Intent.ACTION_MAIN);
      i.addCategory(Intent.CATEGORY_HOME);
      startActivity(i);
      finish();
    } else {
      exitPending = true;
      showToast(R.string.back_pressed);
      // Clears the flag after 2000 ms: presses at t=0 and t=1500 exit, while t=0 and t=2500 just
      // show the toast twice.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          exitPending = false;
        }
      }, 2000);
    }
  }

  private void openUpHint() {
    navigate("amaze://up-hint");
  }

  @Override
  protected void onResume() {
    super.onResume();

    selectTab(tabHost.getCurrentTabTag());

    refreshNoticeCount();

    SharedPreferences preferences = getSharedPreferences("launch-time", 0);
    long launchTime = preferences.getLong("launch", 0);
    long time = System.currentTimeMillis();
    // 24 hours is 86,400,000 ms; resuming more than a day after the stored time shows 15 on
    // recommend, and a stored 0 (nothing saved yet) shows nothing.
    if (launchTime > 0 && time - launchTime > 1000 * 3600 * 24L) setTabBadge("recommend", 15);
    // Rewritten on every resume, so the day gap is measured from the last resume.
    preferences.edit().putLong("launch", time).commit();

    // first-discover defaults to true, so while that key is not stored the discover tab gets a
    // badge of 1 on each resume.
    if (preferences.getBoolean("first-discover", true)) {
      setTabBadge("discover", 1);
    }
  }

  private void refreshNoticeCount() {
    // Logged out, the me tab shows no unread count.
    if (!AccountManager.getInstance().isLoggedIn()) setTabBadge("me", 0);
    long time = System.currentTimeMillis();
    // One request per 5000 ms: with lastNoticeTime 10000, a call at 14000 is skipped and one at
    // 15000 goes through; the timestamp moves even when logged out.
    if (lastNoticeTime + 5 * 1000 <= time) {
      lastNoticeTime = time;
      if (AccountManager.getInstance().isLoggedIn()) {
        MeRepository.getInstance().getNoticeCount(new HttpUtils.ResultListener<NoticeCount>() {

          @Override
          public void onError(String s) {
            MainActivity.this.showToast(s);
          }

          @Override
          public void onSuccess(NoticeCount obj) {
            // A null result clears the badge rather than keeping the old count.
            setTabBadge("me", obj == null ? 0 : obj.getNoticeCount());
          }
        });
      }
    }
  }

  /**
   * Selected items get the selected icon, others the normal one; the count label is shown only for
   * a positive badge count.
   */
  private void refreshTabBadges() {
    for (String s : tabViews.keySet()) {
      ViewConfig config = (ViewConfig) tabViews.get(s).getTag();
      if (config != null) {
        if (config.tabItem.isSelected()) {
          config.imageView.setImageURI(config.tabItem.getSelectedIconUrl());
        } else {
          config.imageView.setImageURI(config.tabItem.getIconUrl());
        }
        if (config.tabItem.getBadgeCount() > 0) {
          config.countView.setVisibility(View.VISIBLE);
          config.countView.setText(String.valueOf(config.tabItem.getBadgeCount()));
        } else {
          config.countView.setVisibility(View.GONE);
          config.countView.setText(null);
        }
      }
    }
  }

  private void setTabBadge(String s, int count) {
    TabBarManager.getInstance().setBadgeCount(s, count);
    refreshTabBadges();
  }

  private void setupTabs() {
    // 基础设置
    tabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
    registerTabs();
    // 尺寸计算
    int size =
        getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? getResources().getDisplayMetrics().heightPixels
            : getResources().getDisplayMetrics().widthPixels;
    // For a 1080 px base the bar is 1080*177/960 = 199 px high and the content's bottom margin
    // 1080*147/960 = 165 px, integer division dropping the fractions.
    int h = size * 177 / 960;
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
    lp.setMargins(0, 0, 0, size * 147 / 960);
    content.setLayoutParams(lp);
    tabHost.getTabWidget().getLayoutParams().height = h;
    tabHost.getTabWidget().setBackgroundResource(R.mipmap.tabbar);
    tabHost.getTabWidget().setDividerDrawable(null);
    // 绑定Tab change 监听
    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
      @Override
      public void onTabChanged(String s) {
        selectTab(s);
      }
    });
    // 中间按钮
    centerButton = LayoutInflater.from(this).inflate(R.layout.view_center_button, null);
    ((ImageView) centerButton.findViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openUpHint();
      }
    });
    // With four tabs, index 4/2 = 2 puts the center button between play and discover, so indexes 0
    // and 1 used below still reach recommend and play.
    int tabCount = tabHost.getTabWidget().getChildCount();
    tabHost.getTabWidget().addView(centerButton, tabCount / 2);
    // 关联item点击事件
    tabHost.getTabWidget().getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (tabHost.getCurrentTab() == 0) {
          MainActivity.this.getAppComponent().post(new RecommendRefreshEvent());
        } else {
          showRecommendTab();
        }
      }
    });
    // A tap on play opens the play page instead of switching tabs, and does nothing when play is
    // already current.
    tabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (tabHost.getCurrentTab() != 1) {
          openPlayPage();
        }
      }
    });
  }

  /**
   * TabBarManager is updated before the redraw so icons show the new selection; the me tab skips
   * the notice refresh, and discover has its badge cleared.
   */
  private void selectTab(String name) {
    TabBarManager.getInstance().selectTab(name);
    refreshTabBadges();
    if (!name.equals("me")) {
      refreshNoticeCount();
    }
    if (name.equals("discover")) {
      setTabBadge("discover", 0);
    }
    EventFactory.createEvent("select_tab").putParam("tab", name).send();
  }

  /**
   * Registration order fixes the indexes 0 to 3 that setupTabs uses; play gets a plain
   * BaseFragment, its indicator opening the play page instead.
   */
  private void registerTabs() {
    addTab("recommend", RecommendFragment.class);
    addTab("play", BaseFragment.class);
    addTab("discover", RankFragment.class);
    addTab("me", MeFragment.class);
  }

  /**
   * Per-tab holder stored as the indicator's tag: the icon, the badge label and the TabBarItem
   * whose state they show.
   */
  public class ViewConfig {
    @BindView(R.id.imageview)
    SimpleDraweeView imageView;

    @BindView(R.id.count)
    TextView countView;

    TabBarManager.TabBarItem tabItem;
  }

  private View createTabView(Context context, TabBarManager.TabBarItem tabItem) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_tab_item, null);

    ViewConfig config = new ViewConfig();

    config.tabItem = tabItem;

    // Prefetches both normal and selected icons into Fresco's bitmap cache, so a selection change
    // can switch icons from memory.
    loadTabImages(config);

    // Binding has to come before setImageURI below, which needs imageView set.
    ButterKnife.bind(config, view);

    config.imageView.setImageURI(config.tabItem.getIconUrl());

    view.setTag(config);

    return view;
  }

  private void loadTabImages(ViewConfig config) {
    com.facebook.imagepipeline.request.ImageRequest r = com.facebook.imagepipeline.request.ImageRequest.fromUri(config.tabItem.getIconUrl());
    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToBitmapCache(r, null);

    r = com.facebook.imagepipeline.request.ImageRequest.fromUri(config.tabItem.getSelectedIconUrl());
    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToBitmapCache(r, null);
  }

  void addTab(String id, Class<?> cls) {
    TabBarManager.TabBarItem item = TabBarManager.getInstance().getTab(id);

    View view = createTabView(this, item);
    tabViews.put(id, view);

    TabHost.TabSpec spec = tabHost.newTabSpec(id).setIndicator(view);
    tabHost.addTab(spec, cls, null);
    tabViews.put(id, view);
  }

  @com.squareup.otto.Subscribe
  public void modifyTabView(ModifyTabEvent event) {
    refreshTabBadges();
  }

  public void showRecommendTab() {
    tabHost.setCurrentTabByTag("recommend");
  }

  public void openPlayPage() {
    EventFactory.createEvent("select_tab").putParam("tab", "play").send();
    navigate("amaze://play");
  }

  public void showDiscoverTab() {
    tabHost.setCurrentTabByTag("discover");
  }

  public void showMeTab() {
    tabHost.setCurrentTabByTag("me");
  }

  @com.squareup.otto.Subscribe
  public void refreshed(RefreshedEvent event) {
    setTabBadge("recommend", 0);
  }
}
