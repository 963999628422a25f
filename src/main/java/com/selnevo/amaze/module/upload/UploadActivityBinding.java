package com.selnevo.amaze.module.upload;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.selnevo.amaze.R;

/**
 * Wires UploadActivity's progress, status and title views, and routes each button click to the
 * matching activity method.
 */
public class UploadActivityBinding<T extends UploadActivity> implements Unbinder {
  protected T target;

  private View completeButton;
  private View cancelButton;
  private View shareWeixinButton;
  private View sharePyqButton;
  private View shareWeiboButton;
  private View shareQqButton;

  public UploadActivityBinding(final T target, b_2 finder, Object source) {
    this.target = target;

    target.progressBar = finder.b(source, R.id.progress, "field 'progressBar'", DonutProgress.class);
    target.percentView = finder.b(source, R.id.percent, "field 'percentView'", TextView.class);
    target.finishTimeView = finder.b(source, R.id.finishtime, "field 'finishTimeView'", TextView.class);
    // uploadingView and completeView are looked up as plain Views, with no type given.
    target.uploadingView = finder.a(source, R.id.uploading, "field 'uploadingView'");
    target.completeView = finder.a(source, R.id.complete, "field 'completeView'");
    target.videoTitle = finder.b(source, R.id.videotitle, "field 'videoTitle'", TextView.class);

    // The button views are kept as fields of the binding, and each click calls one method on the
    // target.
    completeButton = finder.a(source, R.id.completebutton, "method 'complete'");
    completeButton.setOnClickListener(new a_2() {
      public void a(View view) {
        target.complete();
      }
    });

    cancelButton = finder.a(source, R.id.cancel, "method 'cancel'");
    cancelButton.setOnClickListener(new a_2() {
      public void a(View view) {
        target.cancel();
      }
    });

    // The four share buttons follow the same pattern, with one activity method per view id.
    shareWeixinButton = finder.a(source, R.id.sharewx, "method 'shareWeixin'");
    shareWeixinButton.setOnClickListener(new a_2() {
      public void a(View view) {
        target.shareWeixin();
      }
    });

    sharePyqButton = finder.a(source, R.id.sharepyq, "method 'sharePenyouquan'");
    sharePyqButton.setOnClickListener(new a_2() {
      public void a(View view) {
        target.sharePenyouquan();
      }
    });

    shareWeiboButton = finder.a(source, R.id.sharewb, "method 'shareWeibo'");
    shareWeiboButton.setOnClickListener(new a_2() {
      public void a(View view) {
        target.shareWeibo();
      }
    });

    shareQqButton = finder.a(source, R.id.shareqq, "method 'shareQQ'");
    shareQqButton.setOnClickListener(new a_2() {
      public void a(View view) {
        target.shareQQ();
      }
    });
  }
}
