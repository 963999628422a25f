/*
 * Wires FeedbackActivity's views. The constructor looks up the email and message fields by id,
 * assigns them straight into the activity, and attaches a debounced click listener to the message
 * area that calls editMessage. unbind reverses each step and clears the target, so it can succeed
 * only once; a second call throws IllegalStateException.
 */
package com.selnevo.amaze.module.feedback;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class FeedbackActivityUnbinder<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View messageAreaView;

  public FeedbackActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.emailEdit = finder.findRequiredViewAsType(source, R.id.email, "field 'emailEdit'", EditText.class);
    target.messageEdit = finder.findRequiredViewAsType(source, R.id.message, "field 'messageEdit'", EditText.class);
    // The message area view is kept only so unbind can detach its listener.
    view = finder.findRequiredView(source, R.id.messagearea, "method 'editMessage'");
    messageAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editMessage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emailEdit = null;
    target.messageEdit = null;

    messageAreaView.setOnClickListener(null);
    messageAreaView = null;

    this.target = null;
  }
}
