/*
 * Error report sent to api/suggests, carrying the sender's user and company IDs, an stype code, a
 * target company and message text.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class SAILErrorReportRequest extends RequestSupport {

	public int uidfrom;
	public int cidfrom;
	public int stype;
	public int cidTo;
	public String message;

	public SAILErrorReportRequest() {
		super();
		this.setMessageId("api/suggests");
	}


}
