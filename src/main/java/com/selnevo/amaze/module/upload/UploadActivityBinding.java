/*
 * Butter Knife view binding for UploadActivity. The constructor fills the activity's progress,
 * percent, finish-time, title and two state-panel fields from source, then wires six buttons to
 * activity methods through debouncing click listeners. The button views are kept in private fields
 * only so that unbind() can detach those listeners, after which the binding holds no references.
 */
package com.selnevo.amaze.module.upload;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.selnevo.amaze.R;

public class UploadActivityBinding<T extends UploadActivity> implements Unbinder {
  protected T target;

  private View completeButton;
  private View cancelButton;
  private View shareWeixinButton;
  private View sharePyqButton;
  private View shareWeiboButton;
  private View shareQqButton;

  public UploadActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", DonutProgress.class);
    target.percentView = finder.findRequiredViewAsType(source, R.id.percent, "field 'percentView'", TextView.class);
    target.finishTimeView = finder.findRequiredViewAsType(source, R.id.finishtime, "field 'finishTimeView'", TextView.class);
    // uploadingView and completeView are looked up as plain View, so any view type with these ids
    // satisfies the binding.
    target.uploadingView = finder.findRequiredView(source, R.id.uploading, "field 'uploadingView'");
    target.completeView = finder.findRequiredView(source, R.id.complete, "field 'completeView'");
    target.videoTitle = finder.findRequiredViewAsType(source, R.id.videotitle, "field 'videoTitle'", TextView.class);

    // The description names the bound method rather than a field; Butter Knife puts it in the
    // exception message when the id is missing.
    completeButton = finder.findRequiredView(source, R.id.completebutton, "method 'complete'");
    // DebouncingOnClickListener drops repeat clicks that arrive before its re-enable post runs, so
    // a quick double tap normally reaches complete() only once.
    completeButton.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.complete();
      }
    });

    cancelButton = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelButton.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.cancel();
      }
    });

    shareWeixinButton = finder.findRequiredView(source, R.id.sharewx, "method 'shareWeixin'");
    shareWeixinButton.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.shareWeixin();
      }
    });

    sharePyqButton = finder.findRequiredView(source, R.id.sharepyq, "method 'sharePenyouquan'");
    sharePyqButton.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.sharePenyouquan();
      }
    });

    shareWeiboButton = finder.findRequiredView(source, R.id.sharewb, "method 'shareWeibo'");
    shareWeiboButton.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.shareWeibo();
      }
    });

    shareQqButton = finder.findRequiredView(source, R.id.shareqq, "method 'shareQQ'");
    shareQqButton.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View view) {
        target.shareQQ();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(), after which the button fields are already null and the
    // calls below would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.percentView = null;
    target.finishTimeView = null;
    target.uploadingView = null;
    target.completeView = null;
    target.videoTitle = null;
    // Each anonymous listener holds the final target, so clearing them keeps the views from
    // holding the activity after unbind().
    completeButton.setOnClickListener(null);
    completeButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    shareWeixinButton.setOnClickListener(null);
    shareWeixinButton = null;
    sharePyqButton.setOnClickListener(null);
    sharePyqButton = null;
    shareWeiboButton.setOnClickListener(null);
    shareWeiboButton = null;
    shareQqButton.setOnClickListener(null);
    shareQqButton = null;

    this.target = null;
  }
}
