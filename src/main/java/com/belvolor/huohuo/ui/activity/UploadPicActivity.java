/*
 * Lets the user send one file for personal verification and marks the user as under review once
 * the server accepts it. The upload button sets type to 2 and shows a popup at the bottom of the
 * screen. A file path then arrives through BadgeInfoNotifyEvent, and onBadgeInfoNotify posts it as
 * a multipart request on a static queue. mUploadListener completes the flow on success. onDestroy
 * unregisters the listener that initData registered. When the stored accreditation is already 2,
 * the button is disabled and neither the queue nor the popup is set up.
 */
package com.belvolor.huohuo.ui.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultiPartStack;
import com.android.volley.toolbox.Volley;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.UsersUploadHeadRequest;
import com.belvolor.huohuo.http.ResponseSupport;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.BadgeInfoNotifyEvent;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_upload_pic)
public class UploadPicActivity extends BaseActivity implements BadgeInfoNotifyEvent.BadgeInfoNotifyListener {

	@ViewById
	public Toolbar toolbar;
	@ViewById
	public CoordinatorLayout pop_view;
	@ViewById
	public TextView txt_title, txt_upload;
	private String rzImg;
	/**
	 * Static, so every instance shares one multipart queue. It is built from the application
	 * context, so it holds no reference to an activity.
	 */
	private static RequestQueue mSingleQueue;
	/**
	 * Set to 2 by the upload button. onBadgeInfoNotify acts only on 2, so file paths arriving
	 * before the button is pressed are ignored. It is kept when the screen is recreated.
	 */
	@InstanceState
	int type;

	@Click(R.id.txt_upload)
	public void upload() {
		// Set before the popup opens, so the path that comes back afterwards passes the check in
		// onBadgeInfoNotify.
		type = 2;
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.umeng_socialize_shareboard_animation_in);
		operation_linear.startAnimation(animation);
		popupWindow.showAtLocation(pop_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Left empty because the upload reports its own failures through the error listener given in
	 * onBadgeInfoNotify.
	 */
	@Override
	protected void errorStatus(VolleyError error) {

	}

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
		// Paired with remove in onDestroy. Until then, every event posted to the singleton reaches
		// onBadgeInfoNotify.
		BadgeInfoNotifyEvent.getInstance().register(this);
		txt_title.setText("个人信息认证");
		// 2 is the value mUploadListener stores after a successful upload, so a later visit shows
		// a disabled button instead of allowing a second upload.
		if (FDApplication.getInstance().getUserInfo().accreditation == 2) {
			txt_upload.setText("认证中");
			txt_upload.setEnabled(false);
			txt_upload.setBackgroundResource(R.drawable.gray_btn_shape);
		} else {
			// The first instance that reaches this line creates the queue, and later instances
			// reuse it.
			if (mSingleQueue == null) {
				mSingleQueue = Volley.newRequestQueue(getApplicationContext(), new MultiPartStack());
			}
			initPopupWindow();
		}
	}

	@Override
	public void onBadgeInfoNotify(Bundle bd) {
		// The bundle's message entry is taken as the path of the chosen file.
		String filePath = bd.getString("message");

		switch (type) {
		case 2:
			rzImg = filePath;
			Map<String, File> files = new HashMap<String, File>();
			// With an empty path, no file is attached, and the request carries only the two form
			// parameters.
			if (rzImg.length() > 0) {
				files.put("mingpianpic", new File(rzImg));
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("language", "cn");
			params.put("fromflg", "26");
			DialogUtil.showLoading(UploadPicActivity.this);
			// Errors dismiss the loading dialog here. On success, mUploadListener dismisses
			// it instead.
			VolleyRequestManager.getInstance(this).startHttpPostUploadFileRequest(mSingleQueue, "UploadFileHeader", new UsersUploadHeadRequest(), ResponseSupport.class, files, params, mUploadListener, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Helper.showToast(UploadPicActivity.this, "名片上传失败");
					DialogUtil.dismissLoading();
				}
			});
			break;
		}
	}

	Response.Listener<ResponseSupport> mUploadListener = new Response.Listener<ResponseSupport>() {
		@Override
		public void onResponse(ResponseSupport response) {
			DialogUtil.dismissLoading();
			Helper.showToast(UploadPicActivity.this, "名片上传成功");
			// Result code 1001 reports success to the calling screen. Setting accreditation to 2
			// makes initData show the disabled state on the next visit without reloading user
			// data.
			setResult(1001);
			FDApplication.getInstance().getUserInfo().accreditation = 2;
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the singleton from delivering events to an activity that has been
		// destroyed.
		BadgeInfoNotifyEvent.getInstance().remove(this);
	}
}
