// Stand-in for the camera QR scanner (llyscanlib): there is no camera, so the scanned text is typed in.
// Like the scanner it answers with result code 1000 and the text in the String extra "orderNo".
package com.bratarel.llyscanlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText code = new EditText(this);
		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("orderNo", code.getText().toString());
				setResult(1000, data);
				finish();
			}
		});
		layout.addView(code);
		layout.addView(ok);
		setContentView(layout);
	}
}
