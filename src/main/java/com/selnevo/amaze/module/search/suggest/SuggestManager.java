/*
 * A process-wide singleton that debounces suggestion requests, queries SearchRepository for the
 * latest word, and holds the results, the query they belong to and a loading flag for adapters to
 * read. requestSuggest schedules querySuggestions 500 ms later, replacing any pending request.
 * querySuggestions answers locally, without a network call, for an empty word, a repeat of the
 * current query, or a word extending a prefix that returned nothing. Whether a request is answered
 * locally, by error or by success, its callback fires.
 */
package com.selnevo.amaze.module.search.suggest;

import android.os.Handler;
import android.text.TextUtils;

import com.selnevo.amaze.model.models.Suggestion;
import com.selnevo.amaze.model.search.SearchRepository;
import com.selnevo.support.framework.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestManager {
  private volatile static SuggestManager instance;

  /**
   * A Handler created without a Looper binds to the calling thread's looper, so the first
   * getInstance call must come from a thread that has one; the delayed queries then run on that
   * thread.
   */
  private Handler handler = new Handler();
  private boolean loading;
  /**
   * Holds the last word for which the server returned no suggestions. It is only ever replaced by
   * a later empty result, never cleared.
   */
  private String emptyPrefix = null;
  private String query = null;
  private List<String> suggestions = new ArrayList<>();

  public static SuggestManager getInstance() {
    if (instance == null) {
      synchronized (SuggestManager.class) {
        if (instance == null) {
          instance = new SuggestManager();
        }
      }
    }
    return instance;
  }

  private SuggestManager() {
  }

  public boolean isLoading() {
    return loading;
  }

  public List<String> getSuggestions() {
    return suggestions;
  }

  public String getQuery() {
    return query;
  }

  public void requestSuggest(final String word, final SuggestCallback callback) {
    // only the last request within the delay is sent
    handler.removeCallbacksAndMessages(null);
    // Loading is set before the delay so adapters can show the loading row during the wait.
    loading = true;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        querySuggestions(word, callback);
      }
    }, 500);
  }

  private void querySuggestions(final String word, final SuggestCallback callback) {
    if (TextUtils.isEmpty(word)) {
      loading = false;
      query = null;
      suggestions.clear();
      if (callback != null) {
        callback.onDone();
      }
      return;
    }

    // When the word equals the current query, the existing results are kept and nothing is
    // fetched.
    if (query != null && query.equals(word)) {
      loading = false;
      if (callback != null) {
        callback.onDone();
      }
      return;
    }

    // words extending a prefix without suggestions are not queried
    if (emptyPrefix != null && word.startsWith(emptyPrefix)) {
      // For example, once "xyz" has returned nothing, "xyzw" is answered here and the current list
      // is left as it was.
      loading = false;
      if (callback != null) {
        callback.onDone();
      }
      return;
    }

    // The query is recorded before the request is sent, so the response can be matched against it.
    query = word;
    suggestions.clear();
    SearchRepository.getInstance().querySuggest(query, new HttpUtils.ResultListener<Suggestion>() {
      @Override
      public void onError(String s) {
        loading = false;
        // The query is cleared only if it is still this word, so a failure does not erase a newer
        // query.
        if (word.equals(query)) {
          query = null;
        }
        if (callback != null) {
          callback.onDone();
        }
      }

      @Override
      public void onSuccess(Suggestion suggestion) {
        loading = false;
        // A response is applied only when its word equals the current query; a late reply for an
        // older word is dropped, though the callback still fires.
        if (query != null && suggestion != null && suggestion.getWord() != null && query.equals(suggestion.getWord())) {
          suggestions.clear();
          for (int i = 0; i < suggestion.getSuggestions().size(); ++i) {
            suggestions.add(suggestion.getSuggestions().get(i));
          }
          // An empty result records its word as a prefix that later, longer words skip.
          if (suggestions.size() == 0) {
            emptyPrefix = suggestion.getWord();
          }
        }
        if (callback != null) {
          callback.onDone();
        }
      }
    });
  }

  public interface SuggestCallback {
    void onDone();
  }
}
