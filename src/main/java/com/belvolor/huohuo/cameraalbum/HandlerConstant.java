/*
 * Holds the handler message code 25, used for cancelling an image selection.
 */
package com.belvolor.huohuo.cameraalbum;

public class HandlerConstant {

    /** 取消勾选图片 */
    public static final int HANDLER_CANCEL_SELECTED = 25;
}
