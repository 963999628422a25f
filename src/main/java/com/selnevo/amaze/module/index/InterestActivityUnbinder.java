/*
 * Binds InterestActivity's two lists, its button and its two title views when constructed, and
 * routes the button's clicks to target.onClick(). unbind reverses every binding, including the
 * click listener, and works once; a second call throws because target is already null.
 */
package com.selnevo.amaze.module.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class InterestActivityUnbinder<T extends InterestActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the click listener after target.button has been nulled.
   */
  private View buttonView;

  public InterestActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView2 = finder.findRequiredViewAsType(source, R.id.recyclerview2, "field 'recyclerView2'", RecyclerView.class);
    View view;
    // Found as a plain View first, so one lookup serves both the cast field and the listener.
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = finder.castView(view, R.id.button, "field 'button'", Button.class);
    buttonView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables, so a fast
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.cnTitle = finder.findRequiredViewAsType(source, R.id.cntitle, "field 'cnTitle'", TextView.class);
    target.enTitle = finder.findRequiredViewAsType(source, R.id.entitle, "field 'enTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.recyclerView2 = null;
    target.button = null;
    target.cnTitle = null;
    target.enTitle = null;
    buttonView.setOnClickListener(null);
    buttonView = null;

    this.target = null;
  }
}
