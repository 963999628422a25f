/*
 * Shows the music festival landing screen and loads the home-page data from MasterRepository on
 * create and on every restart, keeping the rule, class names and other values in fields. The entry
 * button, goFutian, opens FestivalMainPageActivity with the rule and the first two candidates'
 * class names, so those extras are null if it is pressed before a load has succeeded. Three other
 * buttons open an in-app search link for a fixed query, and close finishes the screen.
 */
package com.selnevo.amaze.module.musicfestival;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.model.master.MasterRepository;
import com.selnevo.amaze.model.models.Form;
import com.selnevo.amaze.model.models.HomePage;
import com.selnevo.amaze.model.models.Jury;
import com.selnevo.support.framework.BaseActivity;
import com.selnevo.support.framework.network.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MusicFestivalActivity extends BaseActivity {


    private boolean loaded = false;
    private String rule;
    private String className1;
    private String className2;
    private int countdown;
    private List<Jury> juries;
    private Form form;
    private String actionString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musicfestival_main);
        ButterKnife.bind(this);

        // Despite its name, unregisterEvents starts the home-page request.
        unregisterEvents();

    }

    @OnClick
    public void goFutian() {
        registerEvents();
    }

    @OnClick
    public void goSearchChopin() {
        openSearch("肖邦国际钢琴比赛");
    }

    @OnClick
    public void goTCH() {
        openSearch("TCH15");
    }

    @OnClick
    public void goMNY() {
        openSearch("梅纽因");
    }

    /**
     * The query is URL-encoded once: "é" becomes "%C3%A9". "TCH15" passes through unchanged.
     */
    public void openSearch(String type) {
        // If encoding throws, the raw text is used.
        String query = type;
        try {
            // URLEncoder also turns spaces into '+', so "a b" becomes "a+b".
            query = URLEncoder.encode(type, "utf8");
        } catch (UnsupportedEncodingException e) {
        }
        String url = null;
        url = "amaze://search?query=" + query;
        navigate(url);
    }

    /**
     * Requests the home page. Errors show as a toast, and a null result changes nothing. The
     * candidates list needs at least two entries, since indexes 0 and 1 are read.
     */
    private void unregisterEvents() {
        MasterRepository.getInstance().getHomePage(new HttpUtils.ResultListener<HomePage>() {
            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(HomePage homePage) {
                if(homePage != null) {
                    rule = homePage.getRule();
                    countdown = homePage.getCountdown();
                    juries = homePage.getJuries();
                    form = homePage.getForm();
                    actionString = homePage.getAction_string();
                    className1 = homePage.getCandidates().get(0).getClassName();
                    className2 = homePage.getCandidates().get(1).getClassName();

                    long currentTime = new Date().getTime();
                    long d = currentTime / 1000 + countdown;
                    Date date = new Date(d * 1000l);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    onHomePageLoaded();
                }
            }
        });
    }

    /**
     * Reloads the home page whenever the screen returns after being stopped, so the fields and
     * button label reflect the latest data.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        unregisterEvents();
    }

    private void onHomePageLoaded() {
        // The home page's call to action labels the entry button.
        if (actionString != null && !actionString.equals("")) {
            ((TextView) findViewById(R.id.futian)).setText(actionString);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick
    public void close() {
        finish();
    }

    /**
     * Launches the festival main page with the last loaded rule and class names. It does not wait
     * for a load to finish.
     */
    public void registerEvents() {
        Intent intent = new Intent(MusicFestivalActivity.this, FestivalMainPageActivity.class);
        intent.putExtra("matchrule", rule);
        intent.putExtra("classname1", className1);
        intent.putExtra("classname2", className2);
        startActivity(intent);
    }
}
