/*
 * Hooks five clickable views of a MusicFestivalActivity to goFutian, goSearchChopin, goTCH, goMNY
 * and close through debounced listeners. None of these views is exposed as a target field, so the
 * private references here are the only handles this binding keeps, and unbind needs them to detach
 * the listeners.
 */
package com.selnevo.amaze.module.musicfestival;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class MusicFestivalActivityBinding<T extends MusicFestivalActivity> implements Unbinder {
  protected T target;

  private View futianButton;

  private View chopinButton;

  private View tchButton;

  private View mnyButton;

  private View closeButton;

  public MusicFestivalActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Only a method is bound, so the description names just goFutian. A missing futian id still
    // fails construction.
    view = finder.findRequiredView(source, R.id.futian, "method 'goFutian'");
    futianButton = view;
    futianButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goFutian();
      }
    });
    view = finder.findRequiredView(source, R.id.chopin, "method 'goSearchChopin'");
    chopinButton = view;
    chopinButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSearchChopin();
      }
    });
    view = finder.findRequiredView(source, R.id.tch, "method 'goTCH'");
    tchButton = view;
    tchButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goTCH();
      }
    });
    view = finder.findRequiredView(source, R.id.mny, "method 'goMNY'");
    mnyButton = view;
    mnyButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goMNY();
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    closeButton = view;
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // target is read only for this already-unbound check; there are no target fields to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    futianButton.setOnClickListener(null);
    futianButton = null;
    chopinButton.setOnClickListener(null);
    chopinButton = null;
    tchButton.setOnClickListener(null);
    tchButton = null;
    mnyButton.setOnClickListener(null);
    mnyButton = null;
    // After unbind the five views no longer forward clicks, so a late tap on close does not call
    // into the released activity.
    closeButton.setOnClickListener(null);
    closeButton = null;

    this.target = null;
  }
}
