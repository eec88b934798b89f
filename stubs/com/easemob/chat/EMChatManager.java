// Stand-in for the IM SDK's (easemob) chat manager. There is no IM server: every login succeeds.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Answers onSuccess from another thread, as the SDK does. */
	public void login(String userName, String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		}).start();
	}

	/** No conversations are kept. */
	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		return true;
	}
}
