/*
 * Lets the user pick a city or port from a server list and returns the choice with result code
 * 1001. init reads SEARCHTYPE, which defaults to 1, and uses it for the title and the request. It
 * shows the loading dialog and GETs the base-data list. On a successful answer it fills the
 * ListView with each entry's basedata text. The click handler returns the entry at the clicked
 * position from cityInfos, the same list the adapter was built from.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.entity.CityRequest;
import com.belvolor.huohuo.entity.CityResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择港口/城市：SEARCHTYPE 为 2 起运港、3 目的港，没有时为个人资料的城市。选中的以 "CityInfo" 返回，结果码 1001。
 */
public class CityselectActivity extends BaseActivity {

	public static final String SEARCHTYPE = "SEARCHTYPE";

	private Toolbar toolbar;
	private TextView txt_title;
	private ListView list_city;

	/**
	 * Stays null until a successful answer arrives; until then the list has no adapter, so no row
	 * can be clicked.
	 */
	private List<CityResponse.CityInfo> cityInfos;

	@Override
	protected void launchView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cityselect);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// The views must be found here before initEvents runs, because initEvents uses toolbar and
		// list_city.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		txt_title = (TextView) findViewById(R.id.txt_title);
		list_city = (ListView) findViewById(R.id.list_city);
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
		list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Positions line up with cityInfos because the adapter's names list is built in
				// the same order.
				intent.putExtra("CityInfo", cityInfos.get(position));
				setResult(1001, intent);
				finish();
			}
		});
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// 1 城市（个人资料）, 2 起运港, 3 目的港
		int searchType = getIntent().getIntExtra(SEARCHTYPE, 1);
		txt_title.setText(searchType == 2 ? "选择起运港" : searchType == 3 ? "选择目的港" : "选择城市");

		DialogUtil.showLoading(this);
		// The message id already holds a query, so the manager appends any further parameters with
		// '&'.
		CityRequest request = new CityRequest("api/basedata?fromflg=26");
		request.bdtype = String.valueOf(searchType);
		VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request, CityResponse.class,
				new Response.ListenerV2<CityResponse>() {
					@Override
					public void onResponse(CityResponse response, Map<String, String> headers) {
						// Passing true dismisses the loading dialog shown above; a failure status
						// shows the server message, and a success with null data leaves the list
						// empty.
						if (VolleyRequestManager.realResponseResultSupport(CityselectActivity.this, response, null, true)
								&& response.data != null) {
							cityInfos = response.data;
							List<String> names = new ArrayList<String>();
							for (CityResponse.CityInfo info : cityInfos) {
								names.add(info.basedata);
							}
							list_city.setAdapter(new ArrayAdapter<String>(CityselectActivity.this,
									android.R.layout.simple_list_item_1, names));
						}
					}
				}, volleyError);
	}

	@Override
	protected void errorStatus(VolleyError error) {
		super.errorStatus(error);
		// The toast with the Volley error message is added on top of whatever BaseActivity's
		// errorStatus does.
		Helper.showToast(this, error.getMessage());
	}
}
