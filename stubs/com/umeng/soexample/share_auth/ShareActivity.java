// Stand-in for the share SDK's (umeng socialize) share screen: there are no platforms, so it only shows what would be shared.
package com.umeng.soexample.share_auth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareData data = (ShareData) getIntent().getSerializableExtra(ShareData.SHAREDATA);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		String[] lines = { data.title, data.text, data.url };
		for (String line : lines) {
			TextView text = new TextView(this);
			text.setText(line);
			layout.addView(text);
		}
		setContentView(layout);
	}
}
