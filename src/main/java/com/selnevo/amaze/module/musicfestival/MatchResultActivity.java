/*
 * Shows match results for two classes. On create it starts MatchResultYoungPresenter for the
 * second class name and MatchResultPresenter for the first, both given the podium tab tag. It then
 * fetches the home page to build one tab per podium. Four list views and a hint text form five
 * pages, and each adapter event from the bus switches to its page and sets that list's adapter.
 * Tab clicks recolour the tabs and either post TabChangedEvent and YoungResultEvent, or show a
 * podium's empty_text as a hint. The two class labels switch between the child and young list of
 * the current pair.
 */
package com.selnevo.amaze.module.musicfestival;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.master.MasterRepository;
import com.selnevo.amaze.model.models.HomePage;
import com.selnevo.amaze.model.models.Masterpodium;
import com.selnevo.amaze.module.musicfestival.event.CardAdapterEvent;
import com.selnevo.amaze.module.musicfestival.event.ChildListEvent;
import com.selnevo.amaze.module.musicfestival.event.Podium2ListEvent;
import com.selnevo.amaze.module.musicfestival.event.TabChangedEvent;
import com.selnevo.amaze.module.musicfestival.event.VideoAdapterEvent2;
import com.selnevo.amaze.module.musicfestival.event.YoungResultEvent;
import com.selnevo.support.framework.network.HttpUtils;

import java.util.List;
import com.squareup.otto.Subscribe;

public class MatchResultActivity extends BaseActivity {
    private String logTag = "MatchResultActivity";
    @BindView(R.id.childlist)
    ListView childListView;
    @BindView(R.id.childlist2)
    ListView child2ListView;
    @BindView(R.id.youngerlist)
    ListView youngListView;
    @BindView(R.id.youngerlist2)
    ListView young2ListView;
    @BindView(R.id.child_result)
    TextView childResultView;
    @BindView(R.id.young_result)
    TextView youngResultView;
    @BindView(R.id.result_close)
    View resultCloseView;
    @BindView(R.id.festivalresulttabLayout)
    LinearLayout festivalresultTabLayout;
    @BindView(R.id.tip_text)
    TextView tipTextView;
    /**
     * Podium list from the home page; the tab click handler reads its size to recolour every tab.
     */
    private List<Masterpodium> podiums;
    /**
     * Page chosen by showPage, 0 until the first call; the label handlers treat anything below 3
     * as the first list pair and 5 as hint-only.
     */
    private int currentPage;
    /**
     * These tags are compared with the podium ids set as tab tags; podiumTabTag is also handed to
     * both presenters.
     */
    private final String childTabTag = "1";
    private final String youngTabTag = "2";
    private final String podiumTabTag = "3";
    /**
     * The hint for index 1 is consulted when the tab tagged youngTabTag is clicked, and the hint
     * for index 2 when the tab tagged podiumTabTag is clicked.
     */
    private boolean hasTipOne = false;
    private boolean hasTipTwo = false;
    private String tipOneText;
    private String tipTwoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_result);
        ButterKnife.bind(this);
        String classname1 = getIntent().getStringExtra("classname1");
        String classname2 = getIntent().getStringExtra("classname2");
        new MatchResultYoungPresenter(this, classname2, podiumTabTag);
        new MatchResultPresenter(this, classname1, podiumTabTag);
        childResultView.setText(classname1 + "");
        youngResultView.setText(classname2 + "");
        // Read once and declared final so the home page callback can size the tabs.
        final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        MasterRepository.getInstance().getHomePage(new HttpUtils.ResultListener<HomePage>() {
            @Override
            public void onSuccess(HomePage homePage) {
                podiums = homePage.getMaster_podium();
                // Podiums at indexes 1 and 2 are read only when the response contains them.
                // A non-empty empty_text turns that tab into a hint-only tab.
                if (podiums.size() > 1 && podiums.get(1).getEmpty_text() != null && !podiums.get(1).getEmpty_text().equals("")) {
                    hasTipOne = true;
                    tipOneText = podiums.get(1).getEmpty_text();
                }
                if (podiums.size() > 2 && podiums.get(2).getEmpty_text() != null && !podiums.get(2).getEmpty_text().equals("")) {
                    hasTipTwo = true;
                    tipTwoText = podiums.get(2).getEmpty_text();
                }
                Log.e(logTag, "" + podiums.size());
                LinearLayout.LayoutParams rdpm =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                TextView tab;
                for (int i = 0; i < podiums.size(); i++) {
                    tab = new TextView(MatchResultActivity.this);
                    rdpm.setMargins(0, 10, 0, 10);
                    tab.setTextSize(15);
                    if (podiums.size() == 1) {
                        tab.setWidth(screenWidth);
                    }
                    if (podiums.size() == 2) {
                        tab.setWidth(screenWidth / 2);
                    }
                    if (podiums.size() == 3) {
                        tab.setWidth(screenWidth / 3);
                    }
                    if (podiums.size() > 3) {
                        // For example, 1080 pixels gives 2160 / 7 = 308 pixels per tab when more
                        // than three podiums exist.
                        tab.setWidth(screenWidth * 2 / 7);
                    }
                    tab.setGravity(Gravity.CENTER_HORIZONTAL);
                    tab.setText(podiums.get(i).getName());
                    tab.setTag(podiums.get(i).getId());
                    // The tab at index 2 starts highlighted; this is chosen by position, not by
                    // tag.
                    if (i == 2) {
                        tab.setTextColor(getResources().getColor(R.color.currenttab));
                    }
                    else {
                        tab.setTextColor(getResources().getColor(R.color.gray));
                    }
                    tab.setLayoutParams(rdpm);
                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recolours every tab by tag, relying on the layout's first children
                            // being the tabs added below.
                            for (int i = 0; i < podiums.size(); i++) {
                                TextView view =
                                        (TextView) festivalresultTabLayout.getChildAt(i);
                                String tabtag = (String) view.getTag();
                                if (tabtag.equals(v.getTag())) {
                                    view.setTextColor(getResources().getColor(R.color.currenttab));
                                }
                                else {
                                    view.setTextColor(getResources().getColor(R.color.gray));
                                }
                            }
                            // The child tab has no hint check and always asks the presenters to
                            // load its content.
                            if (v.getTag().equals(childTabTag)) {
                                getAppComponent().post(
                                        new TabChangedEvent(MatchResultActivity.this, "" + v.getTag()));
                                getAppComponent().post(
                                        new YoungResultEvent(MatchResultActivity.this, "" + v.getTag()));
                            }
                            // Tabs with an empty-text hint show the hint instead of the lists
                            if (v.getTag().equals(youngTabTag)) {
                                if (hasTipOne) {
                                    // Page 5 hides all four lists and both class labels, leaving
                                    // only the hint text.
                                    showPage(5);
                                    tipTextView.setText(tipOneText);
                                    tipTextView.setTextColor(getResources().getColor(R.color.white));
                                }
                                else {
                                    getAppComponent().post(
                                            new TabChangedEvent(MatchResultActivity.this, "" + v.getTag()));
                                    getAppComponent().post(
                                            new YoungResultEvent(MatchResultActivity.this, "" + v.getTag()));
                                }
                            }
                            if (v.getTag().equals(podiumTabTag)) {
                                if (hasTipTwo) {
                                    showPage(5);
                                    tipTextView.setText(tipTwoText);
                                    tipTextView.setTextColor(getResources().getColor(R.color.white));
                                }
                                else {
                                    getAppComponent().post(
                                            new TabChangedEvent(MatchResultActivity.this, "" + v.getTag()));
                                    getAppComponent().post(
                                            new YoungResultEvent(MatchResultActivity.this, "" + v.getTag()));
                                }
                            }
                        }
                    });
                    festivalresultTabLayout.addView(tab, i);
                }
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }
        });
    }

    @OnClick(R.id.child_result)
    public void clickChildResult() {
        // Ignored on the hint page; pages below 3 toggle the first list pair, pages 3 and 4 the
        // second.
        if (currentPage != 5) {
            Log.e(logTag, "child_result");
            childResultView.setTextColor(getResources().getColor(R.color.white));
            youngResultView.setTextColor(getResources().getColor(R.color.gray));
            if (currentPage < 3) {
                childListView.setVisibility(View.VISIBLE);
                youngListView.setVisibility(View.INVISIBLE);
            }
            else {
                child2ListView.setVisibility(View.VISIBLE);
                young2ListView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick(R.id.young_result)
    public void clickYoungResult() {
        // Mirrors clickChildResult, making the young list of the current pair visible and
        // highlighting its label.
        if (currentPage != 5) {
            Log.e(logTag, "young_result");
            childResultView.setTextColor(getResources().getColor(R.color.gray));
            youngResultView.setTextColor(getResources().getColor(R.color.white));
            if (currentPage < 3) {
                youngListView.setVisibility(View.VISIBLE);
                childListView.setVisibility(View.INVISIBLE);
            }
            else {
                young2ListView.setVisibility(View.VISIBLE);
                child2ListView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick(R.id.result_close)
    public void close() {
        Log.e(logTag, "result_close");
        finish();
    }

    // Pages 1-4 are the four result lists, page 5 is the hint text
    private void showPage(int i) {
        // Stored before the visibility changes so that the label handlers know which list pair is
        // active.
        currentPage = i;
        childListView.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
        youngListView.setVisibility(i == 2 ? View.VISIBLE : View.INVISIBLE);
        child2ListView.setVisibility(i == 3 ? View.VISIBLE : View.INVISIBLE);
        young2ListView.setVisibility(i == 4 ? View.VISIBLE : View.INVISIBLE);
        tipTextView.setVisibility(i == 5 ? View.VISIBLE : View.INVISIBLE);
        // The class labels are hidden only on page 5, since the hint replaces the list choice.
        childResultView.setVisibility(i == 5 ? View.INVISIBLE : View.VISIBLE);
        youngResultView.setVisibility(i == 5 ? View.INVISIBLE : View.VISIBLE);
    }

    @Subscribe
    public void receiveAdapter(ChildListEvent event) {
        // Tracing a ChildListEvent: showPage(1) sets currentPage to 1, then clickChildResult sees
        // 1 < 3, keeps childListView visible and whitens the child label.
        showPage(1);
        if (childListView != null) {
            childListView.setAdapter(event.getAdapter());
        }
        clickChildResult();
    }

    @Subscribe
    public void receiveYoungAdapter(VideoAdapterEvent2 event) {
        // Page 2 shows the young list of the first pair, and clickYoungResult highlights the young
        // label.
        showPage(2);
        if (youngListView != null) {
            youngListView.setAdapter(event.getAdapter());
        }
        clickYoungResult();
    }

    @Subscribe
    public void receivePodium2Adapter(Podium2ListEvent event) {
        Log.e(logTag, "receivePodium2Adapter333");
        // Here clickChildResult sees currentPage 3, which is not below 3, so it shows
        // child2ListView and hides young2ListView.
        showPage(3);
        if (child2ListView != null) {
            child2ListView.setAdapter(event.getAdapter());
        }
        clickChildResult();
    }

    @Subscribe
    public void receiveYoung2Adapter(CardAdapterEvent event) {
        // Page 4 is the second pair's young list; clickYoungResult takes its else branch because 4
        // is not below 3.
        showPage(4);
        if (young2ListView != null) {
            young2ListView.setAdapter(event.getAdapter());
        }
        clickYoungResult();
    }
}
