/*
 * Shows the entries from the api/suggests endpoint for one tocid in a pull-to-refresh list, loaded
 * page by page. init reads tocid from the intent and sets up the toolbar, a hidden load-more
 * footer, the adapter and the refresh and scroll listeners, then loads the first page. Refresh
 * resets page to 0. Reaching the bottom while isNoMore is false loads the next page. Both paths
 * call getDatas, which sends the current page and then raises it. The reply handler and
 * errorStatus share page, isNoMore and the footer, and they lower page again when a request fails.
 */
package com.belvolor.huohuo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.SuggestsRequest;
import com.belvolor.huohuo.entity.SuggestsResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.adapter.TouSuPullAdapter;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.UIUtils;
import com.belvolor.huohuo.widget.PullToRefreshListView;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sailchaxun)
public class TousuActivity extends BaseActivity {
	@ViewById
	public Toolbar toolbar;
	@ViewById
	public TextView txt_title;
	// 下拉状态组件
	@ViewById(R.id.homepage_lv_pull_item)
	public PullToRefreshListView lv_pull_item;
	private LayoutInflater mInflater;
	/**
	 * Footer row shown only while a next page loads. Its text moves from a loading message to a
	 * completion message.
	 */
	private View load_more;
	private TextView load_more_tv;
	private ProgressBar load_more_progress;
	private LinearLayout load_next_page_layout;
	// 下拉组件 适配器
	private TouSuPullAdapter mPullAdapter;
	/**
	 * The next page number to send. Once a reply arrives, it is one above the page just received.
	 */
	private int page = 0;
	/**
	 * Set once a page returns fewer than 5 rows. While it is true, reaching the bottom only hides
	 * the footer. A full page sets it back to false.
	 */
	private boolean isNoMore = false;
	/**
	 * Sent as the tocid parameter of every request. It is 0 when the intent carries no such extra.
	 */
	private int tocid;

	@AfterViews
	public void init() {
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.drawable.ic_back);

		setSupportActionBar(toolbar);

		// 给左上角图标的左边加上一个返回的图标
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txt_title.setText("投诉信息");

		// This must be read before the getDatas call at the end of init, or the first request
		// would use 0.
		tocid = getIntent().getIntExtra("tocid", 0);

		mInflater = getLayoutInflater();
		load_more = mInflater.inflate(R.layout.load_more_footview_layout, null);
		load_more_tv = (TextView) load_more.findViewById(R.id.load_next_page_text);
		load_more_progress = (ProgressBar) load_more.findViewById(R.id.load_next_page_progress);
		load_next_page_layout = (LinearLayout) load_more.findViewById(R.id.load_next_page_layout);

		// The footer is added before setAdapter, as older ListView versions require. Passing false
		// makes it unselectable.
		lv_pull_item.addFooterView(load_more, null, false);
		load_more.setVisibility(View.GONE);
		load_more_tv.setText("上拉加载更多数据...");

		/**
		 * 设置上次刷新时间
		 */
		UIUtils.setPullToRefreshLastUpdated(lv_pull_item, "demo_pull_time_key");
		mPullAdapter = new TouSuPullAdapter(this);
		lv_pull_item.setAdapter(mPullAdapter);
		lv_pull_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int itemIndex = position + 1;
			}
		});

		lv_pull_item.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Do work to refresh the list here.
				page = 0;
				// Because page was reset to 0, the request carries page=0 and the reply binds with
				// the first-page flag set.
				getDatas();
			}
		});

		lv_pull_item.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount counts the footer too. Example: 5 rows plus the footer give a count
					// of 6, so the bottom is reached when the last visible position is 5.
					if (lv_pull_item.getLastVisiblePosition() == (lv_pull_item.getCount() - 1) && !isNoMore) {
						load_more_tv.setText("正在加载最新数据....");
						load_more.setVisibility(View.VISIBLE);
						getDatas();
					} else {
						load_more.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		getDatas();
	}

	/*
	 * 获取列表数据
	 */
	public void getDatas() {
		DialogUtil.showLoading(this);

		// With post-increment, page 0 goes into the URL and the field becomes 1. So the first load
		// and each refresh bind with the first-page flag true. The next load sends page=1, and the
		// field becomes 2, which switches the footer to its completion text.
		SuggestsRequest sr = new SuggestsRequest("api/suggests?page=" + (page++) + "&uid=" + FDApplication.getInstance().getUserInfo().id + "&tocid=" + tocid + "&fromflg=26&language=cn");
		VolleyRequestManager.getInstance(this).startHttpGetRequest(this, sr, SuggestsResponse.class, new Response.ListenerV2<SuggestsResponse>() {

			@Override
			public void onResponse(SuggestsResponse response, Map<String, String> headers) {
				if (VolleyRequestManager.realResponseResultSupport(TousuActivity.this, response, null, true)) {
					if (response.data != null) {
						if (response.data != null && response.data.size() <= 0) {
							// An empty reply changes no paging state and only shows the server's
							// message.
							Helper.showToast(TousuActivity.this, response.info.message);
						} else {
							// Example: a reply of 3 rows sets isNoMore to true. A reply of 5 rows
							// keeps loading enabled.
							isNoMore = response.data.size() < 5;
							if (page == 0) {
								response.data.clear();
								load_more.setVisibility(View.VISIBLE);
							}
							if (page > 1)
								load_more_tv.setText("数据加载完成");
							else
								UIUtils.savePullToRefreshLastUpdateAt(lv_pull_item, "demo_pull_time_key");
							// The flag is true only after a request that sent page=0.
							mPullAdapter.bindData(response.data, page == 1);
						}
					}
				} else {
					// The request carried the old value, so going back one makes the retry send
					// that same page number.
					page--;
					lv_pull_item.onRefreshComplete();
				}
			}
		}, volleyError);
	}

	/*
	 * 错误状态
	 */
	@Override
	protected void errorStatus(VolleyError error) {
		// Same rollback as a rejected reply. It ends the refresh state and toasts the error's
		// message.
		page--;
		lv_pull_item.onRefreshComplete();
		Helper.showToast(this, error.getMessage());
	}
}
