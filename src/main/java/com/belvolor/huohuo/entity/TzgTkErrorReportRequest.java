/*
 * Error report that also goes to api/suggests, carrying stype, a routebaseID, sender IDs and
 * message text.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class TzgTkErrorReportRequest extends RequestSupport {

	public int stype;
	public int routebaseID;
	public int cidfrom;
	public int uidfrom;
	public String message;

	public TzgTkErrorReportRequest() {
		super();
		this.setMessageId("api/suggests");
	}


}
