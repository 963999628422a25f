package com.selnevo.amaze.module.musicfestival;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.selnevo.amaze.R;

/**
 * Binds the rule and judge screen of RuleAndTeacherActivity. Only close gets a click handler here;
 * agreeView, radioButView and radioRuleView are bound as fields with no listener set by this
 * binding.
 */
public class RuleAndTeacherActivityBinding<T extends RuleAndTeacherActivity> implements Unbinder {
  protected T target;

  private View closeButton;

  public RuleAndTeacherActivityBinding(final T target, b_2 finder, Object source) {
    this.target = target;

    View view;
    // closeView keeps the untyped View from this lookup, the same instance that receives the
    // listener.
    view = finder.a(source, R.id.close, "field 'closeView' and method 'close'");
    target.closeView = view;
    closeButton = view;
    closeButton.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.close();
      }
    });
    target.titleView = finder.b(source, R.id.title, "field 'titleView'", TextView.class);
    target.judgeIcon = finder.b(source, R.id.judgeicon, "field 'judgeIcon'", ImageView.class);
    target.judgeName = finder.b(source, R.id.judgename, "field 'judgeName'", TextView.class);
    target.judgeInfoScrollView = finder.b(source, R.id.judgeinfoScroll, "field 'judgeInfoScrollView'", ScrollView.class);
    target.judgeInfoView = finder.b(source, R.id.judgeinfo, "field 'judgeInfoView'", TextView.class);
    target.mainText = finder.b(source, R.id.myTextView, "field 'mainText'", TextView.class);
    // signupView is bound as a plain View.
    target.signupView = finder.a(source, R.id.signuplay, "field 'signupView'");
    target.radioButView = finder.b(source, R.id.radio, "field 'radioButView'", RadioButton.class);
    target.agreeView = finder.b(source, R.id.agree, "field 'agreeView'", Button.class);
    target.radioRuleView = finder.b(source, R.id.radiorule, "field 'radioRuleView'", ImageView.class);
    target.mScrollView = finder.b(source, R.id.myScrollView, "field 'mScrollView'", ScrollView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Throws on a repeat call; otherwise closeButton, already null, would fail below.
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

    // Only the one listener added in the constructor needs detaching.
    closeButton.setOnClickListener(null);
    closeButton = null;

    this.target = null;
  }
}
