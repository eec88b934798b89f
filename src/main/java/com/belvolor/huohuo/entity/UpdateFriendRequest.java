/*
 * Request to api/userrelation that updates a relation's alias, group and remarks, identified by
 * id.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.http.RequestSupport;

public class UpdateFriendRequest extends RequestSupport {

	public int id;
	public String alias;
	public int groupID;
	public String remarks;

	public UpdateFriendRequest() {
		super();
		this.setMessageId("api/userrelation");
	}
}
