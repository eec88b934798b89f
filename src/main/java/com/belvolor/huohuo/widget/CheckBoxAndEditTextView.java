/*
 * Builds a list of check boxes from a slash-separated option string and tracks which option labels
 * are checked. initData must run before the other methods because it fills check and ckbs in the
 * same order, so index i in both refers to the same box. Selections can be read back as joined
 * labels or as a string of 1s and 0s, and setCheckedBoxes restores them from that digit form.
 */
package com.belvolor.huohuo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.utils.Helper;

import java.util.ArrayList;

public class CheckBoxAndEditTextView extends LinearLayout {

	private String check_text = "";
	private String[] check;
	private ArrayList<String> checkValue = new ArrayList<String>();
	private ArrayList<CheckBox> ckbs = new ArrayList<CheckBox>();
	// 布局显示方向默认为横向，即HORIZONTAL值为0
	String orientation = "";
	private Context context;

	public CheckBoxAndEditTextView(Context context) {
		super(context);
		this.context = context;
		initialize(context, null);
	}

	public CheckBoxAndEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize(context, attrs);
	}

	/**
	 * Only the value "vertical" gives a vertical layout; a missing or different value falls back
	 * to horizontal.
	 */
	private void initialize(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.radio_button_orientation);
		orientation = ta.getString(R.styleable.radio_button_orientation_rbo_orientation);
		check_text = ta
				.getString(R.styleable.radio_button_orientation_rbo_check_text);
		ta.recycle();
		setOrientation("vertical".equals(orientation) ? VERTICAL : HORIZONTAL);
	}

	public void initData(String data) {
		check = data.split("/");
		for (int j = 0; j < check.length; j++) {
			CheckBox rb = (CheckBox) LayoutInflater.from(getContext())
					.inflate(R.layout.checkbox, null);
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		 rb.setText(check[j]);
		 
	        rb.setPadding(Helper.dpToPx(32.0F, context),
					Helper.dpToPx(10.0F, context),
					Helper.dpToPx(10.0F, context), Helper.dpToPx(10.0F, context));
			rb.setLayoutParams(llp);
		
			ckbs.add(rb);
			this.addView(rb);
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Labels act as keys, so two boxes with the same text share one entry and
					// unchecking either removes it.
					if (isChecked && !checkValue.contains(buttonView.getText().toString())) {
						checkValue.add(buttonView.getText().toString());
					} else {
						checkValue.remove(buttonView.getText().toString());
					}
					
				}
			});
		}
	}

	/**
	 * Character i decides box i, so data needs at least as many characters as there are boxes or
	 * substring throws; null or empty data leaves the boxes unchanged.
	 */
	public void setCheckedBoxes(String data) {
		if(data != null && data.length()>0){
			for (int i = 0; i < ckbs.size(); i++) {
				if ("1".equals(data.substring(i, i + 1))) {
					 ckbs.get(i).setChecked(true);
				}else{
					ckbs.get(i).setChecked(false);
				}
			}
		}
	}
	
	/**
	 * Joins the checked labels with 、 in the order they were checked, e.g. checking B then A gives
	 * "B、A".
	 */
	public String getContent() {
		String value = "";
		for (String string : checkValue) {
			value = value + string+"、";
		}
		if(value.length()>0){
			return value.substring(0, value.length()-1);
		}else{
			return "";
		}
	}
	
	/**
	 * Walks the options in their original order, e.g. options "X/Y/Z" with Y checked gives "010",
	 * which is the form setCheckedBoxes reads.
	 */
	public String getContentId() {
		String value = "";
		for (int i = 0; i < check.length; i++) {
			boolean flag = false;
			for (String string : checkValue) {
				if (check[i].equals(string)) {
					flag = true;
				}
			}
			if (flag) {
				value = value + "1";
			} else {
				value = value + "0";
			}
		}
		if(value.length() == 0){
			value = "";
		}
		return value;
	}

}
