package com.selnevo.amaze.module.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MeFragment_ViewBinder implements ViewBinder<MeFragment> {
    @Override
    public Unbinder bind(Finder finder, MeFragment target, Object source) {
        // Binds this fragment's views through a MeFragmentBinding created for the target.
        return new MeFragmentBinding<>(target, finder, source);
    }
}
