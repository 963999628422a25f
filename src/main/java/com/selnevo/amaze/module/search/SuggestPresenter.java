/*
 * Owns the suggestion list adapter, which reads straight from the shared SuggestManager singleton
 * instead of holding its own copy. fetchSuggest hands a word to the manager and refreshes the
 * adapter twice: once at once, so the loading row can appear, and again when the manager reports
 * completion. Subclasses use getSuggestions to map a clicked row back to its word.
 */
package com.selnevo.amaze.module.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.module.search.suggest.SuggestManager;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.ui.ResourceUtils;

import java.util.List;

public class SuggestPresenter extends LifecycleDelegate {
  private BaseAdapter suggestAdapter;

  public BaseAdapter getSuggestAdapter() {
    return suggestAdapter;
  }

  /**
   * Returns the manager's own list rather than a copy, so its contents change when a later query
   * clears or refills it.
   */
  public List<String> getSuggestions() {
    return SuggestManager.getInstance().getSuggestions();
  }

  public SuggestPresenter(final LifecycleHost host) {
    super(host);

    suggestAdapter = new BaseAdapter() {

      @Override
      public int getCount() {
        // one row for the loading hint while nothing has arrived yet
        if (SuggestManager.getInstance().getSuggestions().size() == 0 && SuggestManager.getInstance().isLoading()) {
          return 1;
        }
        return SuggestManager.getInstance().getSuggestions().size();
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
          // On first use the text view is looked up and stored as the tag below; later binds of a
          // recycled view read it from there.
          convertView = LayoutInflater.from(host.getContext2()).inflate(R.layout.item_suggest_view, null);
        }
        TextView textView = (TextView) convertView.getTag();
        if (textView == null) {
          textView = (TextView) convertView.findViewById(R.id.suggesttext);
          convertView.setTag(textView);
        }
        // This repeats getCount's condition, so the single placeholder row gets the gray loading
        // text. Otherwise each row shows a suggestion in white with the manager's current query
        // highlighted.
        if (SuggestManager.getInstance().getSuggestions().size() == 0 && SuggestManager.getInstance().isLoading()) {
          textView.setTextColor(ResourceUtils.getColor(host.getContext2(), R.color.textGrayBlue));
          textView.setText(R.string.loading);
        } else {
          textView.setTextColor(ResourceUtils.getColor(host.getContext2(), R.color.textWhite));
          String suggest = "";
          // If the list shrank after getCount was read, the row shows an empty string instead of
          // indexing past the end.
          if (position < SuggestManager.getInstance().getSuggestions().size()) {
            suggest = SuggestManager.getInstance().getSuggestions().get(position);
          }
          textView.setText(StringUtils.highlightKeyword(host.getContext2(), suggest, SuggestManager.getInstance().getQuery()));
        }
        return convertView;
      }
    };
  }

  public void fetchSuggest(String word) {
    SuggestManager.getInstance().requestSuggest(word, new SuggestManager.SuggestCallback() {
      @Override
      public void onDone() {
        if (suggestAdapter != null) {
          suggestAdapter.notifyDataSetChanged();
        }
      }
    });
    // This immediate refresh runs after requestSuggest has set loading, so an empty list makes
    // getCount return 1 and the loading row appears during the delay.
    if (suggestAdapter != null) {
      suggestAdapter.notifyDataSetChanged();
    }
  }

}
