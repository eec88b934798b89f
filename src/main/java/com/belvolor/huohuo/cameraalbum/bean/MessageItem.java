/*
 * Serializable holder for one picked image path, returned by PickPhotoActivity in its "item"
 * result extra.
 */
package com.belvolor.huohuo.cameraalbum.bean;

import java.io.Serializable;

/**
 * 选图结果：message 是图片文件的路径
 */
public class MessageItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String message;

    public MessageItem(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
