/*
 * Builds a search entry screen with a text box with live suggestions, three grids and a suggestion
 * list. Typing posts UpdateSuggestEvent, and item clicks post SearchSuggestClickedEvent tagged
 * with the list they came from. Both the Enter key and GoSearchEvent reach goSearchActivity, which
 * checks the query, saves it to history and navigates to the results URI. The list adapters are
 * not set here; they arrive through SearchAdapterEvent.
 */
package com.selnevo.amaze.module.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.common.Dialogs;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.BaseFragment;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.search.HistoryRepository;
import com.selnevo.amaze.module.search.event.GoSearchEvent;
import com.selnevo.amaze.module.search.event.SearchAdapterEvent;
import com.selnevo.amaze.module.search.event.SearchSuggestClickedEvent;
import com.selnevo.amaze.module.search.event.UpdateHistoryEvent;
import com.selnevo.amaze.module.search.event.UpdateSuggestEvent;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public
class SearchFragment extends BaseFragment {
    @BindView(R.id.searchitems) GridView searchGridView;
    @BindView(R.id.searchtext) EditText searchText;
    @BindView(R.id.useritems) GridView userGridView;
    @BindView(R.id.historyitems) GridView historyGridView;
    @BindView(R.id.suggest) ListView suggestListView;
    @BindView(R.id.hotsearch) View hotText;
    @BindView(R.id.hotusers) View userText;
    @BindView(R.id.clearedit) View clearEdit;
    @Nullable
    @Override
    public
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only when unregisterEvents() returns null, and the
        // method returns whatever unregisterEvents() returns after that.
        if (unregisterEvents() == null) {
            View rootView = inflater.inflate(R.layout.fragment_search, null);
            ButterKnife.bind(this, rootView);
            // The presenter receives this fragment as its host, along with the two headers and two
            // grids. No reference to it is kept here.
            new SearchPresenter(this, hotText, searchGridView, userText, userGridView);
            setContentView(rootView);
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public
                void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public
                void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty box hides the clear button and the suggestion list, and any text
                    // shows both. The event is posted in both cases, including for empty text.
                    if (s.length() == 0) {
                        clearEdit.setVisibility(View.GONE);
                        suggestListView.setVisibility(View.GONE);
                    } else {
                        clearEdit.setVisibility(View.VISIBLE);
                        suggestListView.setVisibility(View.VISIBLE);
                    }
                    getAppComponent().post(new UpdateSuggestEvent(s.toString()));
                }
                @Override
                public
                void afterTextChanged(Editable s) {
                }
            });
            searchText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public
                boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-up of Enter triggers a search, so one press searches once.
                    // Returning false lets the EditText still handle the key.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        EventFactory.createEvent("search").putParam("from", "input").putParam("keyword", searchText.getText().toString()).send();
                        goSearchActivity(new GoSearchEvent(searchText.getText().toString(), false));
                    }
                    return false;
                }
            });
            searchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public
                void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first argument tells which list was clicked: 1 for searchGridView, 2 for
                    // userGridView, 3 for historyGridView and 0 for suggestListView.
                    getAppComponent().post(new SearchSuggestClickedEvent(1, position));
                }
            });
            userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public
                void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getAppComponent().post(new SearchSuggestClickedEvent(2, position));
                }
            });
            historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public
                void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getAppComponent().post(new SearchSuggestClickedEvent(3, position));
                }
            });
            suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public
                void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getAppComponent().post(new SearchSuggestClickedEvent(0, position));
                }
            });
        }
        return unregisterEvents();
    }
    @Override
    public
    void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public
    void onResume() {
        super.onResume();
    }
    @OnClick
    public
    void clearEdit() {
        // Emptying the text fires the TextWatcher, which hides the clear button and suggestions
        // and posts an empty UpdateSuggestEvent.
        searchText.setText("");
    }
    @OnClick
    public
    void clearHistory() {
        // History is cleared only on confirm, and then UpdateHistoryEvent is posted for
        // subscribers; cancel and close change nothing.
        Dialogs.showConfirmDialog(getActivity(), null, ResourceUtils.getString(getContext(), R.string.clear_history_ask), ResourceUtils.getString(getContext(), R.string.clear_history_content), ResourceUtils.getString(getContext(), R.string.yes), ResourceUtils.getString(getContext(), R.string.cancel), new Dialogs.ConfirmDialogListener() {
            @Override
            public
            void onConfirm() {
                HistoryRepository.getInstance().clearAll();
                getAppComponent().post(new UpdateHistoryEvent());
            }
            @Override
            public
            void onCancel() {
            }
            @Override
            public
            void onClose() {
            }
        });
    }
    @OnClick
    public
    void back() {
        getActivity().finish();
    }
    @Subscribe
    public
    void goSearchActivity(GoSearchEvent event) {
        // Same rule as the results presenter: an empty query, or one where displayWidth and
        // countAsciiChars both return 1, shows a toast and stops.
        String query = StringUtils.trimLineBreaks(event.getQuery());
        if (TextUtils.isEmpty(query) || StringUtils.displayWidth(query) == 1 && StringUtils.countAsciiChars(query) == 1) {
            showToast(R.string.search_too_short);
            return;
        }
        suggestListView.setVisibility(View.GONE);
        UiUtils.hideKeyboard(searchText);
        // History is saved before navigating, with the user flag taken from the event.
        HistoryRepository.getInstance().saveQuery(query, event.isSearchUser());
        String uri = null;
        try {
            // The query is encoded once, as the other callers do. For example, "a b" becomes
            // "a+b" in the URI.
            uri = "amaze://search?query=" + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        navigate(event.isSearchUser() ? uri + "&type=1" : uri);
        // Clearing the box afterwards resets the suggestion UI through the TextWatcher.
        clearEdit();
    }
    @Subscribe
    public
    void setupAdapter(SearchAdapterEvent event) {
        // The lists stay empty until a SearchAdapterEvent is posted with their adapters.
        searchGridView.setAdapter(event.getSearchAdapter());
        userGridView.setAdapter(event.getUserAdapter());
        historyGridView.setAdapter(event.getHistoryAdapter());
        suggestListView.setAdapter(event.getSuggestAdapter());
    }
}
