/*
 * Shows search results and suggestions for a query taken from the starting Intent, and hands the
 * search work to a SearchActivityPresenter. The activity binds its views, builds the presenter
 * with those views and the query, and reports list clicks as events posted through the app
 * component. It gets its two adapters back in a SearchActivityAdapterEvent, which setupAdapter
 * handles. The no-result image depends on whether AppInfoManager reports Chinese.
 */
package com.selnevo.amaze.module.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.module.search.event.SearchActivityAdapterEvent;
import com.selnevo.amaze.module.search.event.SearchActivitySuggestClickedEvent;
import com.selnevo.amaze.module.search.event.SearchItemClickedEvent;
import com.selnevo.support.framework.info.AppInfoManager;
import com.selnevo.support.ui.ResourceUtils;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.suggestlistview)
    ListView suggestListView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.noresult)
    View noResult;
    @BindView(R.id.nosearchresult)
    ImageView noResultImageView;
    @BindView(R.id.work)
    TextView workText;
    @BindView(R.id.author)
    TextView authorText;
    @BindView(R.id.workline)
    View workLine;
    @BindView(R.id.authorline)
    View authorLine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // This must follow setContentView so that the bound IDs exist in the inflated layout.
        ButterKnife.bind(this);
        String query = this.getIntent().getStringExtra("_query");
        String type = this.getIntent().getStringExtra("_type");
        // Only a type extra equal to "user" selects author search. A missing or different value
        // means works, and the presenter gets this as 1 or 0.
        boolean author = type != null && type.equals("user");

        // The presenter is not kept in a field here. A missing query becomes an empty string.
        new SearchActivityPresenter(this, progressBar, noResult, workText, authorText,
                workLine, authorLine, query == null ? "" : query, author ? 1 : 0);
        suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The suggestions are hidden before the event is posted. The event carries only
                // the position, so the receiver must use its own suggestion data to find the item.
                hideSuggestList();
                getAppComponent().post(new SearchActivitySuggestClickedEvent(position));
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getAppComponent().post(new SearchItemClickedEvent(SearchActivity.this, position));
            }
        });

        if (AppInfoManager.getInstance().isChinese()) {
            noResultImageView.setImageResource(R.mipmap.no_search_result);
        }else{
            noResultImageView.setImageResource(R.mipmap.no_search_result_en);
        }
    }

    private void hideSuggestList() {
        suggestListView.setVisibility(View.GONE);
    }

    @Subscribe
    public void setupAdapter(SearchActivityAdapterEvent event) {
        // Neither list has an adapter until this event arrives.
        listView.setAdapter(event.getResultAdapter());
        suggestListView.setAdapter(event.getSuggestAdapter());
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    @Override
    protected String unregisterEvents() {
        String query = this.getIntent().getStringExtra("_query");
        // Returns text rather than doing any unregistering: an opening curly quote, then the query
        // or an empty string, then the search_result string.
        return "“" + (query == null ? "" : query) + ResourceUtils.getString(SearchActivity.this, R.string.search_result);
    }

}
