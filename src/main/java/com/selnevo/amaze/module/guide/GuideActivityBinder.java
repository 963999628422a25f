/*
 * Wires a GuideActivity to its layout through ButterKnife. The constructor finds each required
 * view in source by id and stores it in the matching field of the target. It also gives the enter
 * view a debounced click listener that calls target.enterMain. unbind undoes this: it clears every
 * field it set, detaches that listener and drops the target, so it may run once after
 * construction, and a second call throws IllegalStateException.
 */
package com.selnevo.amaze.module.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class GuideActivityBinder<T extends GuideActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here is what marks the bindings as already
   * released.
   */
  protected T target;

  /**
   * Kept apart from target.enterButton so unbind can still reach the view to remove its listener
   * after that field has been nulled.
   */
  private View enterView;

  public GuideActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup is required: if source has no view with the id, ButterKnife throws at once, and
    // the string names the field in that error. The AsType variants also fail when the view is not
    // of the given class, so a change of view type in the layout breaks here rather than later.
    target.page1 = finder.findRequiredView(source, R.id.page1, "field 'page1'");
    target.page2 = finder.findRequiredView(source, R.id.page2, "field 'page2'");
    target.page3 = finder.findRequiredView(source, R.id.page3, "field 'page3'");
    target.left1 = finder.findRequiredViewAsType(source, R.id.hereleft1, "field 'left1'", ImageView.class);
    target.left2 = finder.findRequiredViewAsType(source, R.id.hereleft2, "field 'left2'", ImageView.class);
    target.left3 = finder.findRequiredViewAsType(source, R.id.hereleft3, "field 'left3'", ImageView.class);
    target.right1 = finder.findRequiredViewAsType(source, R.id.hereright1, "field 'right1'", ImageView.class);
    target.right2 = finder.findRequiredViewAsType(source, R.id.hereright2, "field 'right2'", ImageView.class);
    target.right3 = finder.findRequiredViewAsType(source, R.id.hereright3, "field 'right3'", ImageView.class);
    target.textLeft1 = finder.findRequiredViewAsType(source, R.id.textleft1, "field 'textLeft1'", ImageView.class);
    target.textLeft2 = finder.findRequiredViewAsType(source, R.id.textleft2, "field 'textLeft2'", ImageView.class);
    target.textLeft3 = finder.findRequiredViewAsType(source, R.id.textleft3, "field 'textLeft3'", ImageView.class);
    target.textRight1 = finder.findRequiredViewAsType(source, R.id.textright1, "field 'textRight1'", ImageView.class);
    target.textRight2 = finder.findRequiredViewAsType(source, R.id.textright2, "field 'textRight2'", ImageView.class);
    target.textRight3 = finder.findRequiredViewAsType(source, R.id.textright3, "field 'textRight3'", ImageView.class);
    target.pageImage1 = finder.findRequiredViewAsType(source, R.id.pageimage1, "field 'pageImage1'", ImageView.class);
    target.pageImage2 = finder.findRequiredViewAsType(source, R.id.pageimage2, "field 'pageImage2'", ImageView.class);
    target.pageImage3 = finder.findRequiredViewAsType(source, R.id.pageimage3, "field 'pageImage3'", ImageView.class);
    target.author1 = finder.findRequiredViewAsType(source, R.id.author1, "field 'author1'", ImageView.class);
    target.author2 = finder.findRequiredViewAsType(source, R.id.author2, "field 'author2'", ImageView.class);
    target.author3 = finder.findRequiredViewAsType(source, R.id.author3, "field 'author3'", ImageView.class);
    target.videoView = finder.findRequiredViewAsType(source, R.id.video, "field 'videoView'", VideoView.class);
    target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    // One view serves both as a field and as a click target, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.enter, "field 'enterButton' and method 'enterMain'");
    target.enterButton = view;
    enterView = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled, so
    // a quick double tap runs enterMain once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.enterMain();
      }
    });
    target.circle1 = finder.findRequiredView(source, R.id.circle1, "field 'circle1'");
    target.circle2 = finder.findRequiredView(source, R.id.circle2, "field 'circle2'");
    target.circle3 = finder.findRequiredView(source, R.id.circle3, "field 'circle3'");
    target.circle4 = finder.findRequiredView(source, R.id.circle4, "field 'circle4'");
    target.logoView = finder.findRequiredView(source, R.id.logo, "field 'logoView'");
  }

  @Override
  public void unbind() {
    // Copying the field into a local lets the null check act as the guard against a second unbind.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.page1 = null;
    target.page2 = null;
    target.page3 = null;
    target.left1 = null;
    target.left2 = null;
    target.left3 = null;
    target.right1 = null;
    target.right2 = null;
    target.right3 = null;
    target.textLeft1 = null;
    target.textLeft2 = null;
    target.textLeft3 = null;
    target.textRight1 = null;
    target.textRight2 = null;
    target.textRight3 = null;
    target.pageImage1 = null;
    target.pageImage2 = null;
    target.pageImage3 = null;
    target.author1 = null;
    target.author2 = null;
    target.author3 = null;
    target.videoView = null;
    target.root = null;
    target.enterButton = null;
    target.circle1 = null;
    target.circle2 = null;
    target.circle3 = null;
    target.circle4 = null;
    target.logoView = null;

    // The anonymous listener captures target, so removing it cuts the view's reference back to the
    // activity.
    enterView.setOnClickListener(null);
    enterView = null;

    this.target = null;
  }
}
