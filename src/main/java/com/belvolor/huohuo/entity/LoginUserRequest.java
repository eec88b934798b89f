/*
 * Login request whose queryParameters returns a new map of lname, pwd and a fixed language of cn.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

import java.util.HashMap;
import java.util.Map;

public class LoginUserRequest extends RequestSupport {
    public String lname;
    public String pwd;

    public LoginUserRequest(String messageId) {
        setMessageId(messageId);
    }

    @Override
    public Map<String, String> queryParameters() {
        Map<String, String> map = new HashMap<String, String>();
        super.queryParameters();
        // Both values are put as they are, so unset fields appear in the map as null entries.
        map.put("lname", lname);
        map.put("pwd", pwd);
        map.put("language", "cn");
        return map;
    }
}
