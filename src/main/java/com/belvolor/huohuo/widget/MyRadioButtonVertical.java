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

	private RadioButtonAndEditTextView editContent2;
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

		// Same styleable as the checkbox variant: 0 title, 7 "@"-separated options, 8 whether the
		// last option shows the input box, 9 the input hint.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MyRadioButtonHorizontal);
		CharSequence titleText = ta
				.getString(0);
		CharSequence contentDesText = ta.getString(2);

		CharSequence radio_text2 = ta.getString(9);
		String radio_check_text = ta.getString(7);
		boolean radio_check_status = ta.getBoolean(8, false);

		View view = View.inflate(context, R.layout.radio_button_vertical, this);

		txtTitle = (TextView) view.findViewById(R.id.title_tv);
		editContent2 = (RadioButtonAndEditTextView) view.findViewById(
				R.id.radio_edit_view);
		// 获取样式，return 0 表示没有获取到值
		int resIdTitle = ta.getResourceId(
				0, 0);
			
		txtTitle.setText(resIdTitle > 0 ? ta.getResources().getText(resIdTitle)
				: titleText);
		int resIdContent = ta.getResourceId(
				2, 0);
		ta.recycle();
		// Without options the radio group stays empty until initData is called from code.
		if(radio_check_text!=null){
			editContent2.initData(radio_check_text,radio_check_status);
		}
		// A missing hint becomes empty; setInfoHint replaces the smaller default hint set by the
		// inner view.
		editContent2.setInfoHint(radio_text2==null?"":(String)radio_text2);

	}

	public RadioButtonAndEditTextView getRadioButtonAndEditTextView() {
		return editContent2;
	}

	public TextView getTxtTitle() {
		return txtTitle;
	}

	public String getTxtTitleStr() {
		return txtTitle.getText().toString();
	}

}
