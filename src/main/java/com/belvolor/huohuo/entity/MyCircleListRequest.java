/*
 * Request for a circle list whose query sends a search text along with the fixed language value
 * cn; the caller supplies the full message ID.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

import java.util.HashMap;
import java.util.Map;

public class MyCircleListRequest extends RequestSupport{

	public String searchInfo;

	public MyCircleListRequest(String messageId) {
		super();
		this.setMessageId(messageId);
	}

	@Override
	public Map<String, String> queryParameters() {
		Map<String, String> map = new HashMap<String, String>();

		super.queryParameters();

		// The map is new on each call and holds only these two keys; a null searchInfo is stored
		// as a null value.
		map.put("searchInfo", this.searchInfo);
		map.put("language", "cn");

		return map;
	}



}
