/*
 * Two dp-to-pixel conversions that agree for non-negative values: one scales by density itself,
 * the other goes through TypedValue.
 */
package com.bralavo.altsdk.tools;

import android.content.Context;
import android.util.TypedValue;

public class UiUtils {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest; e.g. 12dp at density 2.75 is 33.0 + 0.5,
        // which gives 33.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp to px through the display metrics, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }
}
