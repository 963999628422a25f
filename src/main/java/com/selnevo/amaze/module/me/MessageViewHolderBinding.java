package com.selnevo.amaze.module.me;

import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

import butterknife.a.b_2;

public class MessageViewHolderBinding<T extends MessageActivity.ViewHolder> implements Unbinder {
  protected T target;

  public MessageViewHolderBinding(T target, b_2 finder, Object source) {
    this.target = target;

    target.avatar = finder.a(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.nickName = finder.a(source, R.id.nickname, "field 'nickName'", TextView.class);
    target.content = finder.a(source, R.id.content, "field 'content'", TextView.class);
    target.time = finder.a(source, R.id.time, "field 'time'", TextView.class);
    target.action = finder.a(source, R.id.action, "field 'action'", TextView.class);
    target.videoName = finder.a(source, R.id.videoname, "field 'videoName'", TextView.class);
    target.reply = finder.a(source, R.id.reply, "field 'reply'", TextView.class);
    target.unReadView = finder.a(source, R.id.unread);
  }
}
