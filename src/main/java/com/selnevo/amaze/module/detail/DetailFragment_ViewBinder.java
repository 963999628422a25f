/*
 * Butter Knife view binder for DetailFragment: bind wraps the fragment, finder and source object
 * in a DetailFragmentUnbinder and returns it.
 */
package com.selnevo.amaze.module.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetailFragment_ViewBinder
  implements ViewBinder<DetailFragment>
{
  @Override
  public Unbinder bind(Finder paramViewFinder, DetailFragment paramDetailFragment, Object paramObject)
  {
    return new DetailFragmentUnbinder<>(paramDetailFragment, paramViewFinder, paramObject);
  }
}
