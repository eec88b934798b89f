/*
 * Response bean whose data holds a single boot page record: its image URL, type, link target,
 * update time and id.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.ResponseSupport;

public class BootPageResponse extends ResponseSupport {

    public BootPageData data;

    public static class BootPageData {
        public String bootpageUrl;// "bootpageUrl":"", //启动页URL
        public String updateTime;// "updateTime":"", //更新时间
        public String bpType;// "bpType":"", //类型
        public String linkto;
        public int id;

    }
}
