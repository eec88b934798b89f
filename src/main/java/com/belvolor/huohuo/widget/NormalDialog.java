/*
 * Modal confirm dialog that shows a title and a message and closes only through its confirm text
 * or cancel image; each calls the matching listener method and then dismisses. The constructor
 * builds the views, so content and title are fixed at creation, and cancelling with the back key
 * or an outside touch is turned off. The main layout is resized to the screen whenever window
 * focus changes.
 */
package com.belvolor.huohuo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvolor.huohuo.ui.R;

/**
 * 自定义的对话框
 * 
 */
public class NormalDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	private Context mContext;
	private TextView mTxtTitle;// 标题
	private TextView mTxtContent;// 内容
	private TextView mTxtConfirm;// 点击确认
	private ImageView mImgCancel;// 点击取消
	private LinearLayout mLinearDialog;// dialog
	public int screenWidth;
	public int screenHeight; // 屏幕宽度和高度
	private String content;
	private String title;
	/**
	 * Must be set before the user taps confirm or cancel, because onClick calls it without a null
	 * check.
	 */
	private OnSelectTargetListeners onSelectTargetListener;

	/**
	 * 回调接口
	 */
	public interface OnSelectTargetListeners {
		void positiveSelect();

		void negativeSelect();
	}

	public void setOnSelectTargetListener(OnSelectTargetListeners onSelectTargetListener) {
		this.onSelectTargetListener = onSelectTargetListener;
	}

	public NormalDialog(Context context, Activity activity, String content,
                        String title) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.activity = activity;
		this.content = content;
		this.title = title;
		setContentView(R.layout.layout_normaldialog);
		// initViews must come after setContentView, since findViewById searches the layout set
		// there, and before initEvents, which uses the views it finds.
		initViews();
		initEvents();
		// 不能通过返回键取消对话框
		setCancelable(false);
		// 点击对话框外部不能取消对话框
		setCanceledOnTouchOutside(false);

	}

	/**
	 * 初始化组件
	 * 
	 */
	private void initViews() {
	
		mLinearDialog = (LinearLayout) findViewById(R.id.linear_main_dialog);
		mTxtContent = (TextView) findViewById(R.id.txt_content);
		mTxtTitle  = (TextView) findViewById(R.id.txt_title);
		mTxtConfirm = (TextView) findViewById(R.id.txt_confirm);
		mImgCancel = (ImageView) findViewById(R.id.img_cancel);


		mTxtContent.setText(content);
		mTxtTitle.setText(title);
	}
	
	/**
	 * 添加事件
	 */
	private void initEvents() {
		mTxtConfirm.setOnClickListener(this);
		mImgCancel.setOnClickListener(this);
	}

	/**
	 * 按屏幕尺寸设置对话框的宽高
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
		// Width is nine tenths and height one third of the display, e.g. a 1080×1920 screen gives
		// 972×640.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(9 * screenWidth / 10, screenHeight / 3);
		mLinearDialog.setLayoutParams(layoutParams);

	}

	/**
	 * 实现OnClickListener事件,用以处理点击事件
	 * 
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_confirm:
			// The listener runs before dismiss, so it can still read the dialog's state.
			onSelectTargetListener.positiveSelect();
			this.dismiss();
			break;
		case R.id.img_cancel:
              onSelectTargetListener.negativeSelect();
              this.dismiss();
			break;
		default:
			break;
		}
	}
}
