/*
 * Request for city base data; queryParameters builds a fresh map holding the bdtype field and a
 * fixed language of cn.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

import java.util.HashMap;
import java.util.Map;

public class CityRequest extends RequestSupport {
    public String bdtype; // 城市类型

    public CityRequest(String messageId) {
        setMessageId(messageId);
    }

    @Override
    public Map<String, String> queryParameters() {
        Map<String, String> map = new HashMap<String, String>();
        super.queryParameters();
        // A null bdtype is still put in, since HashMap accepts null values.
        map.put("bdtype", bdtype);
        map.put("language", "cn");
        return map;
    }
}
