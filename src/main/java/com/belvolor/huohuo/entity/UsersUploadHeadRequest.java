/*
 * Avatar upload request aimed at api/basedata/ plus the current user's ID, which is read once at
 * construction, so user info must be loaded first.
 */
package com.belvolor.huohuo.entity;

import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.http.RequestSupport;

//专门用于 更新用户头像 上传
public class UsersUploadHeadRequest extends RequestSupport {

	public UsersUploadHeadRequest() {
		super();
		this.setMessageId("api/basedata/" + FDApplication.getInstance().getUserInfo().id);
	}
}
