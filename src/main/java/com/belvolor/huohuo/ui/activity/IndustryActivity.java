/*
 * Lets the user pick a business line under an industry and returns it with result code 101. init
 * shows the loading dialog and GETs the industry list. On a successful answer showIndustry builds
 * parallel group and child lists from industryDatas: each industry is a group and its business
 * lines are the children. The child click handler reads the same industryDatas entry and business
 * line by position, then returns the business id as "id", the industry id as "groupid" and the
 * business name as "name".
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.entity.IndustryRequest;
import com.belvolor.huohuo.entity.IndustryResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择行业：行业下展开主营业务，选中的业务以结果码 101 返回 id（业务）、groupid（行业）和 name。
 */
public class IndustryActivity extends BaseActivity {

	private Toolbar toolbar;
	private TextView txt_title;
	private ExpandableListView list_industry;

	/**
	 * Null until a successful answer arrives; the list has no adapter before that, so the click
	 * handler cannot run early.
	 */
	private List<IndustryResponse.IndustryData> industryDatas;

	@Override
	protected void launchView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_industry);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		txt_title = (TextView) findViewById(R.id.txt_title);
		list_industry = (ExpandableListView) findViewById(R.id.list_industry);
	}

	@Override
	protected void initEvents(Bundle savedInstanceState) {
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.drawable.ic_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txt_title.setText("选择行业");
		list_industry.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// groupPosition and childPosition index industryDatas and its pbusiness list
				// directly, since showIndustry builds the groups and children in that same order.
				IndustryResponse.IndustryData data = industryDatas.get(groupPosition);
				IndustryResponse.IndustryData.ChildPbusiness business = data.pbusiness.get(childPosition);
				Intent intent = new Intent();
				intent.putExtra("id", business.pbusinessID);
				intent.putExtra("groupid", data.trade.tradeID);
				intent.putExtra("name", business.pbusinessName);
				setResult(101, intent);
				finish();
				// Returning true marks the click as handled; the result is already set before
				// finish closes the screen.
				return true;
			}
		});
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		DialogUtil.showLoading(this);
		// The message id already carries fromflg and language in its query.
		IndustryRequest request = new IndustryRequest("api/trade?fromflg=26&language=cn");
		VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request, IndustryResponse.class,
				new Response.ListenerV2<IndustryResponse>() {
					@Override
					public void onResponse(IndustryResponse response, Map<String, String> headers) {
						// Passing true dismisses the loading dialog; a failure status shows the
						// server's message, and null data leaves the list empty.
						if (VolleyRequestManager.realResponseResultSupport(IndustryActivity.this, response, null, true)
								&& response.data != null) {
							industryDatas = response.data;
							showIndustry();
						}
					}
				}, volleyError);
	}

	/**
	 * 行业为组，主营业务为子项
	 */
	private void showIndustry() {
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		for (IndustryResponse.IndustryData data : industryDatas) {
			groups.add(nameMap(data.trade.tradeName));
			List<Map<String, String>> businesses = new ArrayList<Map<String, String>>();
			// An industry with a null pbusiness still gets an empty child list, which keeps groups
			// and children the same length and index-aligned.
			if (data.pbusiness != null) {
				for (IndustryResponse.IndustryData.ChildPbusiness business : data.pbusiness) {
					businesses.add(nameMap(business.pbusinessName));
				}
			}
			children.add(businesses);
		}
		// The single key "name" matches the key that nameMap writes, and it is mapped to text1 in
		// both the group and child layouts.
		String[] from = { "name" };
		int[] to = { android.R.id.text1 };
		list_industry.setAdapter(new SimpleExpandableListAdapter(this, groups,
				android.R.layout.simple_expandable_list_item_1, from, to, children,
				android.R.layout.simple_list_item_1, from, to));
	}

	private Map<String, String> nameMap(String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		return map;
	}

	@Override
	protected void errorStatus(VolleyError error) {
		super.errorStatus(error);
		// Adds a toast with the Volley error message after BaseActivity's own handling.
		Helper.showToast(this, error.getMessage());
	}
}
