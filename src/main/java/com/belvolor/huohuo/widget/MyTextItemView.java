/*
 * One row of a text table, with a name cell and three value cells whose ids are text_20GP,
 * text_40GP and text_40HQ. The cells are filled from XML attributes at construction and can be
 * overwritten later through initDatas or the per-cell setters.
 */
package com.belvolor.huohuo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvolor.huohuo.ui.R;

/**
 * 自定义的表格每一行 文字展示
 * 
 */
public class MyTextItemView extends LinearLayout {
	private LinearLayout layout;
	private TextView text_name;
	private TextView text_20GP;
	private TextView text_40GP;
	private TextView text_40HQ;

	public MyTextItemView(Context context) {
		super(context);
		initialize(context, null);
	}

	public MyTextItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public MyTextItemView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		initialize(context, attrs);
	}
	
	private void initialize(Context context, AttributeSet attrs) {

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MyTextItemView);
		CharSequence textName = ta.getString(R.styleable.MyTextItemView_mti_name);
		CharSequence text20GP = ta.getString(R.styleable.MyTextItemView_mti_20gp);
		CharSequence text40GP = ta.getString(R.styleable.MyTextItemView_mti_40gp);
		CharSequence text40HQ = ta.getString(R.styleable.MyTextItemView_mti_40hq);
		// With no mti_bg set the color defaults to 0, which is fully transparent.
		int bg = ta.getColor(R.styleable.MyTextItemView_mti_bg, 0);
		// The attribute values are copied out before recycle, since the TypedArray must not be
		// read afterwards.
		ta.recycle();
		
		View view = View.inflate(context, R.layout.layout_item_text, this);

		text_name = (TextView) view.findViewById(R.id.text_name);
		text_20GP = (TextView) view.findViewById(R.id.text_20GP);
		text_40GP = (TextView) view.findViewById(R.id.text_40GP);
		text_40HQ = (TextView) view.findViewById(R.id.text_40HQ);
		layout = (LinearLayout) view.findViewById(R.id.layout);

		// Any cell without an attribute shows "-" as a placeholder.
		text_name.setText(textName != null ? textName : "-");
		text_20GP.setText(text20GP != null ? text20GP : "-");
		text_40GP.setText(text40GP != null ? text40GP : "-");
		text_40HQ.setText(text40HQ != null ? text40HQ : "-");
		layout.setBackgroundColor(bg);
	}
	
	/**
	 * Needs at least three entries, used in order for 20GP, 40GP and 40HQ. Shorter arrays change
	 * nothing, extra entries are ignored, and the name cell is never touched here.
	 */
	public void initDatas(String[] data) {
		if(data.length>=3){
			text_20GP.setText(data[0]);
			text_40GP.setText(data[1]);
			text_40HQ.setText(data[2]);
		}
	}
	
	public void setText_20GP(String text){
		text_20GP.setText(text);
	}

	public void setText_40GP(String text){
		text_40GP.setText(text);
	}
	
	public void setText_40HQ(String text){
		text_40HQ.setText(text);
	}
	
}
