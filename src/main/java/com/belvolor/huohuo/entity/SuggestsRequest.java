/*
 * Request for the feedback list, sent to the message ID the caller gives.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class SuggestsRequest extends RequestSupport{

	public SuggestsRequest(String messageId) {
		super();
		this.setMessageId(messageId);
	}
}
