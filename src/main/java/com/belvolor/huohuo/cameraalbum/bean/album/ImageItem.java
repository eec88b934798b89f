/*
 * One MediaStore image: its row id and file path, both filled in by AlbumHelper.
 */
package com.belvolor.huohuo.cameraalbum.bean.album;

/**
 * 相册里的一张图片
 */
public class ImageItem extends BaseData {
    public long imageId;
    public String imagePath;
}
