/*
 * Shows the festival main page and its join button. On create it reads two class names and a match
 * rule from the intent, replacing both class names with fixed defaults when either is missing. It
 * then fetches the home page once to build a row of tab TextViews, and starts a
 * FestivalMainPresenter on the refresh layout. Every resume fetches the home page again to pick
 * the join-button image and set hasResult, hasJoined and form, which the join click reads to
 * choose the next screen. Tab clicks post TabChangedEvent on the app component bus, a
 * MainListEvent from that bus supplies the list adapter, and onStop posts the current form as a
 * FormEvent.
 */
package com.selnevo.amaze.module.musicfestival;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.model.models.Form;
import com.selnevo.amaze.model.models.HomePage;
import com.selnevo.amaze.model.models.Mastertabs;
import com.selnevo.amaze.model.master.MasterRepository;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.musicfestival.event.FormEvent;
import com.selnevo.amaze.module.musicfestival.event.MainListEvent;
import com.selnevo.amaze.module.musicfestival.event.TabChangedEvent;
import com.selnevo.support.framework.BaseActivity;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;
import com.squareup.otto.Subscribe;

public class FestivalMainPageActivity extends BaseActivity {
    private String logTag = "MainPageActivity";
    @BindView(R.id.mrefreshLayout)
    SwipeRefreshLayout mrefreshLayout;
    @BindView(R.id.festivaltabLayout)
    LinearLayout festivalTabLayout;
    @BindView(R.id.festivalmainpage)
    ImageView joinView;
    @BindView(R.id.mlist)
    ListView mlistView;
    @BindView(R.id.playing)
    TextView titleView;
    private List<Mastertabs> masterTabs;
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * True only when the latest successful resume fetch saw a non-empty form name while the user
     * was logged in; the join click then opens the sign-up screen instead of the rules screen.
     */
    private Boolean hasJoined = false;
    private String className1;
    private String className2;
    private String matchRule;
    private Boolean isLoaded = false;
    private Boolean isStarted = false;
    /**
     * Set by the resume fetch when the home page reports image_type 1; while true, the join click
     * opens the results screen whatever the login state.
     */
    private Boolean hasResult = false;
    /**
     * The sign-up form from the latest successful resume fetch, or null when that fetch found
     * none; onStop posts it to the bus.
     */
    private Form form;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festivalmainpage);
        ButterKnife.bind(this);
        titleView.setText(getResources().getString(R.string.works));
        className1 = getIntent().getStringExtra("classname1");
        className2 = getIntent().getStringExtra("classname2");
        matchRule = getIntent().getStringExtra("matchrule");
        // Both names are replaced together, so a supplied classname1 is also dropped when only
        // classname2 is missing.
        if (className1 == null || className2 == null) {
            className1 = "少年组";
            className2 = "青年组";
        }
        // Read once here and declared final so the asynchronous callback below can size the tabs
        // with it.
        final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Tabs are built only when this fetch succeeds; on error a toast is shown and the tab row
        // stays empty.
        MasterRepository.getInstance().getHomePage(new HttpUtils.ResultListener<HomePage>() {
            @Override
            public void onSuccess(HomePage homePage) {
                masterTabs = homePage.getMaster_tabs();
                Log.e(logTag, "" + masterTabs.size());
                // One LayoutParams object is shared by every tab, so setting its margins on each
                // pass has the same effect as setting them once.
                LinearLayout.LayoutParams rdpm =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tab;
                for (int i = 0; i < masterTabs.size(); i++) {
                    tab = new TextView(FestivalMainPageActivity.this);
                    rdpm.setMargins(0, 10, 0, 10);
                    // Tabs share the screen width; more than three tabs scroll
                    if (masterTabs.size() == 1) {
                        tab.setWidth(screenWidth);
                    }
                    if (masterTabs.size() == 2) {
                        tab.setWidth(screenWidth / 2);
                    }
                    if (masterTabs.size() == 3) {
                        tab.setWidth(screenWidth / 3);
                    }
                    if (masterTabs.size() > 3) {
                        // Multiplication comes before division, so a 1080-pixel screen gives 2160
                        // / 7 = 308 pixels per tab, about three and a half tabs across.
                        tab.setWidth(screenWidth * 2 / 7);
                    }
                    tab.setGravity(Gravity.CENTER_HORIZONTAL);
                    tab.setTextSize(15f);
                    tab.setText(masterTabs.get(i).getName());
                    // The tag holds the tab id; the click handler casts each tag back to String
                    // and compares with equals, so ids are expected to be Strings.
                    tab.setTag(masterTabs.get(i).getId());
                    // The first tab by position starts highlighted and shows the join button,
                    // whatever its id is.
                    if (i == 0) {
                        tab.setTextColor(getResources().getColor(R.color.currenttab));
                        joinView.setVisibility(View.VISIBLE);
                    }
                    else {
                        tab.setTextColor(getResources().getColor(R.color.gray));
                    }
                    tab.setLayoutParams(rdpm);
                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The join button stays visible only while the tab whose id is "1" is
                            // selected.
                            if (v.getTag().equals("1")) {
                                joinView.setVisibility(View.VISIBLE);
                            }
                            else {
                                joinView.setVisibility(View.INVISIBLE);
                            }
                            // Recolours every child by comparing its tag with the clicked one;
                            // this relies on the layout's first children being exactly the tabs
                            // added below.
                            for (int i = 0; i < masterTabs.size(); i++) {
                                TextView tab =
                                        (TextView) festivalTabLayout.getChildAt(i);
                                String tabtag = (String) tab.getTag();
                                if (tabtag.equals(v.getTag())) {
                                    tab.setTextColor(getResources().getColor(R.color.currenttab));
                                }
                                else {
                                    tab.setTextColor(getResources().getColor(R.color.gray));
                                }
                            }
                            // Subscribers on the bus receive the clicked tab id as a string and
                            // switch their content to it.
                            getAppComponent().post(
                                    new TabChangedEvent(FestivalMainPageActivity.this, "" + v.getTag()));
                        }
                    });
                    // Inserting at index i keeps child order equal to masterTabs order, which the
                    // recolouring loop walks by index.
                    festivalTabLayout.addView(tab, i);
                }
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });

        mrefreshLayout.setColorSchemeResources(R.color.main);
        // Moves the refresh spinner 44dp down, converted to pixels for the current screen density.
        mrefreshLayout.setProgressViewOffset(true, 0, UiUtils.dpToPx(this, 44));
        // No reference is kept; the presenter is only given this activity and the refresh layout.
        new FestivalMainPresenter(this, mrefreshLayout);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so coming back from the sign-up, rules or login screens
        // updates the button and flags.
        MasterRepository.getInstance().getHomePage(new HttpUtils.ResultListener<HomePage>() {
            @Override
            public void onSuccess(HomePage homePage) {
                // Published results (image_type 1) take priority over an existing sign-up.
                // hasResult, hasJoined and form are cleared first, so they reflect only this
                // fetch.
                hasResult = false;
                hasJoined = false;
                form = null;
                if (homePage.getImage_type() == 1) {
                    setJoinButtonImage(joinView, R.drawable.result_button, R.drawable.result_button_en);
                    hasResult = true;
                }
                else if (!homePage.getForm().getName().equals("") && AccountManager.getInstance().isLoggedIn()) {
                    setJoinButtonImage(joinView, R.drawable.reupload_button, R.drawable.reupload_button_en);
                    hasJoined = true;
                    form = homePage.getForm();
                }
                else {
                    setJoinButtonImage(joinView, R.drawable.float_button, R.drawable.float_button_en);
                }
            }

            @Override
            public void onError(String error) {
                // A failed fetch shows the plain join image but leaves hasResult, hasJoined and
                // form as the previous fetch set them.
                setJoinButtonImage(joinView, R.drawable.float_button, R.drawable.float_button_en);
            }
        });
    }

    // Chinese locales get the Chinese artwork, all others the English one
    private void setJoinButtonImage(ImageView view, int chinaImage, int enImage) {
        if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            view.setImageResource(chinaImage);
        }
        else {
            view.setImageResource(enImage);
        }
    }

    @OnClick(R.id.festivalmainpage)
    public void jionMatch() {
        // Published results are checked first, so a user who is not logged in can still open them.
        if (hasResult) {
            Log.e(logTag, "result--" + hasResult);
            Intent intent = new Intent(this, MatchResultActivity.class);
            intent.putExtra("classname1", className1);
            intent.putExtra("classname2", className2);
            startActivity(intent);
        }
        else {
            if (AccountManager.getInstance().isLoggedIn()) {
                if (hasJoined) {
                    Intent intent = new Intent(this, MatchSignUpActivity.class);
                    // This extra is true on every path that reaches it, since the branch requires
                    // hasJoined.
                    intent.putExtra("hasjoin", hasJoined);
                    startActivity(intent);
                }
                else {
                    // Logged in but not signed up: the rules screen opens with from set to "join"
                    // and the match rule from the intent, sliding in from the bottom.
                    Intent intent = new Intent(this, RuleAndTeacherActivity.class);
                    intent.putExtra("from", "join");
                    intent.putExtra("matchrule", matchRule);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_bottom_in, 0);
                }
            }
            else {
                // Without a login, the app's internal login route is opened; the resume fetch
                // after returning re-evaluates the flags.
                navigate("amaze://login");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the form found by the last successful resume fetch, or null if it saw no sign-up.
        getAppComponent().post(new FormEvent(this, form));
    }

    @OnClick(R.id.close)
    public void closePage() {
        finish();
    }

    @Subscribe
    public void receiveAdapter(MainListEvent event) {
        if (mlistView != null) {
            Log.e(logTag, "receive set adapter");
            mlistView.setAdapter(event.getAdapter());
        }
    }
}
