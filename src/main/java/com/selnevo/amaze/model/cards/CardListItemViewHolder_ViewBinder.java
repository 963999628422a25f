/*
 * Connects CardListItemViewHolder to its binder by returning a new CardListItemUnbinder for each
 * bind call.
 */
package com.selnevo.amaze.model.cards;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CardListItemViewHolder_ViewBinder implements ViewBinder<CardListItemViewHolder> {
  @Override
  public Unbinder bind(final Finder finder,
      final CardListItemViewHolder target, Object source) {
    // The returned Unbinder must be kept so that unbind() can later clear the holder's fields.
    return new CardListItemUnbinder<>(target, finder, source);
  }
}
