/*
 * Fills the view fields of a PlayListPresenter.ViewHolder from its row layout: the constructor
 * looks up nine views by id and assigns them, using the typed lookup for all but topLine, which
 * stays a plain View. No click listeners are attached. unbind sets each field back to null and
 * clears target, so calling it twice throws IllegalStateException.
 */
package com.selnevo.amaze.module.rank;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class PlayListViewHolderBinding<T extends PlayListPresenter.ViewHolder> implements Unbinder {
  protected T target;

  public PlayListViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.background = finder.findRequiredViewAsType(source, R.id.item_background, "field 'background'", SimpleDraweeView.class);
    target.timeView = finder.findRequiredViewAsType(source, R.id.item_theme, "field 'timeView'", TextView.class);
    target.contentView = finder.findRequiredViewAsType(source, R.id.item_describe, "field 'contentView'", TextView.class);
    target.tagView = finder.findRequiredViewAsType(source, R.id.play_list_item_tag, "field 'tagView'", ViewGroup.class);
    target.titleView = finder.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.playButton = finder.findRequiredViewAsType(source, R.id.playbtn, "field 'playButton'", ImageView.class);
    target.bigTitle = finder.findRequiredViewAsType(source, R.id.bigtitle, "field 'bigTitle'", TextView.class);
    target.topLine = finder.findRequiredView(source, R.id.topline, "field 'topLine'");
    target.playListBottom = finder.findRequiredViewAsType(source, R.id.play_list_bottom, "field 'playListBottom'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target becomes null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.background = null;
    target.timeView = null;
    target.contentView = null;
    target.tagView = null;
    target.titleView = null;
    target.playButton = null;
    target.bigTitle = null;
    target.topLine = null;
    target.playListBottom = null;

    this.target = null;
  }
}
