// Stand-in for the IM SDK's (easemob) helper: it only remembers whether a user is logged in to the IM service.
package com.easemob.applib.controller;

import com.easemob.EMCallBack;

public class HXSDKHelper {
	private static HXSDKHelper me;
	private String hxId;
	private String password;

	protected HXSDKHelper() {
		me = this;
	}

	/** The helper made by DemoApplication. */
	public static HXSDKHelper getInstance() {
		return me;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isLogined() {
		return hxId != null && password != null;
	}

	/** Forgets the user and answers onSuccess; the callback may be null. */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		hxId = null;
		password = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
