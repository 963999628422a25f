/*
 * Keeps a focus border sized and positioned over whatever view inside a root currently has focus.
 * onAttached adds the border once to the window's top-level FrameLayout and remembers the root.
 * Each later callback re-runs place with the root's current focus. place hides the border unless
 * the focus is a descendant of a shown root and the window is out of touch mode; otherwise it sets
 * the border's size and margins to match the focus.
 */
package com.selnevo.amaze.module.play.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * FocusHighlighter's delegate: keeps the target view (the focus border) over the focused view of
 * the watched root. The target is added to the window's top-level frame, so the root's own layout
 * is left alone; it is hidden while no view inside the root has focus, and in touch mode.
 */
public class DefaultPageTransitionListener {

    /**
     * Set only by onAttached. Until then place always hides the target.
     */
    private ViewGroup root;
    private boolean inTouchMode;

    public void onAttached(View target, ViewGroup root) {
        if (target == null || root == null) {
            return;
        }
        this.root = root;
        View top = root.getRootView();
        // The target is added once, and only when the window's top view is a FrameLayout. If it
        // isn't, the target stays without a parent and place returns early.
        if (target.getParent() == null && top instanceof FrameLayout) {
            target.setFocusable(false);
            // Starts hidden with zero size until place has measured a focus.
            target.setVisibility(View.INVISIBLE);
            ((FrameLayout) top).addView(target, new FrameLayout.LayoutParams(0, 0));
        }
        inTouchMode = root.isInTouchMode();
        // Places the border at once, in case a view inside the root already has focus.
        place(target, root.findFocus());
    }

    public void onFocusChanged(View target, View oldFocus, View newFocus) {
        if (target != null) {
            place(target, newFocus);
        }
    }

    public void onScrolled(View target, ViewGroup root) {
        if (target != null && root != null) {
            place(target, root.findFocus());
        }
    }

    public void onLayoutChanged(View target, ViewGroup root) {
        if (target != null && root != null) {
            place(target, root.findFocus());
        }
    }

    public void onTouchModeChanged(View target, ViewGroup root, boolean isInTouchMode) {
        inTouchMode = isInTouchMode;
        if (target != null && root != null) {
            place(target, root.findFocus());
        }
    }

    private void place(View target, View focus) {
        if (target.getParent() == null) {
            return;
        }
        if (inTouchMode || root == null || focus == null || !root.isShown() || !isInside(focus, root)) {
            target.setVisibility(View.INVISIBLE);
            return;
        }
        // The parent is the top-level frame, so margins are the focus's window position minus the
        // frame's. For example, a focus at (300, 200) in a frame at (0, 50) gets margins 300 and
        // 150.
        View frame = (View) target.getParent();
        int[] frameLocation = new int[2];
        int[] focusLocation = new int[2];
        frame.getLocationInWindow(frameLocation);
        focus.getLocationInWindow(focusLocation);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) target.getLayoutParams();
        // Layout params are only reassigned when a value differs, which avoids a layout pass on
        // every scroll or focus callback that changes nothing.
        if (params.width != focus.getWidth() || params.height != focus.getHeight()
                || params.leftMargin != focusLocation[0] - frameLocation[0]
                || params.topMargin != focusLocation[1] - frameLocation[1]) {
            params.width = focus.getWidth();
            params.height = focus.getHeight();
            params.leftMargin = focusLocation[0] - frameLocation[0];
            params.topMargin = focusLocation[1] - frameLocation[1];
            target.setLayoutParams(params);
        }
        target.setVisibility(View.VISIBLE);
    }

    /**
     * Walks up from the view's parent. The root itself therefore counts as outside, and so does a
     * detached view.
     */
    private boolean isInside(View view, ViewGroup root) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == root) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
