/*
 * Callbacks for page transition steps; each receives the current page and its mask view, plus a
 * fail page when stacking, or whether the last page succeeded when animating.
 */
package com.selnevo.amaze.module.play.widget;

import android.view.View;

public interface PageTransitionListener {
    public void onPagesSwapped(View currentPage, View currentMask);
    public void onPageStacked(View currentPage, View failPage, View currentMask);
    public void onPageAnimated(View currentPage, View currentMask, boolean lastPageSucc);
    public void onPageDetached(View currentPage, View currentMask);
    public void onPageAttached(View currentPage, View currentMask);
}
