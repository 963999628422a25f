/*
 * Horizontal scroller holding three pages, each one view-width wide, which settles on one page at
 * a time; page 1, the middle one, is where it rests between moves. Touch events go through the
 * OnTouchListener, which classifies drags by axis, forwards deltas to a GestureCallback and feeds
 * a GestureDetector whose flings move one page; a release without a fling snaps to the nearest
 * page. When scrolling settles on an outer page after the finger is up, the PagerEdgeListener is
 * notified and the view recentres on page 1. The listener can also refuse moves to an outer page
 * through canGoLeft and canGoRight.
 */
package com.selnevo.amaze.module.play.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class ThreePagerScrollView extends HorizontalScrollView {

    private GestureDetector gestureDetector;
    private PagerEdgeListener listener;
    private PagerGestureListener gestureListener;
    private GestureCallback gestureCallback;
    /**
     * Position of the previous touch event, so drag deltas are measured per event rather than from
     * the touch-down point.
     */
    private float lastX;
    private float lastY;
    private Point touchDownPoint;
    // 0 = undecided, 1 = horizontal, 2 = vertical
    private int dragAxis;
    /**
     * Cached measured width; getPagerWidth compares against it so that onWidthChanged fires once
     * per change.
     */
    private int pagerWidth;
    /**
     * Index 0, 1 or 2 of the page shown or being scrolled to.
     */
    private int currentPage = 0;

    /**
     * True while a touch is in progress; edge handling is skipped then, so dragging onto an edge
     * does not fire edge callbacks.
     */
    private boolean touching;
    /**
     * Set when a touch turns into a drag, so that touch does not also count as a single tap.
     */
    private boolean suppressTap;


    /**
     * A false answer from canGoLeft or canGoRight sends the view back to page 1 instead of the
     * outer page.
     */
    public interface PagerEdgeListener {
        void onLeftEdge();

        void onRightEdge();

        void onWidthChanged(int width);

        boolean canGoLeft();

        boolean canGoRight();
    }

    public interface GestureCallback {
        void onDrag(Point touchDownPoint, float dx, float dy);

        boolean onTap(final MotionEvent e);

        boolean onDoubleTapEvent(final MotionEvent e);
    }

    public ThreePagerScrollView(Context context) {
        super(context);
        initView();
    }

    public ThreePagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThreePagerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setGDListener(GestureCallback listener) {
        gestureCallback = listener;
    }

    /**
     * Relies on initView having created gestureListener, which every constructor does; the fling
     * handler reads its own copy of the listener.
     */
    public void setListener(PagerEdgeListener listener) {
        this.listener = listener;
        gestureListener.pagerListener = this.listener;
    }

    public PagerEdgeListener getListener() {
        return listener;
    }

    public void centerPage() {
        // Set before the posted scroll, so edge handling already treats the middle page as
        // current.
        currentPage = 1;
        final int page = currentPage;
        // Posted so the scroll runs after pending layout; the width is read then, e.g. width 1080
        // gives 1080.
        post(new Runnable() {

            @Override
            public void run() {
                scrollTo(getPagerWidth() * page, 0);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll position change, including each smoothScrollTo step, is checked for an
        // outer edge.
        handleScrollEdge(l);
    }

    /**
     * Edge callbacks fire only when currentPage is not 1, i.e. after a snap or fling chose an
     * outer page; reaching position 0 or twice the width then reports the edge and recentres.
     */
    private void handleScrollEdge(int x) {
        if (!touching && listener != null) {
            int rightPage = getPagerWidth();
            if (x == 0) { // Trigger on the left edge
                if (currentPage != 1) {
                    listener.onLeftEdge();
                }
                centerPage();
            } else if (x == rightPage * 2) {
                if (currentPage != 1) {
                    listener.onRightEdge();
                }
                centerPage();
            }
        }
    }

    /**
     * Reads the measured width on each call and notifies the listener when it differs from the
     * cache, so the notification can come from layout, scrolling or touch handling.
     */
    private int getPagerWidth() {
        int currentWidth = getMeasuredWidth();
        if (currentWidth != pagerWidth) {
            pagerWidth = currentWidth;
            if (listener != null) {
                listener.onWidthChanged(pagerWidth);
            }
        }
        return pagerWidth;
    }

    private void initView() {
        setHorizontalScrollBarEnabled(false);
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Reset on release so each touch decides its drag axis afresh.
                    dragAxis = 0;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    suppressTap = false;
                    touchDownPoint = new Point((int) event.getX(), (int) event.getY());
                }
                if (gestureCallback != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    // The axis is fixed once either delta exceeds 10 px, by whichever is larger:
                    // dx 12 and dy 4 give horizontal.
                    if (dragAxis == 0 && (Math.abs(dx) > 10 || Math.abs(dy) > 10)) {
                        suppressTap = true;
                        dragAxis = (Math.abs(dx) > Math.abs(dy)) ? 1 : 2;
                    }
                    // onDrag gets every move on either axis, with deltas from the previous event.
                    gestureCallback.onDrag(touchDownPoint, dx, dy);
                }
                lastX = event.getX();
                lastY = event.getY();
                // 拖动y轴时不做滚动处理
                if (dragAxis == 2) {
                    return true;
                }
                // True when onFling handled the gesture and has already started scrolling.
                boolean result = gestureDetector.onTouchEvent(event);
                int left = getScrollX();
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touching = false;
                    if (!result) {
                        int base = getPagerWidth();
                        // Rounds to the nearest page: with base 1080 and left 1700,
                        // (540+1700)/1080 = 2; with left 1500 it gives 1.
                        int nextPage = (base / 2 + left) / base;
                        if (listener != null && nextPage != 1) {
                            if (nextPage == 0 && !listener.canGoLeft()) {
                                nextPage = 1;
                            }
                            if (nextPage == 2 && !listener.canGoRight()) {
                                nextPage = 1;
                            }
                        }
                        currentPage = nextPage;
                        int dest = currentPage * base;
                        smoothScrollTo(dest, 0);
                        // Already at the destination, no scroll change follows, so edge handling
                        // is run directly.
                        if (dest == left) {
                            handleScrollEdge(left);
                        }
                        return true;
                    } else {
                        // If the scroll already rests on an outer edge at release, edge handling
                        // runs now, since touching was still true at the last scroll change.
                        if (left == 0 || left == getPagerWidth() * 2) {
                            handleScrollEdge(left);
                        }
                    }
                } else {
                    // Any other event marks a touch in progress.
                    touching = true;
                }
                return result;

            }
        });
        // Refreshes the cached width after each layout pass so a resize reaches onWidthChanged.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getPagerWidth();
            }
        });
        gestureListener = new PagerGestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Turns flings into single page moves and forwards confirmed taps and double taps to the
     * GestureCallback.
     */
    class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private PagerEdgeListener pagerListener;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A leftward swipe of over 5 px at more than 300 px/s advances one page, capped at
                // 2; a refused right page falls back to 1.
                if (e1.getX() - e2.getX() > 5 && velocityX < 0 && Math.abs(velocityX) > 300) {
                    int base = getPagerWidth();
                    currentPage = currentPage < 2 ? currentPage + 1 : 2;
                    if (currentPage == 2) {
                        if (pagerListener != null && !pagerListener.canGoRight()) {
                            currentPage = 1;
                        }
                    }
                    smoothScrollTo(currentPage * base, 0);
                    return true;
                } else if (e2.getX() - e1.getX() > 5 && velocityX > 0 && Math.abs(velocityX) > 300) {
                    int base = getPagerWidth();
                    currentPage = currentPage > 0 ? currentPage - 1 : 0;
                    if (currentPage == 0) {
                        if (pagerListener != null && !pagerListener.canGoLeft()) {
                            currentPage = 1;
                        }
                    }
                    smoothScrollTo(base * currentPage, 0);
                    return true;
                }
            } catch (Exception e) {
            }
            // Unhandled, or after a caught exception, the release falls through to nearest-page
            // snapping in onTouch.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A drag in the same touch suppresses the tap once; clearing the flag lets the next
            // tap through.
            if (gestureCallback != null && !suppressTap) {
                return gestureCallback.onTap(e);
            } else {
                suppressTap = false;
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (gestureCallback == null) {
                return super.onDoubleTap(e);
            }
            return gestureCallback.onDoubleTapEvent(e);
        }
    }
}
