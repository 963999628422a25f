/*
 * Binds the same eight row fields as the MatchResultPresenter row binding, with identical resource
 * ids, but for the holder class nested in MatchResultYoungPresenter. Both holder types therefore
 * read layouts that use the same ids. Construction assigns the fields, and unbind nulls them and
 * releases the target; there are no listeners here.
 */
package com.selnevo.amaze.module.musicfestival;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class MatchResultYoungPresenterViewHolderBinding<T extends MatchResultYoungPresenter.FestivalResultTiemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required. A missing id or a view of the wrong class aborts the constructor
   * with an exception naming the quoted field.
   */
  public MatchResultYoungPresenterViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.resultPlayerView = finder.findRequiredViewAsType(source, R.id.result_playerimage, "field 'resultPlayerView'", SimpleDraweeView.class);
    target.resultPlayerName = finder.findRequiredViewAsType(source, R.id.result_playername, "field 'resultPlayerName'", TextView.class);
    target.firstVideoCoverView = finder.findRequiredViewAsType(source, R.id.first_video_cover, "field 'firstVideoCoverView'", SimpleDraweeView.class);
    target.firstDuringView = finder.findRequiredViewAsType(source, R.id.first_during, "field 'firstDuringView'", TextView.class);
    target.secondVideoCoverView = finder.findRequiredViewAsType(source, R.id.second_video_cover, "field 'secondVideoCoverView'", SimpleDraweeView.class);
    target.secondDuringView = finder.findRequiredViewAsType(source, R.id.secondduring, "field 'secondDuringView'", TextView.class);
    target.itemTitleView = finder.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitleView'", TextView.class);
    // young_item_title keeps the field name youngeItemTitleView, so renaming either side means
    // changing this line and its unbind counterpart.
    target.youngeItemTitleView = finder.findRequiredViewAsType(source, R.id.young_item_title, "field 'youngeItemTitleView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: non-null means bound, and null means unbind has already
    // run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.resultPlayerView = null;
    target.resultPlayerName = null;
    target.firstVideoCoverView = null;
    target.firstDuringView = null;
    target.secondVideoCoverView = null;
    target.secondDuringView = null;
    target.itemTitleView = null;
    target.youngeItemTitleView = null;

    this.target = null;
  }
}
