/*
 * Registration request sent to the fixed api/users message ID, carrying the form fields declared
 * below.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class RegUserRequest extends RequestSupport {

	public String regMobile;
	public int IsMD5;
	public String rname;
	public String pwd;
	public int usex;
	public String yzm;

	public RegUserRequest() {
		super();
		this.setMessageId("api/users");
	}
}
