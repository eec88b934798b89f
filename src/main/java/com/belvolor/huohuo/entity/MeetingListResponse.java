/*
 * Response bean holding one page of meeting summaries: id, title, city, time, list image, status
 * text, raw status code and headcount.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.util.ArrayList;
import java.util.List;

public class MeetingListResponse extends ResponseSupport {
    /**
     * Starts as an empty ArrayList, so it is non-null until reassigned.
     */
    public List<MeetingListData> data = new ArrayList<MeetingListData>();

    public static class MeetingListData {

        public int id;// "id":1, //会议ID
        public String mTitle;// "mTitle":"", //会议标题
        public String mCity;// "mCity":"", //会议城市
        public String mTime;// "mTime":"", //会议时间

        public String listViewPic;
        public int oriStatus;
        public String status;// "status":"",// 会议状态
        public int mZongRenShu;
    }
}
