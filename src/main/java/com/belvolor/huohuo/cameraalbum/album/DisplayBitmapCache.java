/*
 * Caches decoded Bitmaps by image path in one shared instance; get decodes through ImageTool on a
 * miss, set seeds entries directly, and nothing here ever removes an entry.
 */
package com.belvolor.huohuo.cameraalbum.album;

import android.content.Context;
import android.graphics.Bitmap;

import com.belvolor.huohuo.cameraalbum.bean.album.ImageTool;

import java.util.HashMap;

public class DisplayBitmapCache {

    private static DisplayBitmapCache instance = null;
    private HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
    private Context context = null;

    private DisplayBitmapCache(Context c) {
        context = c;
    }

    /**
     * Only the Context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized DisplayBitmapCache getInstance(Context c) {
        if (instance == null) {
            instance = new DisplayBitmapCache(c);
        }
        return instance;
    }

    public void set(String path, Bitmap bmp) {
        map.put(path, bmp);
    }

    public Bitmap get(String path) {
        if (map.containsKey(path)) {
            return map.get(path);
        }
        Bitmap bmp = ImageTool.getBigBitmapForDisplay(path, context);
        // Null results are not stored, so a failed decode is tried again on the next get for that
        // path.
        if (bmp != null) {
            map.put(path, bmp);
        }
        return bmp;
    }
}
