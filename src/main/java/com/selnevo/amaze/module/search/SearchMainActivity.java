/*
 * Hosts a SearchFragment in the content container of the activity_search_main layout.
 */
package com.selnevo.amaze.module.search;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;

public
class SearchMainActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        // On recreation the fragment manager restores the earlier fragment, so a fragment is added
        // only on a first launch, which avoids a duplicate.
        if (savedInstanceState == null) {
            SearchFragment fragment = new SearchFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }
}
