/*
 * Binds the complete-info screen's views and click handlers onto a CompleteInfoActivity, then
 * releases them again. The constructor looks up each view by id in source, stores the typed ones
 * in the activity's package-visible fields, and attaches a debounced click listener that calls
 * back into the activity. Every view that gets a listener is also kept in a private field here, so
 * unbind can detach it later even when the activity has no field for it. Construct once, then call
 * unbind at most once; a second unbind throws.
 */
package com.selnevo.amaze.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

// Generated code from Butter Knife. Do not modify!
public class CompleteInfoActivityUnbinder<T extends CompleteInfoActivity> implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and nulled at the end of unbind, and
   * that null is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these fields keeps a view that carries a listener, so unbind can remove it. Tags 3 to
   * 5 and every instrument view exist only here, because the activity holds no field for them.
   */
  private View avatarButton;

  private View birthButton;

  private View tag1Button;

  private View tag2Button;

  private View checkMaleButton;

  private View checkFemaleButton;

  private View completeButton;

  private View tag3Button;

  private View tag4Button;

  private View tag5Button;

  private View instrument1Button;

  private View instrument2Button;

  private View instrument3Button;

  private View instrument4Button;

  private View instrument5Button;

  /**
   * finder is final because the anonymous tag and instrument listeners capture it to call
   * castParam; a captured local must be final or effectively final.
   */
  public CompleteInfoActivityUnbinder(final T target, final Finder finder, Object source) {
    this.target = target;

    View view;
    target.maleCheckView = finder.findRequiredViewAsType(source, R.id.malecheck, "field 'maleCheckView'", ImageView.class);
    target.femaleCheckView = finder.findRequiredViewAsType(source, R.id.femalecheck, "field 'femaleCheckView'", ImageView.class);
    target.textMale = finder.findRequiredViewAsType(source, R.id.textmale, "field 'textMale'", TextView.class);
    target.textFemale = finder.findRequiredViewAsType(source, R.id.textfemale, "field 'textFemale'", TextView.class);
    // A view that backs both a field and a click method is looked up once with findRequiredView.
    // castView then types it for the field, and the same untyped reference receives the listener.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'changeAvatar'");
    target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'", SimpleDraweeView.class);
    avatarButton = view;
    // The Butter Knife debounced listener collapses rapid repeat clicks, so changeAvatar is not
    // fired twice by a double tap.
    avatarButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeAvatar();
      }
    });
    target.nickNameEdit = finder.findRequiredViewAsType(source, R.id.nickname, "field 'nickNameEdit'", EditText.class);
    view = finder.findRequiredView(source, R.id.birth, "field 'birthText' and method 'onSelectBirth'");
    target.birthText = finder.castView(view, R.id.birth, "field 'birthText'", TextView.class);
    birthButton = view;
    birthButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSelectBirth();
      }
    });
    // tag1 and tag2 share onTagClick. castParam turns the clicked View into a TextView argument,
    // so the handler can tell from its parameter which tag was pressed.
    view = finder.findRequiredView(source, R.id.tag1, "field 'tagTextView1' and method 'onTagClick'");
    target.tagTextView1 = finder.castView(view, R.id.tag1, "field 'tagTextView1'", TextView.class);
    tag1Button = view;
    tag1Button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTagClick((TextView)finder.castParam(view, "doClick", 0, "onTagClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tag2, "field 'tagTextView2' and method 'onTagClick'");
    target.tagTextView2 = finder.castView(view, R.id.tag2, "field 'tagTextView2'", TextView.class);
    tag2Button = view;
    tag2Button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTagClick((TextView)finder.castParam(view, "doClick", 0, "onTagClick", 0));
      }
    });
    // These views have a click method but no field on the activity, so only the listener is
    // attached.
    view = finder.findRequiredView(source, R.id.checkmale, "method 'checkMale'");
    checkMaleButton = view;
    checkMaleButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.checkMale();
      }
    });
    view = finder.findRequiredView(source, R.id.checkfemale, "method 'checkFemale'");
    checkFemaleButton = view;
    checkFemaleButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.checkFemale();
      }
    });
    view = finder.findRequiredView(source, R.id.complete, "method 'complete'");
    completeButton = view;
    completeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.complete();
      }
    });
    // tag3 to tag5 route to the same onTagClick as tag1 and tag2. For example, a tap on tag4
    // passes the tag4 view, cast to TextView, as the argument.
    view = finder.findRequiredView(source, R.id.tag3, "method 'onTagClick'");
    tag3Button = view;
    tag3Button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTagClick((TextView)finder.castParam(view, "doClick", 0, "onTagClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tag4, "method 'onTagClick'");
    tag4Button = view;
    tag4Button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTagClick((TextView)finder.castParam(view, "doClick", 0, "onTagClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tag5, "method 'onTagClick'");
    tag5Button = view;
    tag5Button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTagClick((TextView)finder.castParam(view, "doClick", 0, "onTagClick", 0));
      }
    });
    // The five instrument views all call onInstrumentClick with the clicked view cast to TextView.
    // This is the same pattern as the tags, but with a separate handler.
    view = finder.findRequiredView(source, R.id.instrument1, "method 'onInstrumentClick'");
    instrument1Button = view;
    instrument1Button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onInstrumentClick((TextView)finder.castParam(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.instrument2, "method 'onInstrumentClick'");
    instrument2Button = view;
    instrument2Button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onInstrumentClick((TextView)finder.castParam(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.instrument3, "method 'onInstrumentClick'");
    instrument3Button = view;
    instrument3Button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onInstrumentClick((TextView)finder.castParam(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.instrument4, "method 'onInstrumentClick'");
    instrument4Button = view;
    instrument4Button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onInstrumentClick((TextView)finder.castParam(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.instrument5, "method 'onInstrumentClick'");
    instrument5Button = view;
    instrument5Button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onInstrumentClick((TextView)finder.castParam(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
  }

  /**
   * Reverses the constructor in three passes: it nulls the activity's view fields, detaches every
   * listener, then drops the private view references.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled only at the end of a successful unbind, so calling unbind a second time
    // fails here instead of dereferencing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.maleCheckView = null;
    target.femaleCheckView = null;
    target.textMale = null;
    target.textFemale = null;
    target.avatarView = null;
    target.nickNameEdit = null;
    target.birthText = null;
    target.tagTextView1 = null;
    target.tagTextView2 = null;
    // The listener is cleared before the field is nulled because the anonymous listener holds the
    // target; detaching it stops a click that arrives after unbind from reaching the activity.
    avatarButton.setOnClickListener(null);
    avatarButton = null;
    birthButton.setOnClickListener(null);
    birthButton = null;
    tag1Button.setOnClickListener(null);
    tag1Button = null;
    tag2Button.setOnClickListener(null);
    tag2Button = null;
    checkMaleButton.setOnClickListener(null);
    checkMaleButton = null;
    checkFemaleButton.setOnClickListener(null);
    checkFemaleButton = null;
    completeButton.setOnClickListener(null);
    completeButton = null;
    tag3Button.setOnClickListener(null);
    tag3Button = null;
    tag4Button.setOnClickListener(null);
    tag4Button = null;
    tag5Button.setOnClickListener(null);
    tag5Button = null;
    instrument1Button.setOnClickListener(null);
    instrument1Button = null;
    instrument2Button.setOnClickListener(null);
    instrument2Button = null;
    instrument3Button.setOnClickListener(null);
    instrument3Button = null;
    instrument4Button.setOnClickListener(null);
    instrument4Button = null;
    instrument5Button.setOnClickListener(null);
    instrument5Button = null;

    // This is done last so that the guard above stays accurate only once every release has run.
    this.target = null;
  }
}
