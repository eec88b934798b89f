/*
 * Request for one full-container rate's detail, using the message ID the caller passes.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class ZhengGuiYunJiaDetailRequest extends RequestSupport{

	public ZhengGuiYunJiaDetailRequest(String messageId) {
		super();
		this.setMessageId(messageId);
	}
}
