/*
 * Request for one page of news, carrying a user ID and a page number.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class NewsPageRequest extends RequestSupport{

	public int uid;
	public int page;

	public NewsPageRequest(String messageId) {
		super();
		this.setMessageId(messageId);
	}
}
