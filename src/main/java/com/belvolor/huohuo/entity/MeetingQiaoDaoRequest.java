/*
 * Request bean holding a user id and a meeting id, with no constructor of its own.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class MeetingQiaoDaoRequest extends RequestSupport {

    public int uid;// "uid":1, //用户ID
    public int meetingID;// "meetingID":1, //会议ID
}
