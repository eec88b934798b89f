/*
 * Lists users of the 行业人脉圈 one page at a time, with a search box, pull-to-refresh and a load-more
 * footer. The search button, a refresh and scroll-to-end all call getDatas with a search string.
 * getDatas pre-increments page, puts the text on the request and saves it in searchInfo for the
 * next page. The reply handler sets isNoMore from the page size, updates the footer or the
 * last-refresh time, and binds the rows. A rejected reply or a network error takes page back by
 * one.
 */
package com.belvolor.huohuo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.entity.MyCircleListRequest;
import com.belvolor.huohuo.entity.MyCircleListResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.adapter.MyCirclePullAdapter;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.UIUtils;
import com.belvolor.huohuo.widget.PullToRefreshListView;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 行业人脉圈列表
 */
@EActivity(R.layout.activity_mycircle_list)
public class RMCircleListActivity extends BaseActivity {

	/**
	 * Bound by annotation, while the search box and button are looked up by findViewById in init.
	 */
	@ViewById
	public Toolbar toolbar;
	@ViewById
	public TextView txt_title;
	@ViewById(R.id.homepage_lv_pull_item)
	public PullToRefreshListView lv_pull_item;
	private LayoutInflater mInflater;
	private MyCirclePullAdapter mPullAdapter;
	private TextView load_more_tv;
	private ProgressBar load_more_progress;
	private LinearLayout load_next_page_layout;
	private View load_more;
	/**
	 * Number of the last page requested; 0 means none, and search or refresh sets it back to 0.
	 */
	private int page = 0;
	/**
	 * True after a page of fewer than 10 rows; scroll loading then stops.
	 */
	private boolean isNoMore = false;
	/** The search text of the last request, which the next page sends again. */
	private String searchInfo = "";
	private EditText input_search_query;
	private ImageView button_search;

	@AfterViews
	public void init() {
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RMCircleListActivity.this.onBackPressed();
			}
		});
		txt_title.setText("行业人脉圈");
		input_search_query = (EditText) findViewById(R.id.input_search_query);
		button_search = (ImageView) findViewById(R.id.button_search);
		mInflater = getLayoutInflater();
		load_more = mInflater.inflate(R.layout.load_more_footview_layout, null);
		load_more_tv = (TextView) load_more.findViewById(R.id.load_next_page_text);
		load_more_progress = (ProgressBar) load_more.findViewById(R.id.load_next_page_progress);
		load_next_page_layout = (LinearLayout) load_more.findViewById(R.id.load_next_page_layout);

		lv_pull_item.addFooterView(load_more, null, false);
		load_more.setVisibility(View.GONE);
		load_more_tv.setText("上拉加载更多数据...");
		// Uses the same last-refresh key as PxYunjiaActivity.
		UIUtils.setPullToRefreshLastUpdated(lv_pull_item, "demo_pull_time_key");
		mPullAdapter = new MyCirclePullAdapter(this, 0);
		lv_pull_item.setAdapter(mPullAdapter);
		lv_pull_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				position++;
			}
		});
		
		button_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A search restarts at page 1 with the typed text, which later pages then reuse.
				page = 0;
				getDatas(input_search_query.getText().toString());
			}
		});
		
		lv_pull_item.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 0;
				// Refresh sends an empty search; scroll loading sends the last request's search
				// again.
				getDatas("");
			}
		});
		lv_pull_item.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// Loads more only when the last row, the footer included, is visible after
					// scrolling stops and the previous page was full.
					if (lv_pull_item.getLastVisiblePosition() == lv_pull_item.getCount() - 1
							&& !isNoMore) {
						load_more_tv.setText("正在加载最新数据....");
						load_more.setVisibility(View.VISIBLE);
						getDatas(searchInfo);
					} else {
						load_more.setVisibility(View.GONE);
					}
					break;
				}
			}
		});
		getDatas("");
	}

	public void getDatas(String search) {
		DialogUtil.showLoading(this);
		// page is pre-incremented, so a call after a reset asks for page=1, and a failed request
		// takes it back. The search text travels in searchInfo rather than in this URL.
		MyCircleListRequest myCircleListRequest = new MyCircleListRequest("api/users?page=" + (++page) + "&trade=0&pbusiness=0&fromflg=26");
		// The chained assignment sets both the request's field and searchInfo, so a scroll load
		// repeats the current search.
		myCircleListRequest.searchInfo = searchInfo = search;
		VolleyRequestManager.getInstance(this).startHttpGetRequest(this, myCircleListRequest,
				MyCircleListResponse.class, new Response.ListenerV2<MyCircleListResponse>() {
					@Override
					public void onResponse(MyCircleListResponse response,
							Map<String, String> header) {
						if (VolleyRequestManager.realResponseResultSupport(RMCircleListActivity.this,
								response, null, true)) {
							if (response.data != null) {
								// Unlike the 拼箱 list, an empty page is bound as well, and it sets
								// isNoMore because 0 is below 10.
								isNoMore = response.data.size() < 10;
								if (page == 0) {
									response.data.clear();
									load_more.setVisibility(View.VISIBLE);
								}
								// Page 2 onward marks the footer as finished; page 1 stores the
								// refresh time.
								if (page > 1) {
									load_more_tv.setText("数据加载完成");
								} else {
									UIUtils.savePullToRefreshLastUpdateAt(lv_pull_item,
											"demo_pull_time_key");
								}
								// Page 1 is flagged to the adapter as the first page.
								mPullAdapter.bindData(response.data, page == 1);
							}
						} else {
							// Rolls page back so the failed page is requested again, and stops the
							// refresh indicator.
							page--;
							lv_pull_item.onRefreshComplete();
						}
					}
				}, volleyError);

	}

	@Override
	protected void errorStatus(VolleyError error) {
		// Same rollback for a network error, followed by a toast of its message.
		page--;
		lv_pull_item.onRefreshComplete();
		Helper.showToast(this, error.getMessage());
	}
}
