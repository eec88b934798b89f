/*
 * A fixed-size, non-cancelable dialog that lets the user pick one of two radio options and report
 * the choice. The constructor inflates the layout, finds the container and the confirm view, and
 * wires the confirm click. The radio buttons are only looked up on a window focus change, which
 * also sizes the container, checks a radio from textName and keeps textName in step with the
 * checked radio. Tapping confirm hands textName to the listener given to setOnSelectTargetListener
 * and closes the dialog.
 */
package com.belvolor.huohuo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvolor.huohuo.ui.R;

public class SexDialog extends Dialog implements View.OnClickListener {
	private LinearLayout mLinearDialog;
	private RadioButton mRadioMen,mRadioWomen;
	private TextView mTxtConfirm;
	private Activity activity;
	private Context mContext;
	private String name;
	//横屏时X轴的大小
	public int screenWidth;
	//竖屏时Y轴的大小
	public int screenHeight;
	/**
	 * This is the value reported on confirm. It starts as the constructor's name, becomes the second
	 * option's label when that name checks the second radio, and follows the checked radio after.
	 */
	private String textName = "";
	/**
	 * setContentView must run before initViews, because findViewById searches the inflated layout.
	 * With back-press and outside-touch cancelling both off, tapping confirm is the only way this
	 * class closes itself.
	 */
	public SexDialog(Context context, Activity activity, String name) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.activity = activity;
		this.name = name;
		textName=name;
		setContentView(R.layout.layout_check_sex);
		initViews();
		initEvents();
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Null until setOnSelectTargetListener is called, and onClick calls it directly, so it must be
	 * set before confirm is tapped.
	 */
	private OnSelectTargetListeners onSelectTargetListener;

	/**
	 * Receives the option label the dialog reports on confirm.
	 */
	public interface OnSelectTargetListeners {
		void positiveSelect(String name);
	}

	public void setOnSelectTargetListener(OnSelectTargetListeners onSelectTargetListener) {
		this.onSelectTargetListener = onSelectTargetListener;
	}
	private void initViews() {
		this.mLinearDialog  = (LinearLayout) findViewById(R.id.linear_main_dialog);
		this.mTxtConfirm = (TextView) findViewById(R.id.text_comfirm);

	}

	private void initEvents(){
		mTxtConfirm.setOnClickListener(this);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth  = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		// Integer arithmetic on the display size; for example, 1080 by 1920 gives a container 972
		// wide and 640 high.
		android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(screenWidth * 9 / 10,
				screenHeight / 3);
		mLinearDialog.setLayoutParams(layoutParams);
		// The radios are fetched here rather than in initViews, so they are null until the first
		// focus change.
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioMen = (RadioButton) findViewById(R.id.radio_men);
		mRadioWomen = (RadioButton) findViewById(R.id.radio_women);
		// Only exactly "男" checks the first radio; any other value, null included, checks the
		// second. This runs again on every focus change and keeps the current choice.
		if("男".equals(textName)){
			 mRadioMen.setChecked(true);
			mRadioWomen.setChecked(false);
		}else {
			 mRadioMen.setChecked(false);
			 mRadioWomen.setChecked(true);
			 textName=mRadioWomen.getText().toString();
		}
		// A new listener replaces the old one on each focus change; an id that matches neither
		// radio leaves textName unchanged.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==mRadioMen.getId()){
					textName=mRadioMen.getText().toString();
				}else if(checkedId==mRadioWomen.getId()){
					textName=mRadioWomen.getText().toString();
				}
			}
		});
	}
	@Override
	public void onClick(View view) {
		// Only the confirm view has this class as its click listener, so only its id is handled.
		switch (view.getId()){
			case R.id.text_comfirm:
				// If no radio event ever ran, this is still the constructor's name, for example
				// exactly "男".
				onSelectTargetListener.positiveSelect(
						textName
						);
				dismiss();
				break;
		}
	}


}
