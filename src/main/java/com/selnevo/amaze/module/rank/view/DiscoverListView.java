/*
 * ListView that lets go of a touch gesture whose movement is mostly sideways, so a horizontally
 * scrolling child keeps it. Movement is summed as absolute x and y steps from the last down event;
 * for example moves of (+10, +3) then (-8, +2) give 18 across and 5 down, so the list does not
 * intercept.
 */
package com.selnevo.amaze.module.rank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DiscoverListView extends ListView {

    public DiscoverListView(Context context) {

        super(context);

    }

    public DiscoverListView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public DiscoverListView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    //滑动距离及坐标

    private float verticalDistance;

    private float horizontalDistance;

    private float lastX;

    private float lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // A new gesture restarts both sums, so earlier gestures don't weigh in.
                horizontalDistance = verticalDistance = 0f;

                lastX = ev.getX();

                lastY = ev.getY();

                break;

            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();

                final float curY = ev.getY();

                horizontalDistance += Math.abs(curX - lastX);

                verticalDistance += Math.abs(curY - lastY);

                lastX = curX;

                lastY = curY;

                if (horizontalDistance > verticalDistance) {

                    // Don't handle it, let it go through to its children
                    return false;

                }

                break;

            default:

                break;

        }

        // Mostly vertical movement, and every other action, falls back to the list's own
        // interception, which keeps vertical scrolling working.
        return super.onInterceptTouchEvent(ev);

    }

}
