/*
 * Connects a MatchSignUpActivity to its form: player and guardian text inputs, male and female
 * buttons with their check images and labels, two video slots, two song inputs and three section
 * labels. Four views also get debounced click listeners that forward to identifyInfo, clickMale,
 * clickFemale and selectDate; the rest are only stored in target fields. The constructor must run
 * before the activity reads any of these fields. unbind, called once, nulls all twenty-one fields
 * and detaches the four listeners.
 */
package com.selnevo.amaze.module.musicfestival;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class MatchSignUpActivityBinding<T extends MatchSignUpActivity> implements Unbinder {
  protected T target;

  /**
   * The four private views give a handle on each clickable view that does not depend on the target
   * fields. unbind nulls those fields before it removes the listeners.
   */
  private View identifyButton;

  private View checkMaleButton;

  private View checkFemaleButton;

  private View selectDateButton;

  public MatchSignUpActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // identify and select_date are stored as plain Views with no type check. The two sex buttons
    // go through castView and must be Buttons.
    view = finder.findRequiredView(source, R.id.identify, "field 'identifyView' and method 'identifyInfo'");
    target.identifyView = view;
    identifyButton = view;
    identifyButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.identifyInfo();
      }
    });
    target.playerNameView = finder.findRequiredViewAsType(source, R.id.playername, "field 'playerNameView'", EditText.class);
    // birthday and identificate must be TextViews, while the neighbouring name, number and mail
    // inputs must be EditTexts. Changing a view's class in the layout breaks its lookup here.
    target.birthdayView = finder.findRequiredViewAsType(source, R.id.birthday, "field 'birthdayView'", TextView.class);
    target.identificateView = finder.findRequiredViewAsType(source, R.id.identificate, "field 'identificateView'", TextView.class);
    target.guardianNameView = finder.findRequiredViewAsType(source, R.id.guardianname, "field 'guardianNameView'", EditText.class);
    target.guardianNumView = finder.findRequiredViewAsType(source, R.id.guardiannum, "field 'guardianNumView'", EditText.class);
    target.guardianMailView = finder.findRequiredViewAsType(source, R.id.guardianmail, "field 'guardianMailView'", EditText.class);
    // The male and female buttons each reach the activity through their own listener. This binding
    // enforces no exclusivity between them; it only forwards each click.
    view = finder.findRequiredView(source, R.id.mfcheckmale, "field 'checkMaleBut' and method 'clickMale'");
    target.checkMaleBut = finder.castView(view, R.id.mfcheckmale, "field 'checkMaleBut'", Button.class);
    checkMaleButton = view;
    checkMaleButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMale();
      }
    });
    view = finder.findRequiredView(source, R.id.mfcheckfemale, "field 'checkFemaleBut' and method 'clickFemale'");
    target.checkFemaleBut = finder.castView(view, R.id.mfcheckfemale, "field 'checkFemaleBut'", Button.class);
    checkFemaleButton = view;
    checkFemaleButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFemale();
      }
    });
    target.maleCheckView = finder.findRequiredViewAsType(source, R.id.mfmalecheck, "field 'maleCheckView'", ImageView.class);
    target.femaleCheckView = finder.findRequiredViewAsType(source, R.id.mffemalecheck, "field 'femaleCheckView'", ImageView.class);
    target.maleTextView = finder.findRequiredViewAsType(source, R.id.male_text, "field 'maleTextView'", TextView.class);
    target.femaleTextView = finder.findRequiredViewAsType(source, R.id.female_text, "field 'femaleTextView'", TextView.class);
    // The two video slots are bound as plain Views, so any view class satisfies matchvideoone and
    // matchvideotwo.
    target.matchVideoOneView = finder.findRequiredView(source, R.id.matchvideoone, "field 'matchVideoOneView'");
    target.matchVideoTwoView = finder.findRequiredView(source, R.id.matchvideotwo, "field 'matchVideoTwoView'");
    view = finder.findRequiredView(source, R.id.select_date, "field 'selectDateView' and method 'selectDate'");
    target.selectDateView = view;
    selectDateButton = view;
    selectDateButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDate();
      }
    });
    // The song inputs use the underscore field names song_1View and song_2View. Renaming them in
    // the activity requires changing these assignments and their unbind lines.
    target.song_1View = finder.findRequiredViewAsType(source, R.id.song_1, "field 'song_1View'", EditText.class);
    target.song_2View = finder.findRequiredViewAsType(source, R.id.song_2, "field 'song_2View'", EditText.class);
    target.matchClassView = finder.findRequiredViewAsType(source, R.id.match_item, "field 'matchClassView'", TextView.class);
    target.palyerInfoView = finder.findRequiredViewAsType(source, R.id.player_info, "field 'palyerInfoView'", TextView.class);
    target.guardianInfoView = finder.findRequiredViewAsType(source, R.id.guardian_info, "field 'guardianInfoView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws here, before listener removal could dereference the private views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.identifyView = null;
    target.playerNameView = null;
    target.birthdayView = null;
    target.identificateView = null;
    target.guardianNameView = null;
    target.guardianNumView = null;
    target.guardianMailView = null;
    target.checkMaleBut = null;
    target.checkFemaleBut = null;
    target.maleCheckView = null;
    target.femaleCheckView = null;
    target.maleTextView = null;
    target.femaleTextView = null;
    target.matchVideoOneView = null;
    target.matchVideoTwoView = null;
    target.selectDateView = null;
    target.song_1View = null;
    target.song_2View = null;
    target.matchClassView = null;
    target.palyerInfoView = null;
    target.guardianInfoView = null;

    // Removing each listener drops the view's reference to the captured activity, so a view that
    // outlives the activity no longer keeps it reachable.
    identifyButton.setOnClickListener(null);
    identifyButton = null;
    checkMaleButton.setOnClickListener(null);
    checkMaleButton = null;
    checkFemaleButton.setOnClickListener(null);
    checkFemaleButton = null;
    selectDateButton.setOnClickListener(null);
    selectDateButton = null;

    this.target = null;
  }
}
