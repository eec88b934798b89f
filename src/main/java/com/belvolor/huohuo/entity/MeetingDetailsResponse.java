package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

public class MeetingDetailsResponse extends ResponseSupport {

    public MeetingDetailData data;

    public static class MeetingDetailData {
        public int id;// "id":1, //会议ID
        public String mTitle;// "mTitle":"", //会议标题
        public String mCity;// "mCity":"", //会议城市
        public String mTime;// "mTime":"", //会议时间
        public String status; // "status":"", //状态
        public int oriStatus;// "oriStatus":0, //状态
        public String mAddr;// "mAddr":"", //会议地址
        public String mAddrUrl;// "mAddrUrl":"", //会议地址URL
        public int yiBaoMing;// "yiBaoMing":11, //已报名
        public int yiQianDao;// "yiQianDao":22, //已签到
        public int yiDaWenJuan;// "yiDaWenJuan":33, //已答卷
        public int mZongRenShu;// "mZongRenShu":22, //总人数
        public String cjzhuban; // 主办
        public String cjxieban;// 协办
        public String cjfaqi;// 发起
        public String cjother;
        public String remark;// 备注

        /**
         * This is an inner, non-static class, so an instance needs an enclosing MeetingDetailData.
         * The same applies to QdInfoData below.
         */
        public class ShareInfoData {
            public String shareUrl;// "shareUrl":"",// 分享网址
            public String shareContent;// "shareContent":"",// 分享内容
            public String shareTitle;// "shareTitle":"",// 分享标题
            public String shareimgUrl;// "shareimgUrl":""// 分享图片
        }

        public ShareInfoData shareInfo;
        
        /**
         * It has the same two fields as MeetingQiaoDaoData in the check-in response.
         */
        public class QdInfoData {
			public String seatNo;
			public String qdPicUrl;
		}
        
        public QdInfoData qdInfo;
    }
}
