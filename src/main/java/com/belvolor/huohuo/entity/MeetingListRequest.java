/*
 * Meeting list request carrying a page number for paging and the logged-in user's id.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class MeetingListRequest extends RequestSupport {

    public int page;// "page":1,// 加载更多的值
    public int uid;// 登陆用户id

    public MeetingListRequest(String messageId) {
        setMessageId(messageId);
    }
}
