/*
 * Request that posts a company entry to api/sail, carrying company name, contact, mobile, address,
 * user ID and zhuying.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class SailAddRequest extends RequestSupport {

	public String companyName;
	public String linker;
	public String mobile;
	public String compAddr;
	public int uid;
	public String zhuying;

	public SailAddRequest() {
		super();
		this.setMessageId("api/sail");
	}
}
