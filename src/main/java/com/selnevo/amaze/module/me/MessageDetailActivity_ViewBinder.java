/*
 * Lets ButterKnife bind a MessageDetailActivity by returning a new MessageDetailActivityBinding
 * built from the target, finder and source.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageDetailActivity_ViewBinder implements ViewBinder<MessageDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, final MessageDetailActivity target, Object source) {
    return new MessageDetailActivityBinding<>(target, finder, source);
  }
}
