/*
 * Questionnaire screen with six single-choice groups and a free remark for one meeting. commit
 * checks the groups in question order and stops at the first unanswered one with a toast naming
 * its number. It then joins the first character of each answer into one result string and posts it
 * with the meeting id and user id. On success it shows the server message, sets result code 300
 * and finishes.
 */
package com.belvolor.huohuo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.MeetingAnswerRequest;
import com.belvolor.huohuo.http.ResponseSupport;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.widget.MyRadioButtonVertical;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_meeting_answer)
public class MeetingAnswerActivity extends BaseActivity {
	@ViewById public MyRadioButtonVertical radio_tujing,radio_qdlc,radio_yjnr,radio_hddzy,radio_hdmd,radio_cjhd;
	@ViewById public EditText input_other;
	@ViewById public Toolbar toolbar;
	@ViewById public TextView text_title,commit;

	@AfterViews public void initData(){
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.drawable.ic_back);
		this.setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeetingAnswerActivity.this.onBackPressed();
			}
		});
		text_title.setText("填写问卷");
	}


	@Override
	protected void errorStatus(VolleyError error) {
	}
	@Click(R.id.commit) public void commit(){
		// Element 1 of getContent() is read as the chosen answer; an empty string means the group
		// has no choice yet.
		if("".equals(radio_tujing.getRadioButtonAndEditTextView().getContent()[1])){
			Helper.showToast(this,"问题1未选择");
			return;
		}else if("".equals(radio_qdlc.getRadioButtonAndEditTextView().getContent()[1])){
			Helper.showToast(this,"问题2未选择");
			return;
		}else if("".equals(radio_yjnr.getRadioButtonAndEditTextView().getContent()[1])){
			Helper.showToast(this,"问题3未选择");
			return;
		}else if("".equals(radio_hddzy.getRadioButtonAndEditTextView().getContent()[1])){
			Helper.showToast(this,"问题4未选择");
			return;
		}else if("".equals(radio_hdmd.getRadioButtonAndEditTextView().getContent()[1])){
			Helper.showToast(this,"问题5未选择");
			return;
		}else if("".equals(radio_cjhd.getRadioButtonAndEditTextView().getContent()[1])){
			Helper.showToast(this,"问题6未选择");
			return;
		}
		// Only the first character of each answer is sent; answers starting with A, C, B, A, D, B
		// give the result ACBADB.
		String tujing = ((String)radio_tujing.getRadioButtonAndEditTextView().getContent()[1]).substring(0, 1);
		String qdlc = ((String)radio_qdlc.getRadioButtonAndEditTextView().getContent()[1]).substring(0, 1);
		String yjnr = ((String)radio_yjnr.getRadioButtonAndEditTextView().getContent()[1]).substring(0, 1);
		String hddzy = ((String)radio_hddzy.getRadioButtonAndEditTextView().getContent()[1]).substring(0, 1);
		String hdmd = ((String)radio_hdmd.getRadioButtonAndEditTextView().getContent()[1]).substring(0, 1);
		String cjhd = ((String)radio_cjhd.getRadioButtonAndEditTextView().getContent()[1]).substring(0, 1);
		MeetingAnswerRequest mar = new MeetingAnswerRequest();
		// Uses -1 when the starting intent has no meeting_id extra.
		mar.meetingID = this.getIntent().getIntExtra("meeting_id", -1);
		mar.uid = FDApplication.getInstance().getUserInfo().id;
		mar.remark = input_other.getText().toString().trim();
		// The order matches questions 1 to 6, so each position in the six-character string belongs
		// to one question.
		mar.result = tujing+qdlc+yjnr+hddzy+hdmd+cjhd;
		VolleyRequestManager.getInstance(this).startHttpPostRequest(this,mar,ResponseSupport.class,new Response.ListenerV2<ResponseSupport>(){
			@Override
			public void onResponse(ResponseSupport response, Map<String, String> headers) {
				// On a failed result the method returns and the screen stays open.
				if(!VolleyRequestManager.realResponseResultSupport(MeetingAnswerActivity.this,response,null,true))return;
				Helper.showToast(MeetingAnswerActivity.this,response.info.message);
				// Result code 300 tells the calling screen that the answers were accepted.
				MeetingAnswerActivity.this.setResult(300);
				MeetingAnswerActivity.this.finish();
			}
		},volleyError);
	}
}
