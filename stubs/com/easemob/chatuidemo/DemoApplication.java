// Stand-in for the IM chat demo's (easemob chatuidemo) application class, which the app's application extends.
package com.easemob.chatuidemo;

import android.app.Application;
import android.os.Bundle;

public class DemoApplication extends Application {
	/** 当前用户nickname */
	public static String currentUserNick = "";

	private final DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	private refreshUIListener listener;

	/** Called by the IM service's pushes; there are none here, so it is never called. */
	public interface refreshUIListener {
		void refreshUI(Bundle extras);
	}

	public void setListener(refreshUIListener listener) {
		this.listener = listener;
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}
}
