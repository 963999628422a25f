/*
 * Connects an EditVideoInfoActivity to its layout. The constructor stores six views in the target:
 * the cover, the FlowLayout of tags, the tag hint, the title and summary editors and a count text.
 * It also attaches click handlers that call editSummary, selectTags and changeCover. unbind nulls
 * those fields, detaches the three listeners and drops the target, and it throws
 * IllegalStateException if it is called again.
 */
package com.selnevo.amaze.module.upload;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

import org.apmem.tools.layouts.FlowLayout;

public class EditVideoInfoActivityUnbinder<T extends EditVideoInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Held, like tagAreaView and changeCoverView, only so unbind can detach its listener later.
   */
  private View summaryItemView;

  private View tagAreaView;

  private View changeCoverView;

  public EditVideoInfoActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.coverImage = finder.findRequiredViewAsType(source, R.id.cover, "field 'coverImage'", ImageView.class);
    // The tags field must be the org.apmem FlowLayout, since the typed lookup checks the class of
    // the view it finds.
    target.tagsLayout = finder.findRequiredViewAsType(source, R.id.tags, "field 'tagsLayout'", FlowLayout.class);
    target.tagsHint = finder.findRequiredViewAsType(source, R.id.tagshint, "field 'tagsHint'", TextView.class);
    target.titleEdit = finder.findRequiredViewAsType(source, R.id.titleedit, "field 'titleEdit'", EditText.class);
    target.summaryEdit = finder.findRequiredViewAsType(source, R.id.summaryedit, "field 'summaryEdit'", EditText.class);
    target.countTextView = finder.findRequiredViewAsType(source, R.id.count, "field 'countTextView'", TextView.class);

    // The item3 row, not the summary EditText itself, receives the click that calls editSummary.
    summaryItemView = finder.findRequiredView(source, R.id.item3, "method 'editSummary'");
    summaryItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.editSummary();
      }
    });

    tagAreaView = finder.findRequiredView(source, R.id.tagarea, "method 'selectTags'");
    // Each click view gets its own debouncing listener, which calls the final target captured by
    // the constructor.
    tagAreaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectTags();
      }
    });

    changeCoverView = finder.findRequiredView(source, R.id.btnchangecover, "method 'changeCover'");
    changeCoverView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeCover();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guarding here means a second unbind fails before any listener or field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverImage = null;
    target.tagsLayout = null;
    target.tagsHint = null;
    target.titleEdit = null;
    target.summaryEdit = null;
    target.countTextView = null;
    // Listeners come off before the view references are cleared, so no click can reach the target
    // after unbind.
    summaryItemView.setOnClickListener(null);
    summaryItemView = null;
    tagAreaView.setOnClickListener(null);
    tagAreaView = null;
    changeCoverView.setOnClickListener(null);
    changeCoverView = null;

    this.target = null;
  }
}
