/*
 * Serializable holder for one piece of share content; every field starts as an empty string
 * instead of null.
 */
package com.umeng.soexample.share_auth;

import java.io.Serializable;

public class ShareData implements Serializable {

    public static String SHAREDATA = "ShareData";

    public String image = "";//图片地址

    public String music = "";//音乐地址

    public String title = "";//标题

    public String thumb = "";//缩略图

    public String video = "";//视频地址

    public String url = "";//网页跳转url地址

    public String text = "";//文本
}
