/*
 * Shows two counts from the launching intent as highlighted HTML text, and opens
 * MyResourceListActivity_ for the meeting when either row is tapped. Both tap handlers depend on
 * the two flags that initData copies from the intent. The two rows differ only in the "give" extra
 * they pass on.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.Helper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_meeting_persontotal)
public class MeetingPersonTotalActivity extends BaseActivity{
	@ViewById public Toolbar toolbar;
	@ViewById public TextView txt_title;
	@ViewById public TextView text_num1;
	@ViewById public TextView text_num2;
	@ViewById public LinearLayout layout_num1;
	@ViewById public LinearLayout layout_num2;
	private boolean yiqiandao;
	private boolean isBaoming;
	@AfterViews
	public void initData(){
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.drawable.ic_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txt_title.setText("查看参会人员");
		// A missing extra falls back to -1, which is then shown as is inside the highlighted span;
		// an intent without "text_num1" renders -1 as the first count.
		int text1num = getIntent().getIntExtra("text_num1", -1);
		int text2num = getIntent().getIntExtra("text_num2", -1);
		// Both flags default to false, so an intent that lacks them reaches the yiqiandao check
		// and shows a toast instead of navigating.
		isBaoming = getIntent().getBooleanExtra("isBaoming", false);
		yiqiandao=getIntent().getBooleanExtra("yiqiandao", false); 
		text_num1.setText(Html.fromHtml("需要你的人共有<font color = '#fc9329'   font-weight  = 'blod'><big>"+ text1num+"</big></font>人"));
		text_num2.setText(Html.fromHtml("你需要的人共有<font color = '#fc9329'   font-weight  = 'blod'><big>"+ text2num+"</big></font>人"));
	}
	/**
	 * Navigation happens only when isBaoming is false and yiqiandao is true; every other
	 * combination shows a toast. The meeting id is read again from this activity's intent and is
	 * -1 if absent.
	 */
	@Click(R.id.layout_num1)
	public void detailNum1(){
		if(isBaoming){
			Helper.showToast(MeetingPersonTotalActivity.this, "您还未报名，请先报名！");
		}else{
		if(!yiqiandao){
			Helper.showToast(MeetingPersonTotalActivity.this, "签到后才可查看");
		}else{
			Intent intent = new Intent(MeetingPersonTotalActivity.this,MyResourceListActivity_.class);
			intent.putExtra("give", 1);
			intent.putExtra("meeting_id", getIntent().getIntExtra("meeting_id", -1));
			startActivity(intent);
		}
		}
	}
	@Click(R.id.layout_num2)
	public void detailNum2(){
		if(isBaoming){
			Helper.showToast(MeetingPersonTotalActivity.this, "您还未报名，请先报名！");
		}else{
		if(!yiqiandao){
			Helper.showToast(MeetingPersonTotalActivity.this, "签到后才可查看");
		}else{
			Intent intent = new Intent(MeetingPersonTotalActivity.this,MyResourceListActivity_.class);
			// This uses the same gate as detailNum1; give 0 here versus 1 there is the only
			// difference.
			intent.putExtra("give", 0);
			intent.putExtra("meeting_id", getIntent().getIntExtra("meeting_id", -1));
			startActivity(intent);
		}
		}
	}
}
