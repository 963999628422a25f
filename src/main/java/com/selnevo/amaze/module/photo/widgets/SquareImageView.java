/*
 * An image view that measures itself as a square of fixed side. The side is computed once at
 * construction from the screen width minus 5 dp, divided by four, and the parent's measure specs
 * are ignored.
 */
package com.selnevo.amaze.module.photo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selnevo.amaze.module.photo.util.DisplayUtils;
import com.selnevo.support.ui.UiUtils;

public class SquareImageView extends ImageView{

    Context context;
    int size;

    public SquareImageView(Context context) {
        this(context, null);
    }
    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Integer division. For example, a 1080 px screen at density 3 gives (1080 - 15) / 4 = 266
        // px.
        size = (DisplayUtils.getScreenWidth(this.context) - UiUtils.dpToPx(this.context, 5.0F)) / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Both dimensions come from size, so match_parent or wrap_content in the layout params
        // have no effect.
        setMeasuredDimension(size, size);
    }

}
