/*
 * A FrameLayout that, while forcing is enabled, ignores its parent's measure specs and sizes
 * itself and every child to exactly forcedWidth by forcedHeight. Otherwise it measures as a plain
 * FrameLayout. The forced dimensions are used as they stand, so with the zero defaults the forced
 * size would be zero by zero.
 */
package com.selnevo.amaze.module.detail.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ForceMeasureLayout extends FrameLayout {
    private int forcedHeight = 0;
    private int forcedWidth = 0;
    private boolean forceEnabled = false;
    public ForceMeasureLayout(Context context) {
        super(context);
    }

    public ForceMeasureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForceMeasureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (forceEnabled){
            int count  = this.getChildCount();
            // The parent's specs are ignored entirely here, so the reported size can exceed what
            // the parent offered.
            setMeasuredDimension(forcedWidth, forcedHeight);
            // EXACTLY specs make every child fill the forced size, whatever its own layout params
            // or margins ask for.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(forcedWidth, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(forcedHeight, MeasureSpec.EXACTLY);
            for (int i=0; i<count; i++) {
                View child = this.getChildAt(i);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
