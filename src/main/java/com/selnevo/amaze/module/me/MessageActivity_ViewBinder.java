/*
 * Lets ButterKnife bind a MessageActivity by returning a new MessageActivityBinding built from the
 * target, finder and source.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageActivity_ViewBinder implements ViewBinder<MessageActivity> {
  @Override
  public Unbinder bind(Finder finder, final MessageActivity target, Object source) {
    return new MessageActivityBinding<>(target, finder, source);
  }
}
