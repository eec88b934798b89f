/*
 * Response bean for one detail record: route names, tiered prices, vessel and schedule data,
 * company and user info, fee items and share content.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.io.Serializable;

public class KongYunYunJiaDetailResponse extends ResponseSupport {
    /**
     * data is created eagerly, so it is non-null until something assigns over it; its nested
     * shareInfo has no default and stays null until set.
     */
    public KongYunYunJiaDetailData data = new KongYunYunJiaDetailData();


    @SuppressWarnings("serial")
    public static class KongYunYunJiaDetailshareInfo implements Serializable{
        public String shareUrl;
        public String shareContent;
        public String shareimgUrl;
        public String shareTitle;
    }

    @SuppressWarnings("serial")
    public static class KongYunYunJiaDetailData implements Serializable{
        public int id;// "id": 59,
        public int uid;// "uid": 7,
        public String podename;// "podename": null,
        public String polename;// "polename": null,
        /**
         * The price tiers are Strings because the sample values mix numbers such as 3000 with an
         * empty string, so any arithmetic needs parsing first.
         */
        public String price45;
        public String price100;// "price100": 3000,
        public String price300;// "price300": 3000,
        public String price500;// "price500": 3000,
        public String price1000;// "price1000": "",
        public String complaints;// 是否投诉
        public String range;// 提供周期RANGE
        public String boatename;// 船名vessel
        public String vianeiename;
        public String viawai1ename;
        public int cid;// "cid": 173,
        public String cname;// 公司名
        public String photoName;
        public String sailStar;// "sailStar": 0,
        public String sailYears;// "sailYears": "1",
        public String schbegin;// "schbegin": "2016-07-27",
        public String uname;// 用户名
        public String iscontain;// 是否含附加费
        public String flightInfo;// 航班信息
        public String friends;// 朋友信息
        public String remarks;
        public String kybgf;// 空运报关费
        public String kyryf;// 空运燃油费
        public String kyzdf;// 空运制单费
        public String kyzzx;
        public String kyxxf;// 空运信息费
        public KongYunYunJiaDetailshareInfo shareInfo;

    }
}
