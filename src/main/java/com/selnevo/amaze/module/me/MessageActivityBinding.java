package com.selnevo.amaze.module.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevo.amaze.R;

import butterknife.a.a_2;
import butterknife.a.b_2;

public class MessageActivityBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  private View commentView;

  private View systemView;

  public MessageActivityBinding(final T target, b_2 finder, Object source) {
    this.target = target;

    target.commentText = finder.b(source, R.id.text1, "field 'commentText'", TextView.class);
    target.commentNumber = finder.b(source, R.id.number1, "field 'commentNumber'", TextView.class);
    target.commentLine = finder.a(source, R.id.line1, "field 'commentLine'");
    target.systemText = finder.b(source, R.id.text2, "field 'systemText'", TextView.class);
    target.systemNumber = finder.b(source, R.id.number2, "field 'systemNumber'", TextView.class);
    target.systemLine = finder.a(source, R.id.line2, "field 'systemLine'");
    target.recyclerView = finder.b(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = finder.b(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    this.commentView = finder.a(source, R.id.comment, "method 'selectComment'");
    this.commentView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.selectComment();
      }
    });
    this.systemView = finder.a(source, R.id.system, "method 'selectSystem'");
    this.systemView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.selectSystem();
      }
    });
  }
}
