package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class MeetingZanZhuRequest extends RequestSupport {

    public int uid;// "uid": 登陆用户id
    public int type;// "type":"", 1,赞助申请；2，赞助应征
    public String zanzhufangshi;// "zanzhufangshi": "",//赞助方式
    public String zanzhujine;// "zanzhujine": "",//赞助金额
    public String linker;// "linker": "",//联系人
    public String mobile;// "mobile": "",//联系方式
    public String companyName;// "companyName":"" //公司名

    /**
     * The endpoint is fixed. type defaults to 0, which matches neither documented value, 1 or 2.
     */
    public MeetingZanZhuRequest() {
        setMessageId("api/applyfor");
    }
}
