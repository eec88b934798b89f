/*
 * A cancelable dialog for changing the alias of the record whose id is given to the constructor.
 * On confirm with non-blank text it shows a loading indicator and sends an UpdateFriendRequest as
 * an HTTP PUT through VolleyRequestManager. A success result, as judged by
 * realResponseResultSupport, reports the alias to the listener and closes the dialog. A network
 * error goes to volleyError, and cancel just closes the dialog. Each window focus change resizes
 * the container.
 */
package com.belvolor.huohuo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.entity.UpdateFriendRequest;
import com.belvolor.huohuo.http.ResponseSupport;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;

public class UpdateDialog extends Dialog implements View.OnClickListener {
	private LinearLayout mLinearDialog;
	private TextView mTxtCancel,mTxtConfirm;
	private EditText editUpdate;
	private Activity activity;
	private Context mContext;
	private int id;
	//横屏时X轴的大小
	public int screenWidth;
	//竖屏时Y轴的大小
	public int screenHeight;

	/**
	 * setContentView must run before initViews so the views can be found. Back-press and outside
	 * touches both close the dialog without sending anything.
	 */
	public UpdateDialog(Context context, Activity activity, int id) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.activity = activity;
		this.id = id;
		setContentView(R.layout.layout_update);
		initViews();
		initEvents();
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Null until setOnSelectTargetListener is called.
	 */
	private OnSelectTargetListeners onSelectTargetListener;

	public interface OnSelectTargetListeners {
		void positiveSelect(String name);
	}

	public void setOnSelectTargetListener(OnSelectTargetListeners onSelectTargetListener) {
		this.onSelectTargetListener = onSelectTargetListener;
	}
	private void initViews() {
		this.mLinearDialog  = (LinearLayout) findViewById(R.id.linear_main_dialog);
		this.mTxtConfirm = (TextView) findViewById(R.id.text_comfirm);
		this.mTxtCancel = (TextView) findViewById(R.id.text_cancel);
		this.editUpdate=(EditText)findViewById(R.id.edit_update);
	}

	private void initEvents(){
		mTxtConfirm.setOnClickListener(this);
		mTxtCancel.setOnClickListener(this);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth  = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		// The width is nine tenths of the screen and the height is the whole screen; for example,
		// 1080 by 1920 gives 972 by 1920.
		android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(screenWidth * 9 / 10,
				screenHeight);
		mLinearDialog.setLayoutParams(layoutParams);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.text_comfirm:
				// Only the check trims the text. Text made only of spaces sends nothing and leaves
				// the dialog open, while " Tom " passes and is sent with its spaces.
				if(!"".equals(editUpdate.getText().toString().trim())){
					DialogUtil.showLoading(mContext);
					UpdateFriendRequest updateFriendRequest=new UpdateFriendRequest();
					updateFriendRequest.id=id;
					updateFriendRequest.alias=editUpdate.getText().toString();
					updateFriendRequest.groupID=0;
					updateFriendRequest.remarks="";
					// The dialog itself is passed as the first argument, together with the
					// response class and the success and error listeners.
					VolleyRequestManager.getInstance(mContext).startHttpPutRequest(this, updateFriendRequest, ResponseSupport.class,
							new Response.Listener<ResponseSupport>() {
								@Override
								public void onResponse(ResponseSupport response) {
									// When this returns false, neither the listener nor dismiss is
									// called and the dialog stays open.
									if (VolleyRequestManager.realResponseResultSupport(mContext, response, null, true)) {
										// Reports the alias that was sent, not later edits. The
										// listener must already be set.
										onSelectTargetListener.positiveSelect(updateFriendRequest.alias);
										dismiss();
									}
								}
							},volleyError);

				}
				break;
			// Closes the dialog without building or sending a request.
			case R.id.text_cancel:
				dismiss();
				break;
		}
	}


	/**
	 * A failed request hides the loading dialog and says so; the dialog stays open.
	 */
	protected  Response.ErrorListener volleyError = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			// This hides the loading indicator that confirm showed before the request was sent.
			DialogUtil.dismissLoading();
			Helper.showToast(mContext, "修改失败");
		}
	};
}
