/*
 * Butter Knife view binder for CommentPresenter.ViewHolder: bind passes the finder, holder and
 * source object to a CommentPresenterViewHolderBinding and returns it as the Unbinder.
 */
package com.selnevo.amaze.module.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentPresenter$ViewHolder_ViewBinder
  implements ViewBinder<CommentPresenter.ViewHolder>
{
  @Override
  public Unbinder bind(Finder paramViewFinder, CommentPresenter.ViewHolder paramViewHolder, Object paramObject)
  {
    return new CommentPresenterViewHolderBinding<>(paramViewHolder, paramViewFinder, paramObject);
  }
}
