/*
 * Wraps a private View (the target) and relays view-tree events (focus, layout, scroll and
 * touch-mode changes) from the ViewGroup it is attached to into a DefaultPageTransitionListener
 * delegate. attachTo registers this object on the group's ViewTreeObserver, so no callbacks arrive
 * before it has been called. The one-shot flags set by markRememberFocus and requestFocusOnNext
 * are consumed by the next global focus change. The first stores the view losing focus; the second
 * sends focus back to that stored view instead of reporting the change. The background methods
 * change the target's drawable and keep a saved resource to return to after a preview.
 */
package com.selnevo.amaze.module.play.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class FocusHighlighter<X extends View> implements ViewTreeObserver.OnGlobalFocusChangeListener,
        ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnTouchModeChangeListener {
    private final static String TAG = FocusHighlighter.class.getSimpleName();
    /**
     * Always assigned by the constructors through initViews, and passed as the first argument of
     * every delegate callback.
     */
    private X targetView;
    /**
     * The group whose ViewTreeObserver currently holds this object's listeners, compared in
     * attachTo so the same tree is never registered twice.
     */
    private ViewGroup rootView;
    private Context context;
    /**
     * One-shot flags set by requestFocusOnNext and markResetPending and cleared by the next focus
     * change.
     */
    private boolean focusRequested = false, resetPending = false;
    private boolean rememberFocus = false;
    /**
     * pendingFocusView is where focus is sent back when focusRequested is set; focusedView is the
     * newFocus of the last change that was reported to the delegate.
     */
    private View pendingFocusView, focusedView;
    private DefaultPageTransitionListener delegate;
    /**
     * Value restoreBackground returns to; it is 0 until setBackgroundResourceId is called, and
     * setBackgroundResource(0) removes the background.
     */
    private int backgroundResId;

    public FocusHighlighter(Context context) {
        this(context, null, 0);
    }

    /**
     * attrs and defStyle go straight to the View constructor for the target, so they style that
     * view rather than this object.
     */
    public FocusHighlighter(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        initViews(context, attrs, defStyle);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyle) {
        this.delegate = new DefaultPageTransitionListener();
        targetView = (X) new View(context, attrs, defStyle);

    }

    /**
     * Stores the resource as the restore point and applies it at once.
     */
    public void setBackgroundResourceId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        if (this.targetView != null) {
            targetView.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Shows resId without touching the saved resource, so restoreBackground can undo it.
     */
    public void previewBackground(int resId) {
        if (this.targetView != null) {
            targetView.setBackgroundResource(resId);
        }
    }

    public void restoreBackground() {
        if (this.targetView != null) {
            targetView.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * The next focus change calls requestFocus on pendingFocusView instead of reporting, so
     * markRememberFocus must have captured a view on that same change or an earlier one.
     */
    public void requestFocusOnNext() {
        this.focusRequested = true;
    }

    public void markResetPending() {
        this.resetPending = true;
    }

    /**
     * The next focus change stores the view that lost focus in pendingFocusView, or the last
     * reported view when the old focus is null.
     */
    public void markRememberFocus() {
        this.rememberFocus = true;
    }

    /**
     * The scroll, layout and touch-mode callbacks pass the target and the current root to the
     * delegate unchanged.
     */
    @Override
    public void onScrollChanged() {
        delegate.onScrolled(targetView, rootView);
    }

    @Override
    public void onGlobalLayout() {
        delegate.onLayoutChanged(targetView, rootView);
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        delegate.onTouchModeChanged(targetView, rootView, isInTouchMode);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        try {
            // Older platforms may report a null old focus; fall back to the last known one
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 && oldFocus == null
                    && this.focusedView != null) {
                oldFocus = this.focusedView;
            }
            // This runs before the focusRequested branch, so when both flags are set one event
            // does both steps: if focus moves from A to B, A is stored and then A.requestFocus()
            // is called.
            if (rememberFocus) {
                if (oldFocus != null) {
                    pendingFocusView = oldFocus;
                }
                if (oldFocus == null && this.focusedView != null) {
                    pendingFocusView = focusedView;
                }
                this.rememberFocus = false;
            }
            if (resetPending) {
                this.resetPending = false;
            }
            if (focusRequested) {
                // The flag is cleared before requestFocus, so the focus change that request
                // triggers takes the reporting branch instead of requesting again.
                this.focusRequested = false;
                pendingFocusView.requestFocus();
            } else {
                if (delegate != null) {
                    delegate.onFocusChanged(targetView, oldFocus, newFocus);
                }
                // Only reported changes update this, and it serves as the fallback old focus
                // above.
                this.focusedView = newFocus;
            }
        } catch (Exception ex) {
            // Any exception, including one thrown by the delegate, is printed and swallowed here.
            ex.printStackTrace();
        }
    }

    public void attachTo(ViewGroup viewGroup) {
        try {
            // With no group given, an Activity context falls back to the root view of its window's
            // decor view.
            if (viewGroup == null && targetView.getContext() instanceof Activity) {
                viewGroup = (ViewGroup) ((Activity) targetView.getContext()).getWindow()
                        .getDecorView().getRootView();
            }
            // A later attach to another group moves the listeners from the previous group's tree
            // to the new one, and onAttached runs on every call.
            if (this.rootView != viewGroup) {
                ViewTreeObserver observer = viewGroup.getViewTreeObserver();
                // The old listeners are removed only while the old observer is alive; a dead
                // observer is left as it is.
                if (this.rootView != null && this.rootView.getViewTreeObserver().isAlive()) {
                    ViewTreeObserver oldObserver = this.rootView.getViewTreeObserver();
                    oldObserver.removeOnGlobalFocusChangeListener(this);
                    oldObserver.removeOnScrollChangedListener(this);
                    oldObserver.removeGlobalOnLayoutListener(this);
                    oldObserver.removeOnTouchModeChangeListener(this);
                }
                // If the new observer is not alive, nothing is registered, but rootView is still
                // updated, so a later call with the same group does not retry.
                if (observer.isAlive()) {
                    observer.addOnGlobalFocusChangeListener(this);
                    observer.addOnScrollChangedListener(this);
                    observer.addOnGlobalLayoutListener(this);
                    observer.addOnTouchModeChangeListener(this);
                }
                this.rootView = viewGroup;
            }
            delegate.onAttached(targetView, viewGroup);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
