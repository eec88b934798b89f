// Stand-in for the IM chat demo's (easemob chatuidemo) helper: keeps the contact list in memory.
package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
