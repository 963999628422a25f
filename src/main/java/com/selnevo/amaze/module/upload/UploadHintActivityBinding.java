/*
 * Butter Knife binding for UploadHintActivity that wires two buttons to copyUrl() and
 * uploadFromPhone() through debouncing click listeners and detaches them in unbind(). No activity
 * fields are assigned; the button views are held here only so unbind() can clear their listeners.
 */
package com.selnevo.amaze.module.upload;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class UploadHintActivityBinding<T extends UploadHintActivity> implements Unbinder {
  protected T target;

  private View copyButton;
  private View fromPhoneButton;

  public UploadHintActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    copyButton = finder.findRequiredView(source, R.id.copy, "method 'copyUrl'");
    copyButton.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.copyUrl();
      }
    });

    fromPhoneButton = finder.findRequiredView(source, R.id.fromphone, "method 'uploadFromPhone'");
    fromPhoneButton.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.uploadFromPhone();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws rather than dereferencing the already-nulled buttons.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    copyButton.setOnClickListener(null);
    copyButton = null;
    fromPhoneButton.setOnClickListener(null);
    fromPhoneButton = null;

    this.target = null;
  }
}
