/*
 * ViewPager that turns its pages on a timer, wrapping at either end. startAutoScroll schedules
 * scrollTask after intervalMillis; the task calls advance, which moves one page in the set
 * direction and schedules itself again. stopAutoScroll, also run on detach, removes the pending
 * task and ends the cycle.
 */
package com.selnevo.amaze.module.rank.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DiscoverBannerPager extends ViewPager {

    public boolean autoScroll = true;

    /**
     * The time between each refresh
     **/
    private int intervalMillis = 3000;

    /**
     * Direction of this banner
     **/
    private Direction direction = Direction.LEFT;

    /**
     * The current direction of the viewpager movement
     **/
    public enum Direction {
        LEFT, RIGHT
    }

    public DiscoverBannerPager(Context context) {
        super(context);
    }

    public DiscoverBannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task so it does not keep rescheduling against a view that has left
        // the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void startAutoScroll() {

        // Clearing first keeps at most one scrollTask pending, however often this is called.
        stopAutoScroll();

        postDelayed(scrollTask, intervalMillis);

    }

    public void stopAutoScroll() {

        removeCallbacks(scrollTask);

    }

    private Runnable scrollTask = new Runnable() {

        @Override
        public void run() {

            // Ensure that we check for viewpager state at regular intervals
            advance(direction);

        }

    };

    /**
     * LEFT steps to the next index and RIGHT to the previous, wrapping around; with 5 pages, LEFT
     * from index 4 goes to 0 and RIGHT from 0 goes to 4.
     */
    private synchronized void advance(Direction direction) {

        final PagerAdapter adapter = getAdapter();

        if (adapter != null) {

            int pagerCount = adapter.getCount();

            int currentItem = getCurrentItem();

            switch (direction) {


                case LEFT:
                    if (++currentItem >= pagerCount) {

                        currentItem = 0;

                    }
                    break;

                case RIGHT:
                    if (--currentItem < 0) {

                        currentItem = pagerCount - 1;

                    }
                    break;
            }

            setCurrentItem(currentItem);

        }

        // Reschedules itself only while it has pages to turn; stopAutoScroll, or the view leaving
        // the window, ends it.
        if (adapter != null) startAutoScroll();

    }

}
