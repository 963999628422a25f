package com.selnevo.amaze.module.upload;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.selnevo.amaze.R;

/**
 * Routes the copy and from-phone buttons of UploadHintActivity to copyUrl and uploadFromPhone. It
 * sets no fields on the activity.
 */
public class UploadHintActivityBinding<T extends UploadHintActivity> implements Unbinder {
  protected T target;

  private View copyButton;
  private View fromPhoneButton;

  public UploadHintActivityBinding(final T target, b_2 finder, Object source) {
    this.target = target;

    copyButton = finder.a(source, R.id.copy, "method 'copyUrl'");
    copyButton.setOnClickListener(new a_2() {
      public void a(View view) {
        target.copyUrl();
      }
    });

    fromPhoneButton = finder.a(source, R.id.fromphone, "method 'uploadFromPhone'");
    fromPhoneButton.setOnClickListener(new a_2() {
      public void a(View view) {
        target.uploadFromPhone();
      }
    });
  }
}
