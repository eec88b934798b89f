// Stand-in for the IM chat demo's (easemob chatuidemo) contact table. Nothing reads it, so nothing is stored.
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

public class UserDao {
	public UserDao(Context context) {
	}

	public void saveContactList(List<User> contactList) {
	}
}
