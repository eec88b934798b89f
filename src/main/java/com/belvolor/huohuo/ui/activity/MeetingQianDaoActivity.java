/*
 * Displays the current user's name, plus a seat number and an image URI passed in the intent. The
 * activity returns result code 200 when the user leaves by the toolbar arrow or the back key,
 * because both paths go through backManage.
 */
package com.belvolor.huohuo.ui.activity;

import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_meeting_qiaodao)
public class MeetingQianDaoActivity extends BaseActivity{
	@ViewById public Toolbar toolbar;
	@ViewById public TextView txt_title;
	@ViewById public ImageView image;
	@ViewById public TextView name;
	@ViewById public TextView zuoweihao;
	private String qdPicURL;
	private String seatNo;
	@AfterViews
	public void initData(){
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.drawable.ic_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backManage();
			}
		});
		txt_title.setText("会议签到");
		seatNo = getIntent().getStringExtra("seatNo");
		qdPicURL = getIntent().getStringExtra("qdPicURL");
		name.setText(FDApplication.getInstance().getUserInfo().rname);
		// Any exception while setting the seat text or parsing and loading the image is caught and
		// ignored, which leaves the remaining views as they were.
		try{
			zuoweihao.setText(seatNo);
			Uri logoUri = Uri.parse(qdPicURL);
			image.setImageURI(logoUri);
	}catch(Exception e){
		
	}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back event is handled here; auto-repeat events from a held key have a
		// nonzero repeat count and go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			backManage();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void backManage() {
		// The result must be set before onBackPressed finishes the activity, or the caller would
		// not receive 200.
		setResult(200);
		onBackPressed();
	}

}
