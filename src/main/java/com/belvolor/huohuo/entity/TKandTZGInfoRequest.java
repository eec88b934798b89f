/*
 * Request whose query sends a search text with the fixed language value cn; the caller supplies
 * the message ID.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

import java.util.HashMap;
import java.util.Map;

public class TKandTZGInfoRequest extends RequestSupport {

	public String search;

	public TKandTZGInfoRequest(String messageId) {
		super();
		this.setMessageId(messageId);
	}

	@Override
	public Map<String, String> queryParameters() {
		Map<String, String> map = new HashMap<String, String>();

		super.queryParameters();

		// The returned map is new on each call and holds only search and language; a null search
		// is stored as a null value.
		map.put("search", this.search);
		map.put("language", "cn");

		return map;
	}

}
