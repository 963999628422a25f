/*
 * Butter Knife view binder for DetailListActivity: bind wraps the activity, finder and source
 * object in a DetailListActivityUnbinder and returns it.
 */
package com.selnevo.amaze.module.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailListActivity_ViewBinder
  implements ViewBinder<DetailListActivity>
{
  @Override
  public Unbinder bind(Finder paramViewFinder, DetailListActivity paramDetailListActivity, Object paramObject)
  {
    return new DetailListActivityUnbinder<>(paramDetailListActivity, paramViewFinder, paramObject);
  }
}
