/*
 * Request for the api/meetingwenjuan endpoint, submitting a user's answers to a meeting
 * questionnaire.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class MeetingAnswerRequest extends RequestSupport {
    public int uid;// "uid":1, //user主键id
    public int meetingID;// "meetingID":1, //会议主键id
    /**
     * result is a single String, so the answer array has to be serialized to JSON before it is
     * assigned.
     */
    public String result;// "result":"", //封装好的答案内容，进行json封装即可（如：[{“questionId”:”1”,”asid”:”2”},{“questionId”:”2”,”asid”:”5”}]  
    public String remark;// "remark":"" //备注

    public MeetingAnswerRequest() {
        setMessageId("api/meetingwenjuan");
    }

}
