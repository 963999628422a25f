/*
 * Lets ButterKnife bind a MessageActivity.ViewHolder by returning a new MessageViewHolderBinding
 * built from the target, finder and source; that object is the Unbinder.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageActivity$ViewHolder_ViewBinder
    implements ViewBinder<MessageActivity.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final MessageActivity.ViewHolder target, Object source) {
    return new MessageViewHolderBinding<>(target, finder, source);
  }
}
