/*
 * Shows a company's name and content text, both passed in the Intent. AndroidAnnotations builds a
 * subclass that sets the layout and binds each @ViewById field to the view with the same id. It
 * then calls initData, once the fields are set.
 */
package com.belvolor.huohuo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 企业信息：红黑榜条目的企业名称（"name"）和内容（"content"）
 */
@EActivity(R.layout.activity_company_info)
public class CompanyInfoActivity extends BaseActivity {

	@ViewById
	public Toolbar toolbar;
	@ViewById
	public TextView txt_title;
	@ViewById
	public TextView txt_content;

	@AfterViews
	public void initData() {
		// Clearing the toolbar title leaves txt_title as the only visible title, with the back
		// icon acting like the system back key.
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.drawable.ic_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txt_title.setText(getIntent().getStringExtra("name"));
		txt_content.setText(getIntent().getStringExtra("content"));
	}
}
