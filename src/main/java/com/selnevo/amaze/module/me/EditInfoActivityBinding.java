/*
 * Wires an EditInfoActivity to its layout. The constructor looks up each required view by id,
 * stores the typed ones in the activity's fields and attaches debounced click listeners that call
 * the activity's handlers. Views that carry a listener are also kept in this object's private
 * fields so that unbind can detach them. unbind reverses all of it and drops the target, so
 * calling it twice throws IllegalStateException. All five tag views share onTagClick and all five
 * instrument views share onInstrumentClick, and both handlers receive the clicked view as a
 * TextView.
 */
package com.selnevo.amaze.module.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevo.amaze.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class EditInfoActivityBinding<T extends EditInfoActivity> implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each private view here has a click listener and is kept only so unbind can remove it. Among
   * these, the activity itself has fields only for birth, tag1 and tag2.
   */
  private View birthView;

  private View tagView1;

  private View tagView2;

  private View maleView;

  private View femaleView;

  private View tag3View;

  private View tag4View;

  private View tag5View;

  private View introductionAreaView;

  private View instrument1View;

  private View instrument2View;

  private View instrument3View;

  private View instrument4View;

  private View instrument5View;

  /**
   * finder and target are final because the anonymous listeners capture them. Every lookup is
   * required, so construction fails if the layout lacks any of these ids.
   */
  public EditInfoActivityBinding(final T target, final Finder finder, Object source) {
    this.target = target;

    target.maleCheckView = finder.findRequiredViewAsType(source, R.id.malecheck, "field 'maleCheckView'", ImageView.class);
    target.femaleCheckView = finder.findRequiredViewAsType(source, R.id.femalecheck, "field 'femaleCheckView'", ImageView.class);
    target.nickNameEdit = finder.findRequiredViewAsType(source, R.id.nickname, "field 'nickNameEdit'", EditText.class);
    target.introductionEdit = finder.findRequiredViewAsType(source, R.id.introduction, "field 'introductionEdit'", EditText.class);
    target.countTextView = finder.findRequiredViewAsType(source, R.id.count, "field 'countTextView'", TextView.class);
    target.textMale = finder.findRequiredViewAsType(source, R.id.textmale, "field 'textMale'", TextView.class);
    target.textFemale = finder.findRequiredViewAsType(source, R.id.textfemale, "field 'textFemale'", TextView.class);
    // birth is both a field and a click target. It is looked up once as a plain View, cast to
    // TextView for birthText and kept here for listener removal, so both references point to the
    // same view. tag1 and tag2 follow the same pattern.
    View birthTextView = finder.findRequiredView(source, R.id.birth, "field 'birthText' and method 'onSelectBirth'");
    target.birthText = finder.castView(birthTextView, R.id.birth, "field 'birthText'", TextView.class);
    this.birthView = birthTextView;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches onSelectBirth once.
    this.birthView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onSelectBirth();
      }
    });
    View tag1View = finder.findRequiredView(source, R.id.tag1, "field 'tagTextView1' and method 'onTagClick'");
    target.tagTextView1 = finder.castView(tag1View, R.id.tag1, "field 'tagTextView1'", TextView.class);
    this.tagView1 = tag1View;
    this.tagView1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        // castParam turns the clicked view into the TextView that onTagClick expects. The method
        // names and indices passed in only describe the call for the error raised if the cast
        // fails.
        target.onTagClick((TextView) finder.castParam(view, "doClick", 0, "onTagClick", 0));
      }
    });
    View tag2View = finder.findRequiredView(source, R.id.tag2, "field 'tagTextView2' and method 'onTagClick'");
    target.tagTextView2 = finder.castView(tag2View, R.id.tag2, "field 'tagTextView2'", TextView.class);
    this.tagView2 = tag2View;
    this.tagView2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onTagClick((TextView) finder.castParam(view, "doClick", 0, "onTagClick", 0));
      }
    });
    // From here on the views carry only a handler and have no activity field, so this object holds
    // the only reference to them.
    this.introductionAreaView = finder.findRequiredView(source, R.id.introductionarea, "method 'editIntroduction'");
    this.introductionAreaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.editIntroduction();
      }
    });
    this.maleView = finder.findRequiredView(source, R.id.checkmale, "method 'checkMale'");
    this.maleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.checkMale();
      }
    });
    this.femaleView = finder.findRequiredView(source, R.id.checkfemale, "method 'checkFemale'");
    this.femaleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.checkFemale();
      }
    });
    // tag3 to tag5 reach the same onTagClick as tag1 and tag2 but are not stored on the activity.
    // The activity sees them only as the clicked view passed to the handler.
    this.tag3View = finder.findRequiredView(source, R.id.tag3, "method 'onTagClick'");
    this.tag3View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onTagClick((TextView) finder.castParam(view, "doClick", 0, "onTagClick", 0));
      }
    });
    this.tag4View = finder.findRequiredView(source, R.id.tag4, "method 'onTagClick'");
    this.tag4View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onTagClick((TextView) finder.castParam(view, "doClick", 0, "onTagClick", 0));
      }
    });
    this.tag5View = finder.findRequiredView(source, R.id.tag5, "method 'onTagClick'");
    this.tag5View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onTagClick((TextView) finder.castParam(view, "doClick", 0, "onTagClick", 0));
      }
    });
    // All five instrument views route to onInstrumentClick, which takes the clicked TextView as
    // its only argument.
    this.instrument1View = finder.findRequiredView(source, R.id.instrument1, "method 'onInstrumentClick'");
    this.instrument1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onInstrumentClick((TextView) finder.castParam(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    this.instrument2View = finder.findRequiredView(source, R.id.instrument2, "method 'onInstrumentClick'");
    this.instrument2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onInstrumentClick((TextView) finder.castParam(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    this.instrument3View = finder.findRequiredView(source, R.id.instrument3, "method 'onInstrumentClick'");
    this.instrument3View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onInstrumentClick((TextView) finder.castParam(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    this.instrument4View = finder.findRequiredView(source, R.id.instrument4, "method 'onInstrumentClick'");
    this.instrument4View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onInstrumentClick((TextView) finder.castParam(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    this.instrument5View = finder.findRequiredView(source, R.id.instrument5, "method 'onInstrumentClick'");
    this.instrument5View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onInstrumentClick((TextView) finder.castParam(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
  }

  /**
   * target is read and checked before anything is cleared. A second unbind therefore throws
   * instead of failing on the private views, which the first call already set to null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.maleCheckView = null;
    target.femaleCheckView = null;
    target.nickNameEdit = null;
    target.introductionEdit = null;
    target.countTextView = null;
    target.textMale = null;
    target.textFemale = null;
    target.birthText = null;
    target.tagTextView1 = null;
    target.tagTextView2 = null;
    // Each listener is removed before its reference is dropped. The listeners capture target, so a
    // view that outlives this binding would otherwise keep reaching the activity's handlers.
    birthView.setOnClickListener(null);
    birthView = null;
    tagView1.setOnClickListener(null);
    tagView1 = null;
    tagView2.setOnClickListener(null);
    tagView2 = null;
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    tag3View.setOnClickListener(null);
    tag3View = null;
    tag4View.setOnClickListener(null);
    tag4View = null;
    tag5View.setOnClickListener(null);
    tag5View = null;
    introductionAreaView.setOnClickListener(null);
    introductionAreaView = null;
    instrument1View.setOnClickListener(null);
    instrument1View = null;
    instrument2View.setOnClickListener(null);
    instrument2View = null;
    instrument3View.setOnClickListener(null);
    instrument3View = null;
    instrument4View.setOnClickListener(null);
    instrument4View = null;
    instrument5View.setOnClickListener(null);
    instrument5View = null;

    this.target = null;
  }
}
