package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class MeetingBaoMingRequest extends RequestSupport {

    public int uid;// "uid":1, //用户ID
    public int meetingID;// "meetingID":1, //会议ID
    public String mobile;// "mobile":"", //电话
    public String zhiWu; // 报名参会人 职务
    public String myZiYuan;// "myZiYuan":"", //我拥有的资源
    public String myQTKouAn;//  "myQTKouAn":"",//口岸  我拥有：其他
    public String myQTHangXian;// "myQTHangXian":"", //航线  我拥有：其他
    public String myQTFuWu;// "myQTFuWu":"", //陆运、仓储、快递、货代、报关、集装箱等  我拥有：其他
    public String xqZiYuan; // "xqZiYuan":"", //我需求的资源
    public String xqQTKouAn; // "xqQTKouAn":"", //口岸  我需求：其他
    public String xqQTHangXian; // "xqQTHangXian":"", //航线  我需求：其他
    public String xqQTFuWu; // "xqQTFuWu":"", //服务  我需求：其他

    /**
     * The endpoint is fixed. Until the caller fills them, uid and meetingID stay 0 and every
     * string field stays null.
     */
    public MeetingBaoMingRequest() {
        this.setMessageId("api/meetingbm");

    }

}
