/*
 * Reads every external image row from MediaStore and groups the rows into ImageBucket objects by
 * folder id. Each row becomes an ImageItem holding its id and path. The resulting list is cached
 * in the helper instance and reused until a refresh is asked for.
 */
package com.belvolor.huohuo.cameraalbum.album;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.belvolor.huohuo.cameraalbum.bean.album.ImageBucket;
import com.belvolor.huohuo.cameraalbum.bean.album.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从 MediaStore 读出手机里的图片，按文件夹分组
 */
public class AlbumHelper {

    private Context context;
    private List<ImageBucket> buckets;

    private AlbumHelper(Context context) {
        // Only the application context is kept, so the helper never holds on to the Activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    public static AlbumHelper getHelper(Context context) {
        // Each call builds a new helper, so the cached bucket list lasts only as long as the
        // returned instance.
        return new AlbumHelper(context);
    }

    /**
     * refresh 为 false 时用上次读到的结果；没有图片时是空列表
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (buckets != null && !refresh) {
            return buckets;
        }
        // A LinkedHashMap keeps buckets in the order they were first seen; with newest-first rows,
        // the bucket holding the newest image comes first.
        LinkedHashMap<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            // Rows are sorted newest first by DATE_ADDED, so images inside each bucket are newest
            // first as well.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            // 没有读存储的权限：当作没有图片
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The cursor indexes 0 to 3 follow the order of the columns array: id, path,
                // bucket id and bucket name.
                String bucketId = cursor.getString(2);
                ImageBucket bucket = map.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(3);
                    bucket.imageList = new ArrayList<ImageItem>();
                    map.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getLong(0);
                item.imagePath = cursor.getString(1);
                bucket.imageList.add(item);
                // count always equals the size of imageList, because both grow together for each
                // row.
                bucket.count++;
            }
            cursor.close();
        }
        // When the query fails or returns no cursor, this caches and returns an empty list rather
        // than null.
        buckets = new ArrayList<ImageBucket>(map.values());
        return buckets;
    }

    /**
     * 相机拍照存放的文件夹（应用自己的外部图片目录，相机程序可写）
     */
    public String getFileDiskCache() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the folder exists before its path is handed to the camera.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
