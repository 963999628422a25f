/*
 * Feeds the search screen. It builds grid adapters for hot words, hot users and history, adds the
 * inherited suggestion adapter, and posts all four in one SearchAdapterEvent so the view can
 * attach them. Hot lists come from SearchRepository and history from HistoryRepository, and both
 * are refreshed on each resume. Bus events trigger history reloads, suggestion fetches, and the
 * mapping of a clicked grid or list position to a GoSearchEvent. The adapters read the presenter's
 * list fields on each call, so assigning a new list and calling notifyDataSetChanged is how fresh
 * data reaches a grid.
 */
package com.selnevo.amaze.module.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.model.search.HistoryRepository;
import com.selnevo.amaze.model.models.Hot;
import com.selnevo.amaze.model.search.SearchRepository;
import com.selnevo.amaze.module.search.event.GoSearchEvent;
import com.selnevo.amaze.module.search.event.SearchAdapterEvent;
import com.selnevo.amaze.module.search.event.SearchSuggestClickedEvent;
import com.selnevo.amaze.module.search.event.UpdateHistoryEvent;
import com.selnevo.amaze.module.search.event.UpdateSuggestEvent;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.statistics.LogEvent;

import java.util.List;

public class SearchPresenter extends SuggestPresenter {
  /**
   * Each list stays null until its first load; every reader in this class checks for null before
   * indexing.
   */
  private List<String> hotWords;
  private List<String> hotUsers;
  private List<String> historyWords;
  private BaseAdapter hotWordsAdapter;
  private BaseAdapter hotUsersAdapter;
  private BaseAdapter historyAdapter;

  @Override
  public void onResume(Context context) {
    // Each resume queries the hot lists again and rereads history, so changes made while paused
    // show up.
    super.onResume(context);
    loadHotWords();
    // Passing null is fine because updateHistory never reads its argument.
    updateHistory(null);
  }

  public SearchPresenter(final LifecycleHost host, final View hotWordsTitleView, final View hotWordsMoreView, final View hotUsersTitleView, final View hotUsersMoreView) {
    super(host);
    // One event carries all four adapters, so a subscriber receives them in a single delivery.
    final SearchAdapterEvent event = new SearchAdapterEvent();

    hotWordsAdapter = new SearchGridAdapter() {

      @Override
      protected Context getContext() {
        return host.getContext2();
      }

      @Override
      protected List<String> getWords() {
        // The title and "more" views are made visible as a side effect of the adapter reading a
        // non-empty list. Nothing here hides them again, so once shown they stay visible even if a
        // later load is empty.
        if (hotWords != null && hotWords.size() > 0) {
          hotWordsTitleView.setVisibility(View.VISIBLE);
          hotWordsMoreView.setVisibility(View.VISIBLE);
        }
        return hotWords;
      }

      @Override
      protected int getMaxCount() {
        // Caps the hot-word grid at 6 cells; for example, 10 loaded words give getCount 6.
        return 6;
      }
    };
    event.setSearchAdapter(hotWordsAdapter);

    hotUsersAdapter = new SearchGridAdapter() {

      @Override
      protected Context getContext() {
        return host.getContext2();
      }

      @Override
      protected List<String> getWords() {
        if (hotUsers != null && hotUsers.size() > 0) {
          hotUsersTitleView.setVisibility(View.VISIBLE);
          hotUsersMoreView.setVisibility(View.VISIBLE);
        }
        return hotUsers;
      }

      @Override
      protected int getMaxCount() {
        return 6;
      }
    };
    event.setUserAdapter(hotUsersAdapter);

    historyAdapter = new SearchGridAdapter() {

      @Override
      protected Context getContext() {
        return host.getContext2();
      }

      @Override
      protected List<String> getWords() {
        return historyWords;
      }

      @Override
      protected int getMaxCount() {
        // The history grid shows up to 9 entries; for example, 12 stored queries give 9 cells and
        // 4 give 4.
        return 9;
      }
    };
    event.setHistoryAdapter(historyAdapter);

    // getSuggestAdapter is non-null here because SuggestPresenter's constructor, run by
    // super(host), has already created it.
    event.setSuggestAdapter(getSuggestAdapter());

    // The event is posted during construction, so only subscribers registered before this point
    // receive the adapters.
    getAppComponent().post(event);
  }

  private void loadHotWords() {
    SearchRepository.getInstance().queryHotList(new HttpUtils.ResultListener<List<Hot>>() {
      @Override
      public void onError(String message) {
        showToast(message);
      }

      @Override
      public void onSuccess(List<Hot> hots) {
        // Each Hot entry is routed by its type: 0 replaces the hot words, 1 replaces the hot
        // users, and any other type is ignored. If two entries share a type, the later one wins.
        if (hots != null) {
          for (int i = 0; i < hots.size(); ++i) {
            if (hots.get(i).getType() == 0) {
              hotWords = hots.get(i).getWords();
              if (hotWordsAdapter != null) {
                hotWordsAdapter.notifyDataSetChanged();
              }
            } else if (hots.get(i).getType() == 1) {
              hotUsers = hots.get(i).getWords();
              if (hotUsersAdapter != null) {
                hotUsersAdapter.notifyDataSetChanged();
              }
            }
          }
        }
      }
    });
  }

  @Subscribe
  public void updateHistory(UpdateHistoryEvent event) {
    // The adapter reads historyWords on every getCount and getView, so replacing the reference and
    // then notifying is enough to refresh the grid.
    historyWords = HistoryRepository.getInstance().getQueries();
    if (historyAdapter != null) {
      historyAdapter.notifyDataSetChanged();
    }
  }

  @Subscribe
  public void updateSuggest(UpdateSuggestEvent event) {
    fetchSuggest(event.getWord());
  }

  @Subscribe
  public void goSearch(SearchSuggestClickedEvent event) {
    // The event type selects the source list: 0 is suggestions, 1 hot words, 2 hot users and 3
    // history. Each branch checks position against that list's size, so a position left over from
    // an older, longer list resolves to no word.
    boolean isUser = false;
    int position = event.getPosition();
    String word = null;
    LogEvent logEvent = EventFactory.createEvent("search");
    if (event.getType() == 0 && position < getSuggestions().size()) {
      word = getSuggestions().get(position);
      logEvent.putParam("from", "suggest");
    } else if (event.getType() == 1 && hotWords != null && position < hotWords.size()) {
      word = hotWords.get(position);
      logEvent.putParam("from", "click").putParam("type", "热门搜索");
    } else if (event.getType() == 2 && hotUsers != null && position < hotUsers.size()) {
      word = hotUsers.get(position);
      logEvent.putParam("from", "click").putParam("type", "热门奇才");
      isUser = true;
    } else if (event.getType() == 3 && historyWords != null && position < historyWords.size()) {
      word = historyWords.get(position);
      logEvent.putParam("from", "click").putParam("type", "搜索历史");
      // history entries of user searches carry this prefix
      if (word.startsWith("__user__:")) {
        isUser = true;
      }
    }

    // Only a resolved word is logged and searched; an unknown type or an out-of-range position
    // does nothing. For example, the history entry "__user__:abc" is logged with its prefix, then
    // sent as GoSearchEvent("abc", true).
    if (word != null) {
      logEvent.putParam("keyword", word).send();
      // The prefix is stripped after logging, so the log keeps the raw entry while the search
      // receives the bare name.
      if (word.startsWith("__user__:")) {
        word = word.substring("__user__:".length());
      }
      getAppComponent().post(new GoSearchEvent(word, isUser));
    }
  }

  /**
   * Shared base for the three grids: subclasses supply the context, the words and a cap. getItem
   * and getItemId carry no data, so clicks are resolved by position through goSearch.
   */
  private abstract static class SearchGridAdapter extends BaseAdapter {
    private static View createItemView(Context context) {
      View view = LayoutInflater.from(context).inflate(R.layout.grid_item_button, null);
      // The inner text view is stored as the tag, so recycled cells reuse it without another
      // lookup.
      view.setTag(view.findViewById(R.id.text));
      return view;
    }

    @Override
    public int getCount() {
      int count;
      if (getWords() == null) {
        count = 0;
      } else {
        // The cap applies only when it is zero or more; for example, 4 words with cap 9 give 4,
        // and 12 words give 9.
        count = getWords().size();
        // a negative maximum means no limit
        if (getMaxCount() >= 0 && count > getMaxCount()) {
          count = getMaxCount();
        }
      }
      return count;
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = createItemView(getContext());
      }
      TextView textView = (TextView) convertView.getTag();
      // The size check guards against the list having been replaced by a shorter one after
      // getCount was read; in that case the cell keeps whatever text it had.
      if (textView != null && position < getWords().size()) {
        String word = getWords().get(position);
        // Entries carrying the user prefix are shown without it, while the stored word keeps it
        // for goSearch.
        textView.setText(word.startsWith("__user__:") ? word.substring("__user__:".length()) : word);
      }
      return convertView;
    }

    protected abstract Context getContext();

    protected abstract List<String> getWords();

    protected abstract int getMaxCount();
  }
}
