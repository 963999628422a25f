/*
 * Connects a PlayActivity to its inflated layout. The constructor looks up each view by id through
 * the Finder and writes the typed result into the activity's fields. It then attaches debounced
 * click listeners that call the activity's addTabs, uploadVideo, goSearch, goRecommend, goRank and
 * goMe. Every lookup is required, so the layout in source must already contain all these ids when
 * the binder is built; ButterKnife's required lookups throw instead of leaving a field null.
 */
package com.selnevo.amaze.module.play;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

/**
 * T is bounded by PlayActivity so a subclass of the activity can be bound with the same lookups
 * and listeners.
 */
public class PlayActivityUnbinder<T extends PlayActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept only in this binder's private fields; the activity gets listeners
   * on them but no references.
   */
  private View add;

  private View uploadvideo;

  private View search;

  private View goRecommend;

  private View goRank;

  private View goMe;

  public PlayActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType also casts to the given class, so a view of a different type under
    // this id fails here rather than later in the activity.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.topScrollView = finder.findRequiredViewAsType(source, R.id.topscroll, "field 'topScrollView'", HorizontalScrollView.class);
    // topContainer and tabBar are looked up as plain View, with no cast.
    target.topContainer = finder.findRequiredView(source, R.id.topcontainer, "field 'topContainer'");
    target.topTabsView = finder.findRequiredViewAsType(source, R.id.toptabs, "field 'topTabsView'", ViewGroup.class);
    target.tabBar = finder.findRequiredView(source, R.id.tabbar, "field 'tabBar'");
    target.tabRecommend = finder.findRequiredViewAsType(source, R.id.tabrecommend, "field 'tabRecommend'", SimpleDraweeView.class);
    target.tabIndex = finder.findRequiredViewAsType(source, R.id.tabindex, "field 'tabIndex'", SimpleDraweeView.class);
    target.tabRank = finder.findRequiredViewAsType(source, R.id.tabrank, "field 'tabRank'", SimpleDraweeView.class);
    target.tabMe = finder.findRequiredViewAsType(source, R.id.tabme, "field 'tabMe'", SimpleDraweeView.class);
    target.countRecommend = finder.findRequiredViewAsType(source, R.id.countrecommend, "field 'countRecommend'", TextView.class);
    target.countIndex = finder.findRequiredViewAsType(source, R.id.countindex, "field 'countIndex'", TextView.class);
    target.countRank = finder.findRequiredViewAsType(source, R.id.countrank, "field 'countRank'", TextView.class);
    target.countMe = finder.findRequiredViewAsType(source, R.id.countme, "field 'countMe'", TextView.class);

    // One local is reused for each clickable view; it is stored in the matching field before its
    // listener is set.
    View view;
    view = finder.findRequiredView(source, R.id.add, "method 'addTabs'");
    add = view;
    // DebouncingOnClickListener suppresses clicks that follow a handled click in quick succession,
    // so a rapid double tap runs addTabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The final constructor parameter is captured here, not the field, so the listener calls
        // the activity it was built for.
        target.addTabs();
      }
    });
    view = finder.findRequiredView(source, R.id.tabupload, "method 'uploadVideo'");
    uploadvideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.gosearch, "method 'goSearch'");
    search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.recommend, "method 'goRecommend'");
    goRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goRecommend();
      }
    });
    view = finder.findRequiredView(source, R.id.rank, "method 'goRank'");
    goRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goRank();
      }
    });
    view = finder.findRequiredView(source, R.id.me, "method 'goMe'");
    goMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goMe();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
