/*
 * Static lookups for colour, drawable and string resources. Colour and drawable go through
 * ContextCompat, so one call covers both older and newer API levels.
 */
package com.selnevo.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Resource look-ups that work the same on every API level.
 */
public class ResourceUtils {

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable2(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
