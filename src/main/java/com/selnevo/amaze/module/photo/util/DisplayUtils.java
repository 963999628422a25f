package com.selnevo.amaze.module.photo.util;

import android.content.Context;

public class DisplayUtils {

    /**
     * Width of the current display in pixels, following the orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
