/*
 * Shrinks an image file in place. It reads the bounds first, then uses a power-of-two sample size
 * to cut decode memory, then scales to the exact target and writes the result back as JPEG over
 * the same path.
 */
package com.belvolor.huohuo.zippic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 把图片缩到 maxW x maxH 以内（保持比例），按 quality 重新存成 JPEG，覆盖原文件。
     * 读不出图片时什么也不做
     */
    public static void compress(String path, int maxW, int maxH, int quality) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return;
        }
        // Capped at 1, so an image already within the limits keeps its size but is still
        // re-encoded.
        float scale = Math.min(1f, Math.min((float) maxW / opts.outWidth, (float) maxH / opts.outHeight));
        int w = Math.max(1, Math.round(opts.outWidth * scale));
        int h = Math.max(1, Math.round(opts.outHeight * scale));
        int sample = 1;
        // Doubles the sample while a decode at half the current resolution would still cover the
        // target. For 4000x3000 into 1000x1000, the target is 1000x750 and the sample is 4, so the
        // decode is 1000x750.
        while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);
        if (bmp == null) {
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, w, h, true);
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
