/*
 * Binds a RuleAndTeacherActivity to its layout: a close view with a debounced listener that calls
 * close, plus eleven more views. These are a title, a judge icon, a judge name, judge info text in
 * its own scroll view, a main text in a second scroll view, a sign-up area, a radio button, an
 * agree button and a rule image. Only the close view forwards clicks; this binding attaches no
 * handlers to the radio, agree or rule views.
 */
package com.selnevo.amaze.module.musicfestival;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class RuleAndTeacherActivityBinding<T extends RuleAndTeacherActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the close view so unbind can remove its listener after target.closeView has been nulled.
   */
  private View closeButton;

  public RuleAndTeacherActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'closeView' and method 'close'");
    target.closeView = view;
    closeButton = view;
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.titleView = finder.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.judgeIcon = finder.findRequiredViewAsType(source, R.id.judgeicon, "field 'judgeIcon'", ImageView.class);
    target.judgeName = finder.findRequiredViewAsType(source, R.id.judgename, "field 'judgeName'", TextView.class);
    // judgeinfoScroll and myScrollView must both be ScrollViews. judgeinfo and myTextView are
    // looked up separately as TextViews, so each text and its scroll container need distinct ids.
    target.judgeInfoScrollView = finder.findRequiredViewAsType(source, R.id.judgeinfoScroll, "field 'judgeInfoScrollView'", ScrollView.class);
    target.judgeInfoView = finder.findRequiredViewAsType(source, R.id.judgeinfo, "field 'judgeInfoView'", TextView.class);
    target.mainText = finder.findRequiredViewAsType(source, R.id.myTextView, "field 'mainText'", TextView.class);
    // signuplay is stored as a plain View, so any view class satisfies it in the layout.
    target.signupView = finder.findRequiredView(source, R.id.signuplay, "field 'signupView'");
    target.radioButView = finder.findRequiredViewAsType(source, R.id.radio, "field 'radioButView'", RadioButton.class);
    // radio must be a RadioButton and agree a Button. A mismatch in the layout aborts construction
    // with the quoted field name.
    target.agreeView = finder.findRequiredViewAsType(source, R.id.agree, "field 'agreeView'", Button.class);
    target.radioRuleView = finder.findRequiredViewAsType(source, R.id.radiorule, "field 'radioRuleView'", ImageView.class);
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.myScrollView, "field 'mScrollView'", ScrollView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeView = null;
    target.titleView = null;
    target.judgeIcon = null;
    target.judgeName = null;
    target.judgeInfoScrollView = null;
    target.judgeInfoView = null;
    target.mainText = null;
    target.signupView = null;
    target.radioButView = null;
    target.agreeView = null;
    target.radioRuleView = null;
    target.mScrollView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;

    this.target = null;
  }
}
