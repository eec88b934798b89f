/*
 * Composite form field that inflates a title, an optional description and a
 * CheckBoxAndEditTextView into itself, reading their text from the MyRadioButtonHorizontal
 * attribute set. The options attribute, if present, goes to the inner view's initData, so its
 * slash-separated entries become the check boxes. Callers read or change the selection through
 * getCheckBoxView.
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

/**
 * 自定义的多选控件
 * 
 */
public class MyCheckBoxVertical extends LinearLayout {
	private TextView txtTitle;
	private String editTitle;
    private TextView content_des;
	private String editText1;
	private String editText2;

	private CheckBoxAndEditTextView checkBoxView;
	private Drawable icon;

	public MyCheckBoxVertical(Context context) {
		super(context);
		initialize(context, null);
	}

	public MyCheckBoxVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MyRadioButtonHorizontal);
		CharSequence titleText = ta
				.getString(R.styleable.MyRadioButtonHorizontal_mrb_title);
		CharSequence contentDesText = ta.getString(R.styleable.MyRadioButtonHorizontal_mrb_description);
		String radio_check_text = ta.getString(R.styleable.MyRadioButtonHorizontal_mrb_options);

		// Inflating with this as root attaches the layout's children directly, so findViewById on
		// view searches this widget.
		View view = View.inflate(context, R.layout.check_box_vertical, this);

		txtTitle = (TextView) view.findViewById(R.id.title_tv);
		content_des = (TextView) view.findViewById(R.id.content_des);
		checkBoxView = (CheckBoxAndEditTextView) view
				.findViewById(R.id.check_box_view);

		// 获取样式，return 0 表示没有获取到值
		int resIdTitle = ta.getResourceId(
				R.styleable.MyRadioButtonHorizontal_mrb_title, 0);
			
		// A reference attribute yields a resource id above 0 and its text is loaded from
		// resources; a literal string leaves the id at 0, and the string read earlier is used
		// instead.
		txtTitle.setText(resIdTitle > 0 ? ta.getResources().getText(resIdTitle)
				: titleText);
		int resIdContent = ta.getResourceId(
				R.styleable.MyRadioButtonHorizontal_mrb_description, 0);
		content_des.setText(resIdContent > 0 ? ta.getResources().getText(
				resIdContent) : contentDesText);
		ta.recycle();
		// An empty description hides the row so that it takes no space.
		if (content_des.length() == 0) {
			content_des.setVisibility(GONE);
		}
		if(radio_check_text!=null){
			checkBoxView.initData(radio_check_text);
		}

	}

	/**
	 * Always makes the description visible again, even when contentDes is empty.
	 */
	public void setContentDes(String contentDes) {
		content_des.setText(contentDes);
		this.content_des.setVisibility(View.VISIBLE);
	}
	public TextView getContentDes() {
		return content_des;
	}

	public String getContentDesStr() {
		return content_des.getText().toString();
	}

	public TextView getTxtTitle() {
		return txtTitle;
	}

	public String getTxtTitleStr() {
		return txtTitle.getText().toString();
	}

	public CheckBoxAndEditTextView getCheckBoxView() {
		return checkBoxView;
	}

}
