/*
 * Request whose message ID embeds fixed mobile, msgFlg and fromflg query values.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class SendsMsinfoRequest extends RequestSupport {

	public SendsMsinfoRequest() {
		super();
		this.setMessageId("api/sendsmsinfo?mobile=13000000000&msgFlg=10&fromflg=26");
	}
}
