/*
 * Composite single-choice field that inflates a title and a RadioButtonAndEditTextView into itself
 * and configures them from the MyRadioButtonHorizontal attributes. The inner view splits the
 * options string on @, and the last_input flag makes only the last option reveal a text input when
 * it is chosen. The hint attribute always reaches the inner input, as an empty string when absent.
 */
package com.belvolor.huohuo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvolor.huohuo.ui.R;

public class MyRadioButtonVertical extends LinearLayout {
	private TextView txtTitle;
	private String editTitle;
	private String editText1;
	private String editText2;

	private RadioButtonAndEditTextView radioEditView;
	private Drawable icon;

	public MyRadioButtonVertical(Context context) {
		super(context);
		initialize(context, null);
	}

	public MyRadioButtonVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MyRadioButtonHorizontal);
		CharSequence titleText = ta
				.getString(R.styleable.MyRadioButtonHorizontal_mrb_title);
		CharSequence contentDesText = ta.getString(R.styleable.MyRadioButtonHorizontal_mrb_description);

		String radio_hint = ta.getString(R.styleable.MyRadioButtonHorizontal_mrb_hint);
		String radio_check_text = ta.getString(R.styleable.MyRadioButtonHorizontal_mrb_options);
		boolean radio_check_status = ta.getBoolean(R.styleable.MyRadioButtonHorizontal_mrb_last_input, false);

		View view = View.inflate(context, R.layout.radio_button_vertical, this);

		txtTitle = (TextView) view.findViewById(R.id.title_tv);
		radioEditView = (RadioButtonAndEditTextView) view.findViewById(
				R.id.radio_edit_view);
		// 获取样式，return 0 表示没有获取到值
		int resIdTitle = ta.getResourceId(
				R.styleable.MyRadioButtonHorizontal_mrb_title, 0);
			
		// Prefers a resource reference for the title; with an id of 0 it uses the literal string.
		txtTitle.setText(resIdTitle > 0 ? ta.getResources().getText(resIdTitle)
				: titleText);
		int resIdContent = ta.getResourceId(
				R.styleable.MyRadioButtonHorizontal_mrb_description, 0);
		ta.recycle();
		// Without options the radio group stays empty, though the hint is still set below.
		if(radio_check_text!=null){
			radioEditView.initData(radio_check_text,radio_check_status);
		}
		radioEditView.setInfoHint(radio_hint==null?"":radio_hint);

	}

	/**
	 * Exposes the inner view so callers can read getContent or restore a choice.
	 */
	public RadioButtonAndEditTextView getRadioButtonAndEditTextView() {
		return radioEditView;
	}

	public TextView getTxtTitle() {
		return txtTitle;
	}

	public String getTxtTitleStr() {
		return txtTitle.getText().toString();
	}

}
