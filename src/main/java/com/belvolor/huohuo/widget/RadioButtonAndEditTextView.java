/*
 * Single-choice group with an optional text input. Radio buttons are added from a DataBean list or
 * an @-separated string, and each is tagged with a Boolean saying whether choosing it shows the
 * input. A group listener updates showEdit, radioValue and the input's visibility on every change,
 * and getContent and getCheckedId read those fields back. mListRB keeps the buttons in insertion
 * order so that index-based and label-based restores can find them.
 */
package com.belvolor.huohuo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvolor.huohuo.entity.DataBean;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的 RADIOBUTTON + EDITTEXT控件
 * 
 */
public class RadioButtonAndEditTextView extends LinearLayout {

	private RadioGroup mRadioGroup;
	private EditText info;
	/**
	 * Label of the chosen button; it stays empty until a button is checked.
	 */
	private String radioValue = "";
	private String default_info;
	private Integer checkId;
	private List<RadioButton> mListRB = new ArrayList<RadioButton>();
	private boolean showEdit;
	String orientation = "";
	private Context context;

	public RadioButtonAndEditTextView(Context context) {
		super(context);
		this.context = context;
		initialize(context, null);
	}

	public RadioButtonAndEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.radio_button_orientation);
		orientation = ta
				.getString(R.styleable.radio_button_orientation_rbo_orientation);
		default_info = ta
				.getString(R.styleable.radio_button_orientation_rbo_hint);
		ta.recycle();

		// 重点，将自定义控件作为宿主，添加子布局及样式
		View.inflate(context, R.layout.radio_button_text, this);

		mRadioGroup = (RadioGroup) ViewUtil.findViewById(this, R.id.rgp);
		info = (EditText) ViewUtil.findViewById(this, R.id.in_info);

		// Only "vertical" stacks the buttons; any other or missing value gives a horizontal row.
		mRadioGroup.setOrientation("vertical".equals(orientation) ? VERTICAL : HORIZONTAL);

		// The hint text is wrapped in two small tags so that Html.fromHtml renders it smaller; a
		// missing hint leaves only the empty markup.
		info.setHint(Html.fromHtml("<small><small>"
				+ (default_info != null ? default_info : "") + "</small></small>"));

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						RadioButton tempButton = (RadioButton) RadioButtonAndEditTextView.this
								.findViewById(checkedId);
						// Every button must carry a Boolean tag, which both initData overloads
						// set; the cast fails on any other tag type.
						showEdit = (Boolean) tempButton.getTag();
						radioValue = tempButton.getText().toString();
						info.setVisibility(showEdit ? View.VISIBLE:View.GONE);

					}
				});
	}

	public void initData(List<DataBean> data) {
		// Clears only the lookup list; buttons already in the group stay on screen.
		mListRB.clear();

		for (int i = 0; i < data.size(); i++) {
			RadioButton tempButton = new RadioButton(context);
			tempButton.setPadding(0, 0, 0, 0);
			tempButton.setText(data.get(i).mName);
			tempButton.setTag(data.get(i).isOpenText);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			llp.setMargins(0, 0, Helper.dpToPx(40.0F, context), 0);
			mListRB.add(tempButton);
			mRadioGroup.addView(tempButton, llp);
		}

	}

	public void initData(String data, boolean flag) {
		String[] check = data.split("@");
		for (int j = 0; j < check.length; j++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(getContext())
					.inflate(R.layout.rb, null);
		
			rb.setPadding(Helper.dpToPx(32.0F, context),
					Helper.dpToPx(10.0F, context),
					Helper.dpToPx(10.0F, context), Helper.dpToPx(10.0F, context));
			rb.setText(check[j]);
			// 只有最后一项在 flag 为 true 时显示输入框
			rb.setTag(flag&&(j==check.length-1));
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			llp.setMargins(0, 0, Helper.dpToPx(40.0F, context), 0);
			mListRB.add(rb);
			mRadioGroup.addView(rb, llp);
			
		}

	}

	/**
	 * 获取是否显示输入框、选中项文字和输入内容
	 */
	public Object[] getContent() {
		String textValue = info.getText().toString();
		return new Object[]{showEdit,radioValue,textValue};
	}

	/**
	 * Checks the button at the first "1" and stops. The scan needs data to be long enough to reach
	 * that "1", or substring throws.
	 */
	public void setmRadioChecked(String data) {
		if(data != null && data.length() > 0){
			for (int i = 0; i < mListRB.size(); i++) {
				if ("1".equals(data.substring(i, i + 1))) {
					 mListRB.get(i).setChecked(true);
					 return;
				}
			}
		}
	}

	/**
	 * Fills the input first, then checks the button whose label equals data; the group listener
	 * then updates showEdit and radioValue.
	 */
	public void setRadioChecked(String data,String bz) {

		if (data != null && data.length() > 0) {
			info.setText(bz==null ? "": bz);
			for (int i = 0; i < mListRB.size(); i++) {
				if (data.equals(mListRB.get(i).getText().toString())) {
					mListRB.get(i).setChecked(true);
					return ;
				}
			}
		}
	}

	/**
	 * Returns the index in mListRB of the chosen label, or -1 when nothing is chosen.
	 */
	public int getCheckedId() {
		for (int i = 0; i < mListRB.size(); i++) {
			if (radioValue.equals(mListRB.get(i).getText().toString())) {
				return i;
			}
		}
		return -1;
	}
    
    public void setInfo(String str){
    	info.setText(str);
    }
    
    /**
     * Replaces the hint set during initialize; null becomes empty.
     */
    public void setInfoHint(String str){
    	info.setHint(Html.fromHtml("<middle>"+(str==null?"":str) +"</middle>"));
    }

}
