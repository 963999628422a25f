/*
 * Binds a MatchResultActivity to its layout. Three views get a target field and also a debounced
 * click listener that forwards to close, clickChildResult or clickYoungResult. Six more views
 * (four lists, a tab layout and a tip text) are only assigned to fields. Every lookup is required,
 * so a layout that lacks any id stops construction with an exception carrying the quoted
 * description. unbind reverses all of this once: it nulls the fields, removes the listeners and
 * drops the target.
 */
package com.selnevo.amaze.module.musicfestival;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class MatchResultActivityBinding<T extends MatchResultActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the three private views mirrors a clickable target field. unbind uses them to remove
   * listeners, because it nulls the target fields first.
   */
  private View resultCloseButton;

  private View childResultButton;

  private View youngResultButton;

  public MatchResultActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.result_close, "field 'resultCloseView' and method 'close'");
    // The close view is stored as a plain View, so no type check applies to it. The two result
    // views below must pass castView as TextViews.
    target.resultCloseView = view;
    resultCloseButton = view;
    // The anonymous listener captures the final target, so this view keeps the activity reachable
    // until unbind removes the listener.
    resultCloseButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.child_result, "field 'childResultView' and method 'clickChildResult'");
    target.childResultView = finder.castView(view, R.id.child_result, "field 'childResultView'", TextView.class);
    childResultButton = view;
    childResultButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChildResult();
      }
    });
    view = finder.findRequiredView(source, R.id.young_result, "field 'youngResultView' and method 'clickYoungResult'");
    target.youngResultView = finder.castView(view, R.id.young_result, "field 'youngResultView'", TextView.class);
    youngResultButton = view;
    youngResultButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickYoungResult();
      }
    });
    // The four list views are separate ids (child_list, young_list, child_2list, young_2list), and
    // each must be a ListView or construction fails.
    target.childListView = finder.findRequiredViewAsType(source, R.id.child_list, "field 'childListView'", ListView.class);
    target.youngListView = finder.findRequiredViewAsType(source, R.id.young_list, "field 'youngListView'", ListView.class);
    target.child2ListView = finder.findRequiredViewAsType(source, R.id.child_2list, "field 'child2ListView'", ListView.class);
    target.young2ListView = finder.findRequiredViewAsType(source, R.id.young_2list, "field 'young2ListView'", ListView.class);
    target.festivalresultTabLayout = finder.findRequiredViewAsType(source, R.id.festivalresulttab, "field 'festivalresultTabLayout'", LinearLayout.class);
    target.tipTextView = finder.findRequiredViewAsType(source, R.id.tiptext, "field 'tipTextView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.resultCloseView = null;
    target.childResultView = null;
    target.youngResultView = null;
    target.childListView = null;
    target.youngListView = null;
    target.child2ListView = null;
    target.young2ListView = null;
    target.festivalresultTabLayout = null;
    target.tipTextView = null;

    // Listeners are removed after the fields are nulled. This works because the private copies
    // still point at the views.
    resultCloseButton.setOnClickListener(null);
    resultCloseButton = null;
    childResultButton.setOnClickListener(null);
    childResultButton = null;
    youngResultButton.setOnClickListener(null);
    youngResultButton = null;

    this.target = null;
  }
}
