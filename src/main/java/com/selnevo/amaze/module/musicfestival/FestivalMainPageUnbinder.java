/*
 * Wires a FestivalMainPageActivity to its layout. The constructor finds each required view through
 * the Finder and stores it in the target's fields. It also attaches debounced click listeners that
 * call the target's jionMatch and closePage. unbind reverses this: it nulls those fields, detaches
 * both listeners and drops the target, so it can run only once per binding.
 */
package com.selnevo.amaze.module.musicfestival;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class FestivalMainPageUnbinder<T extends FestivalMainPageActivity> implements Unbinder {
  protected T target;

  /**
   * The join and close views are held here, apart from the target, so that unbind can remove their
   * click listeners.
   */
  private View viewJoin;

  private View viewClose;

  public FestivalMainPageUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.festivalTabLayout = finder.findRequiredViewAsType(source, R.id.festivaltab, "field 'festivalTabLayout'", LinearLayout.class);
    target.mlistView = finder.findRequiredViewAsType(source, R.id.festivalmainlistview, "field 'mlistView'", ListView.class);
    target.mrefreshLayout = finder.findRequiredViewAsType(source, R.id.festivalmainfresh, "field 'mrefreshLayout'", SwipeRefreshLayout.class);
    // The join view is looked up once and then cast, because the same view fills the joinView
    // field and also carries the click handler.
    View view = finder.findRequiredView(source, R.id.join, "field 'joinView' and method 'jionMatch'");
    target.joinView = finder.castView(view, R.id.join, "field 'joinView'", ImageView.class);
    viewJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jionMatch();
      }
    });
    target.titleView = finder.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    viewClose = finder.findRequiredView(source, R.id.close, "method 'closePage'");
    viewClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closePage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.festivalTabLayout = null;
    target.mlistView = null;
    target.mrefreshLayout = null;
    target.joinView = null;
    target.titleView = null;

    viewJoin.setOnClickListener(null);
    viewJoin = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    this.target = null;
  }
}
