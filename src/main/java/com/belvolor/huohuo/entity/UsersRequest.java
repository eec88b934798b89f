/*
 * Profile-update request whose message ID embeds the current user's ID.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.http.RequestSupport;

//专门用于更新用户数据的
public class UsersRequest extends RequestSupport {

	public String photoName;

	public String rname;
	public int usex;
	public String mobile;
	public int trade;
	public int pbusiness;
	public String sign;
	public String pcity;
	public String mingpianpic;

	public UsersRequest() {
		super();
		// The ID is read once here, so user info must already be loaded and non-null, and later
		// changes to it do not affect this request.
		this.setMessageId("api/users/" + FDApplication.getInstance().getUserInfo().id);
	}
}
