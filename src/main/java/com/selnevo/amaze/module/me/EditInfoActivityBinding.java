package com.selnevo.amaze.module.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevo.amaze.R;

import butterknife.a.a_2;
import butterknife.a.b_2;

public class EditInfoActivityBinding<T extends EditInfoActivity> implements Unbinder {
  protected T target;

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

  public EditInfoActivityBinding(final T target, final b_2 finder, Object source) {
    this.target = target;

    target.maleCheckView = finder.b(source, R.id.malecheck, "field 'maleCheckView'", ImageView.class);
    target.femaleCheckView = finder.b(source, R.id.femalecheck, "field 'femaleCheckView'", ImageView.class);
    target.nickNameEdit = finder.b(source, R.id.nickname, "field 'nickNameEdit'", EditText.class);
    target.introductionEdit = finder.b(source, R.id.introduction, "field 'introductionEdit'", EditText.class);
    target.countTextView = finder.b(source, R.id.count, "field 'countTextView'", TextView.class);
    target.textMale = finder.b(source, R.id.textmale, "field 'textMale'", TextView.class);
    target.textFemale = finder.b(source, R.id.textfemale, "field 'textFemale'", TextView.class);
    View birthTextView = finder.a(source, R.id.birth, "field 'birthText' and method 'onSelectBirth'");
    target.birthText = finder.a(birthTextView, R.id.birth, "field 'birthText'", TextView.class);
    this.birthView = birthTextView;
    this.birthView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.onSelectBirth();
      }
    });
    View tag1View = finder.a(source, R.id.tag1, "field 'tagTextView1' and method 'onTagClick'");
    target.tagTextView1 = finder.a(tag1View, R.id.tag1, "field 'tagTextView1'", TextView.class);
    this.tagView1 = tag1View;
    this.tagView1.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.onTagClick((TextView) finder.a(view, "doClick", 0, "onTagClick", 0));
      }
    });
    View tag2View = finder.a(source, R.id.tag2, "field 'tagTextView2' and method 'onTagClick'");
    target.tagTextView2 = finder.a(tag2View, R.id.tag2, "field 'tagTextView2'", TextView.class);
    this.tagView2 = tag2View;
    this.tagView2.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.onTagClick((TextView) finder.a(view, "doClick", 0, "onTagClick", 0));
      }
    });
    this.introductionAreaView = finder.a(source, R.id.introductionarea, "method 'editIntroduction'");
    this.introductionAreaView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.editIntroduction();
      }
    });
    this.maleView = finder.a(source, R.id.checkmale, "method 'checkMale'");
    this.maleView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.checkMale();
      }
    });
    this.femaleView = finder.a(source, R.id.checkfemale, "method 'checkFemale'");
    this.femaleView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.checkFemale();
      }
    });
    this.tag3View = finder.a(source, R.id.tag3, "method 'onTagClick'");
    this.tag3View.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.onTagClick((TextView) finder.a(view, "doClick", 0, "onTagClick", 0));
      }
    });
    this.tag4View = finder.a(source, R.id.tag4, "method 'onTagClick'");
    this.tag4View.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.onTagClick((TextView) finder.a(view, "doClick", 0, "onTagClick", 0));
      }
    });
    this.tag5View = finder.a(source, R.id.tag5, "method 'onTagClick'");
    this.tag5View.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.onTagClick((TextView) finder.a(view, "doClick", 0, "onTagClick", 0));
      }
    });
    this.instrument1View = finder.a(source, R.id.instrument1, "method 'onInstrumentClick'");
    this.instrument1View.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.onInstrumentClick((TextView) finder.a(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    this.instrument2View = finder.a(source, R.id.instrument2, "method 'onInstrumentClick'");
    this.instrument2View.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.onInstrumentClick((TextView) finder.a(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    this.instrument3View = finder.a(source, R.id.instrument3, "method 'onInstrumentClick'");
    this.instrument3View.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.onInstrumentClick((TextView) finder.a(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    this.instrument4View = finder.a(source, R.id.instrument4, "method 'onInstrumentClick'");
    this.instrument4View.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.onInstrumentClick((TextView) finder.a(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
    this.instrument5View = finder.a(source, R.id.instrument5, "method 'onInstrumentClick'");
    this.instrument5View.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.onInstrumentClick((TextView) finder.a(view, "doClick", 0, "onInstrumentClick", 0));
      }
    });
  }
}
