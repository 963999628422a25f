/*
 * Binds an InfoViewHolder by constructing an InfoViewHolderUnbinder over the given target, finder
 * and source and returning it, so the caller keeps one handle to undo the binding.
 */
package com.selnevo.amaze.module.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InfoViewHolder_ViewBinder implements ViewBinder<InfoViewHolder> {
  @Override
  @NonNull
  public Unbinder bind(@NonNull Finder finder, @NonNull InfoViewHolder target, @Nullable Object source) {
    return new InfoViewHolderUnbinder<InfoViewHolder>(target, finder, source);
  }
}
