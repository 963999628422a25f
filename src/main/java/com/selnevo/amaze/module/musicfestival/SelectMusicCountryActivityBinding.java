/*
 * Binds a SelectMusicCountryActivity to its layout: views for choosing Chinese or foreign music,
 * views for choosing a new or existing video, a go-back control and a title. Six views receive
 * debounced listeners that forward to close, selectChinese, recordVideo, selectNewVideo,
 * selectExistVideo and goBack, and each of them is also cast and stored in a target field. Seven
 * more views are stored without listeners. unbind, allowed once, nulls all thirteen fields and
 * then detaches the six listeners through the private copies.
 */
package com.selnevo.amaze.module.musicfestival;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class SelectMusicCountryActivityBinding<T extends SelectMusicCountryActivity> implements Unbinder {
  protected T target;

  /**
   * There is one private copy per clickable view. unbind relies on these because it nulls the
   * target fields first.
   */
  private View closeButton;

  private View selectChineseButton;

  private View selectForeignButton;

  private View selectNewButton;

  private View selectExistButton;

  private View goBackButton;

  public SelectMusicCountryActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'closeView' and method 'close'");
    // close must be a Button here. select_chinese, select_foreign, select_new and select_exisit
    // must be ImageViews, and goback a TextView; castView fails construction on any mismatch.
    target.closeView = finder.castView(view, R.id.close, "field 'closeView'", Button.class);
    closeButton = view;
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.select_chinese, "field 'selectChinaView' and method 'selectChinese'");
    target.selectChinaView = finder.castView(view, R.id.select_chinese, "field 'selectChinaView'", ImageView.class);
    selectChineseButton = view;
    selectChineseButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectChinese();
      }
    });
    // Clicks on select_foreign call recordVideo. If the id is missing, the exception message names
    // both the field and that method.
    view = finder.findRequiredView(source, R.id.select_foreign, "field 'selectForeignView' and method 'recordVideo'");
    target.selectForeignView = finder.castView(view, R.id.select_foreign, "field 'selectForeignView'", ImageView.class);
    selectForeignButton = view;
    selectForeignButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recordVideo();
      }
    });
    // chinavediotext and foreignvideotext are plain TextViews with no listener, so tapping the
    // label does not trigger a choice.
    target.chinaTextView = finder.findRequiredViewAsType(source, R.id.chinavediotext, "field 'chinaTextView'", TextView.class);
    target.foreignTextView = finder.findRequiredViewAsType(source, R.id.foreignvideotext, "field 'foreignTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.select_new, "field 'selectNewView' and method 'selectNewVideo'");
    target.selectNewView = finder.castView(view, R.id.select_new, "field 'selectNewView'", ImageView.class);
    selectNewButton = view;
    selectNewButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectNewVideo();
      }
    });
    // The resource id is spelled select_exisit, and the layout must use that exact name.
    view = finder.findRequiredView(source, R.id.select_exisit, "field 'selectExistView' and method 'selectExistVideo'");
    target.selectExistView = finder.castView(view, R.id.select_exisit, "field 'selectExistView'", ImageView.class);
    selectExistButton = view;
    selectExistButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectExistVideo();
      }
    });
    target.newVideoText = finder.findRequiredViewAsType(source, R.id.newvediotext, "field 'newVideoText'", TextView.class);
    target.existVideoText = finder.findRequiredViewAsType(source, R.id.existvideotext, "field 'existVideoText'", TextView.class);
    // goback is both a field and a click target, so it is cast to TextView before the same view
    // gets the goBack listener.
    view = finder.findRequiredView(source, R.id.goback, "field 'goBackView' and method 'goBack'");
    target.goBackView = finder.castView(view, R.id.goback, "field 'goBackView'", TextView.class);
    goBackButton = view;
    goBackButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    // sel_video and sel_video_text are plain Views, so any view class satisfies them.
    // title_sel_music must be a TextView.
    target.selVideoView = finder.findRequiredView(source, R.id.sel_video, "field 'selVideoView'");
    target.selVideoTextView = finder.findRequiredView(source, R.id.sel_video_text, "field 'selVideoTextView'");
    target.selMusicTitle = finder.findRequiredViewAsType(source, R.id.title_sel_music, "field 'selMusicTitle'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Fails on a second call, before any private view, now null, would be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeView = null;
    target.selectChinaView = null;
    target.selectForeignView = null;
    target.chinaTextView = null;
    target.foreignTextView = null;
    target.selectNewView = null;
    target.selectExistView = null;
    target.newVideoText = null;
    target.existVideoText = null;
    target.goBackView = null;
    target.selVideoView = null;
    target.selVideoTextView = null;
    target.selMusicTitle = null;

    // Each listener removal releases the captured target from that view. The six removals are
    // independent of each other, so their order does not matter.
    closeButton.setOnClickListener(null);
    closeButton = null;
    selectChineseButton.setOnClickListener(null);
    selectChineseButton = null;
    selectForeignButton.setOnClickListener(null);
    selectForeignButton = null;
    selectNewButton.setOnClickListener(null);
    selectNewButton = null;
    selectExistButton.setOnClickListener(null);
    selectExistButton = null;
    goBackButton.setOnClickListener(null);
    goBackButton = null;

    this.target = null;
  }
}
