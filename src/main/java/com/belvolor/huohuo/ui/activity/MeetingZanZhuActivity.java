/*
 * Collects sponsorship details in five text fields and posts them, with the current user's id, as
 * a MeetingZanZhuRequest. Validation runs first and stops at the first of three required fields
 * that is blank after trimming; the last two fields are sent even when empty. When
 * realResponseResultSupport accepts the response, the screen shows a toast and finishes. Transport
 * errors go to the inherited volleyError listener.
 */
package com.belvolor.huohuo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.MeetingZanZhuRequest;
import com.belvolor.huohuo.http.ResponseSupport;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.Helper;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_meeting_zanzhu)
public class MeetingZanZhuActivity extends BaseActivity {
	@ViewById public Toolbar toolbar;
	@ViewById public EditText edit_lxrxm;
	@ViewById public EditText edit_lxrdh;
	@ViewById public EditText edit_zzfgsm;
	@ViewById public EditText edit_qwzzfs;
	@ViewById public EditText edit_zzyxje;
	@ViewById public TextView text_title;

	@AfterViews
	public void initData() {
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.drawable.ic_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		text_title.setText("我要赞助");
	}

	@Click(R.id.btn_commit)
	public void commit(){
		// Fields are checked in the order linker, mobile, companyName, and each tap shows at most
		// one toast; with both linker and mobile blank, only the linker message appears.
		if ("".equals(edit_lxrxm.getText().toString().trim())) {
			Helper.showToast(MeetingZanZhuActivity.this, "请输入联系人姓名");
		}else if ("".equals(edit_lxrdh.getText().toString().trim())) {
			Helper.showToast(MeetingZanZhuActivity.this, "请输入联系人电话");
		}else if ("".equals(edit_zzfgsm.getText().toString().trim())) {
			Helper.showToast(MeetingZanZhuActivity.this, "请输入赞助方公司名");
		}else{
			MeetingZanZhuRequest mzzr = new MeetingZanZhuRequest();
			mzzr.linker = edit_lxrxm.getText().toString().trim();
			mzzr.mobile = edit_lxrdh.getText().toString().trim();
			mzzr.companyName = edit_zzfgsm.getText().toString().trim();
			// type is the same fixed 21 on every submission; only the text fields and uid vary.
			mzzr.type = 21;
			mzzr.uid = FDApplication.getInstance().getUserInfo().id;
			mzzr.zanzhufangshi = edit_qwzzfs.getText().toString().trim();
			mzzr.zanzhujine = edit_zzyxje.getText().toString().trim();
			VolleyRequestManager.getInstance(this).startHttpPostRequest(this,
					mzzr, ResponseSupport.class, new Response.ListenerV2<ResponseSupport>() {
						@Override
						public void onResponse(ResponseSupport response,
								Map<String, String> headers) {
							// Success requires realResponseResultSupport to return true; otherwise
							// the activity stays open with the entered values, so the user can
							// submit again.
							if (VolleyRequestManager.realResponseResultSupport(
									MeetingZanZhuActivity.this, response, null, true)) {
								Helper.showToast(MeetingZanZhuActivity.this, "赞助成功！！");
								finish();
							}
						}
					}, volleyError);
		}
	}

	/**
	 * Replaces the base error handling with a fixed failure toast and does not call super.
	 */
	@Override
	protected void errorStatus(VolleyError e) {
		Helper.showToast(this, "赞助失败");
	}

}
