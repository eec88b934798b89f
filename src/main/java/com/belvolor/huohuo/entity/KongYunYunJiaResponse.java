/*
 * Response bean holding a list of price records, each with ids, tiered prices, vessel and schedule
 * fields.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

import java.util.ArrayList;
import java.util.List;

public class KongYunYunJiaResponse extends ResponseSupport {

    /**
     * Starts as an empty ArrayList, so it is non-null until something assigns over it.
     */
    public List<KongYunYunJiaData> data = new ArrayList<KongYunYunJiaData>();

    public static class KongYunYunJiaData {
        public int id;// "id": 24,
        public int uid;// "uid": 7,
        public int cid;// "cid": 173,
        /**
         * Prices are Strings since the sample values mix numbers like 3000 with an empty string.
         */
        public String price45;// "price45": 3000,
        public String price100;// "price100": 3000,
        public String price300;// "price300": 3000,
        public String price500;// "price500": 3000,
        public String price1000;// "price1000": "",
        public String complaints;// 是否投诉
        public String range;// 提供周期RANGE
        public String boatename;// 船名vessel
        public String sailStar;// "sailStar": 0,
        public String sailYears;// "sailYears": "1",
        public String schbegin;// "schbegin": "2016-07-27",

    }
}
