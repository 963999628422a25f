/*
 * Connects a ScrollPlayActivity to its inflated layout by looking up each view by id through the
 * Finder and assigning it to the matching activity field. Unlike PlayActivityUnbinder, it attaches
 * no click listeners, so the activity wires its own behaviour. Every lookup is required: the
 * layout must contain all listed ids, and a missing id or a view of the wrong class makes
 * construction throw.
 */
package com.selnevo.amaze.module.play;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.module.play.widget.ThreePagerScrollView;

/**
 * T is bounded by ScrollPlayActivity so subclasses reuse the same lookups.
 */
public class ScrollPlayActivityUnbinder<T extends ScrollPlayActivity> implements Unbinder {
  protected T target;

  public ScrollPlayActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Four cover images are bound: the pre and next hook covers and the pre and next covers, all
    // as SimpleDraweeView.
    target.preHookCover = finder.findRequiredViewAsType(source, R.id.prehookcover, "field 'preHookCover'", SimpleDraweeView.class);
    target.nextHookCover = finder.findRequiredViewAsType(source, R.id.nexthookcover, "field 'nextHookCover'", SimpleDraweeView.class);
    target.preCover = finder.findRequiredViewAsType(source, R.id.precover, "field 'preCover'", SimpleDraweeView.class);
    target.nextCover = finder.findRequiredViewAsType(source, R.id.nextcover, "field 'nextCover'", SimpleDraweeView.class);
    target.centerVideo = finder.findRequiredViewAsType(source, R.id.centervideo, "field 'centerVideo'", ViewGroup.class);
    // The layout must place a ThreePagerScrollView under this id, because the cast is checked
    // here.
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ThreePagerScrollView.class);
    target.topScrollView = finder.findRequiredViewAsType(source, R.id.topscroll, "field 'topScrollView'", HorizontalScrollView.class);
    target.topContainer = finder.findRequiredView(source, R.id.topcontainer, "field 'topContainer'");
    target.topTabsView = finder.findRequiredViewAsType(source, R.id.toptabs, "field 'topTabsView'", ViewGroup.class);
    target.textHolder = finder.findRequiredView(source, R.id.textholder, "field 'textHolder'");
    target.centerText = finder.findRequiredViewAsType(source, R.id.centertext, "field 'centerText'", TextView.class);
    // The string names the activity field exactly as spelled, centerIamge, and appears only in the
    // error message.
    target.centerIamge = finder.findRequiredViewAsType(source, R.id.centerimage, "field 'centerIamge'", ImageView.class);
    target.infoView = finder.findRequiredView(source, R.id.info, "field 'infoView'");
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightContent = finder.findRequiredView(source, R.id.rightcontent, "field 'rightContent'");
    // The id ry_menu_item is bound as a RecyclerView into channelRecyclerView.
    target.channelRecyclerView = finder.findRequiredViewAsType(source, R.id.ry_menu_item, "field 'channelRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
