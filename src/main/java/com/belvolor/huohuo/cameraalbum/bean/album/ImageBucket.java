/*
 * Data bean for one image folder; count starts at 0 and is kept separately from imageList.
 */
package com.belvolor.huohuo.cameraalbum.bean.album;

import java.util.List;

/**
 * 封装一个文件夹的图片列表信息
 */
public class ImageBucket extends BaseData {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
    
}
