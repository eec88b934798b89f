/*
 * Response bean whose data holds a QR code URL and a seat number; the data class is inner, so an
 * instance needs an enclosing response.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.io.Serializable;

public class MeetingQiaoDaoResponse extends ResponseSupport {
    public MeetingQiaoDaoData data;

    @SuppressWarnings("serial")
    public class MeetingQiaoDaoData implements Serializable{
        public String qdPicUrl;// "qdPicUrl":"",// 签到二维码
        public String seatNo;// "seatNo":""// 座位号
    }
}
