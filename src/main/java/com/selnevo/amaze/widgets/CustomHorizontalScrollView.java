/*
 * Extends the horizontal scroll view so that one listener hears every offset change and also gets
 * a single signal when scrolling stops. On finger lift, onTouchEvent resets lastScrollX and starts
 * a loop that reads the scroll offset every 100 ms. When two readings in a row match,
 * onScrollStopped fires and the loop ends.
 */
package com.selnevo.amaze.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    /**
     * Single slot: setting a listener replaces the one before it.
     */
    private HorizontalScrollListener scrollListener;
    /**
     * -1 means no reading has been taken yet. It is reset on each finger lift so the first check
     * stores the position instead of reporting a stop.
     */
    private int lastScrollX = -1;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCustomOnScrollListener(HorizontalScrollListener listener) {
        scrollListener = listener;
    }

    // re-checks every 100 ms until the scroll position stops changing
    private void checkScrollStopped() {
        // If the listener is removed while the loop runs, the next check does nothing and the loop
        // ends without a stop signal.
        if (scrollListener != null) {
            // Example: a fling coasts from 320 to 340. The check reads 340 against the stored 320,
            // stores 340 and posts again, then the next check reads 340 and reports the stop.
            if (lastScrollX == getScrollX()) {
                scrollListener.onScrollStopped();
            } else {
                lastScrollX = getScrollX();
                // The new Handler binds to the calling thread's looper, which is the UI thread
                // because the loop starts from onTouchEvent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkScrollStopped();
                    }
                }, 100);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The loop starts only on ACTION_UP, so scrolling done in code without a touch never
        // produces onScrollStopped.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastScrollX = -1;
            checkScrollStopped();
        }

        return super.onTouchEvent(event);
    }

    public interface HorizontalScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);

        void onScrollStopped();
    }
}
