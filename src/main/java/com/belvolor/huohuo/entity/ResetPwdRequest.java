/*
 * Password-reset request to the fixed api/password/ message ID, where the trailing slash is part
 * of the ID.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class ResetPwdRequest extends RequestSupport {

	public String regMobile;
	public int IsMD5;
	public String pwd;
	public String yzm;

	public ResetPwdRequest() {
		super();
		this.setMessageId("api/password/");
	}
}
