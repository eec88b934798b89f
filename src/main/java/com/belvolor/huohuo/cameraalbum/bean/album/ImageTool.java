/*
 * Decodes an image file downsampled by a power of two so it is no smaller than the screen, after
 * checking its size first.
 */
package com.belvolor.huohuo.cameraalbum.bean.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class ImageTool {

    /**
     * 按屏幕大小缩小取样后解码；读不出时返回 null
     */
    public static Bitmap getBigBitmapForDisplay(String path, Context context) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // The bounds-only pass decodes no pixels; a size of zero or less means the file could not
        // be read as an image.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int sample = 1;
        // The sample doubles while the halved image still covers the screen on both sides. For
        // example, 4320x7680 on a 1080x1920 screen goes from 1 to 2 to 4, and stops at 4 because
        // 540 < 1080, giving 1080x1920.
        while (opts.outWidth / (sample * 2) >= dm.widthPixels && opts.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
