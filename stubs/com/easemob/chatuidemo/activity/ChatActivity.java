// Stand-in for the IM chat demo's (easemob chatuidemo) chat screen: there is no IM service, so it only shows whom the chat is with.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The name when the caller gives one ("showToUserName"), else the user id ("userId").
		String who = getIntent().getStringExtra("showToUserName");
		if (who == null) {
			who = getIntent().getStringExtra("userId");
		}
		TextView text = new TextView(this);
		text.setText("与 " + who + " 聊天");
		setContentView(text);
	}
}
