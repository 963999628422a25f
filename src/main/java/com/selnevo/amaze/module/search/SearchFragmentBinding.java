/*
 * Binds the search fragment's grids, suggestion list, edit text and labels onto target fields, and
 * hooks three clickable views to the target's clearEdit, clearHistory and back methods. The
 * clickable views are kept in private fields so that unbind can detach their listeners.
 * Construction must come before unbind, and unbind works at most once.
 */
package com.selnevo.amaze.module.search;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class SearchFragmentBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  /**
   * These references exist so unbind can remove listeners; the clear-history and back views have
   * no field on the target, so this class holds the only references to them.
   */
  private View clearEditView;
  private View clearHistoryView;
  private View backView;

  public SearchFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.searchGridView = finder.findRequiredViewAsType(source, R.id.searchitems, "field 'searchGridView'", GridView.class);
    target.userGridView = finder.findRequiredViewAsType(source, R.id.useritems, "field 'userGridView'", GridView.class);
    target.hotText = finder.findRequiredView(source, R.id.hotsearch, "field 'hotText'");
    target.userText = finder.findRequiredView(source, R.id.hotusers, "field 'userText'");
    target.historyGridView = finder.findRequiredViewAsType(source, R.id.historyitems, "field 'historyGridView'", GridView.class);
    target.suggestListView = finder.findRequiredViewAsType(source, R.id.suggest, "field 'suggestListView'", ListView.class);
    target.searchText = finder.findRequiredViewAsType(source, R.id.searchtext, "field 'searchText'", EditText.class);

    // One lookup fills both the target's clearEdit field and the local reference that receives the
    // listener.
    clearEditView = target.clearEdit = finder.findRequiredView(source, R.id.clearedit, "field 'clearEdit' and method 'clearEdit'");
    // DebouncingOnClickListener drops a click that follows too closely after another, so a rapid
    // double tap calls clearEdit once.
    clearEditView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearEdit();
      }
    });

    clearHistoryView = finder.findRequiredView(source, R.id.cleartext, "method 'clearHistory'");
    clearHistoryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearHistory();
      }
    });

    backView = finder.findRequiredView(source, R.id.backbtn, "method 'back'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchGridView = null;
    target.userGridView = null;
    target.hotText = null;
    target.userText = null;
    target.historyGridView = null;
    target.suggestListView = null;
    target.searchText = null;
    target.clearEdit = null;
    // Listeners are removed before the references are dropped, so the views stop calling into a
    // target whose fields are now null.
    clearEditView.setOnClickListener(null);
    clearEditView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
