/*
 * Loads a bitmap resource and rescales it to an exact pixel size, wrapped as a drawable on the
 * context's resources.
 */
package com.bralavo.altsdk.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class MyDrawable {

    /**
     * The bitmap resource res scaled to w x h pixels.
     */
    public static BitmapDrawable getNewDrawable(Context context, int res, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        // w and h are raw pixels, not dp, and the aspect ratio is not kept; true turns on
        // filtering for smoother scaling.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return new BitmapDrawable(context.getResources(), scaled);
    }
}
