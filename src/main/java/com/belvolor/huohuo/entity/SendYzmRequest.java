/*
 * Request whose query sends a mobile number, the language inherited from the base request, and
 * msgFlg.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

import java.util.HashMap;
import java.util.Map;

public class SendYzmRequest extends RequestSupport {

	public String mobile;
	public String msgFlg;

	public SendYzmRequest(String messageId) {
		super();
		this.setMessageId(messageId);
	}

	@Override
	public Map<String, String> queryParameters() {
		Map<String, String> map = new HashMap<String, String>();

		super.queryParameters();

		// Returns a new map holding just these three keys; any null field is stored as a null
		// value.
		map.put("mobile", this.mobile);
		map.put("language", this.language);
		map.put("msgFlg", this.msgFlg);

		return map;
	}

}
