/*
 * Shows the records from the api/hhtuokainfo endpoint in a pull-to-refresh list, one page at a
 * time. init sets up the toolbar, a hidden load-more footer, the adapter and the refresh and
 * scroll listeners, then loads the first page. Pulling down resets page to 0. Scrolling to the
 * bottom while isNoMore is false asks for the next page. Both paths go through getDatas, which
 * advances page before sending. The response handler and errorStatus share page, isNoMore and the
 * footer: they set isNoMore from the row count and step page back when a request fails.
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
import com.belvolor.huohuo.entity.TKandTZGInfoRequest;
import com.belvolor.huohuo.entity.TKandTZGInfoResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.adapter.InfosPullAdapter;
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
public class TkInfoActivity extends BaseActivity {
	@ViewById
	public Toolbar toolbar;
	@ViewById
	public TextView txt_title;
	// 下拉状态组件
	@ViewById(R.id.homepage_lv_pull_item)
	public PullToRefreshListView lv_pull_item;
	private LayoutInflater mInflater;
	/**
	 * Footer row under the list. It stays hidden until a next-page load starts, and its text
	 * switches between a loading message and a completion message.
	 */
	private View load_more;
	private TextView load_more_tv;
	private ProgressBar load_more_progress;
	private LinearLayout load_next_page_layout;
	// 下拉组件 适配器
	private InfosPullAdapter mPullAdapter;
	/**
	 * Number of the last page requested. getDatas raises it before sending, and a failed or
	 * rejected reply lowers it again.
	 */
	private int page = 0;
	/**
	 * Set once a page returns fewer than 10 rows. While it is true, reaching the bottom only hides
	 * the footer. A full page sets it back to false.
	 */
	private boolean isNoMore = false;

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
		txt_title.setText("拖卡信息");

		mInflater = getLayoutInflater();
		load_more = mInflater.inflate(R.layout.load_more_footview_layout, null);
		load_more_tv = (TextView) load_more.findViewById(R.id.load_next_page_text);
		load_more_progress = (ProgressBar) load_more.findViewById(R.id.load_next_page_progress);
		load_next_page_layout = (LinearLayout) load_more.findViewById(R.id.load_next_page_layout);

		// The footer is added before setAdapter, which older ListView versions require. Passing
		// false keeps it from being clickable as a row.
		lv_pull_item.addFooterView(load_more, null, false);
		load_more.setVisibility(View.GONE);
		load_more_tv.setText("上拉加载更多数据...");

		/**
		 * 设置上次刷新时间
		 */
		UIUtils.setPullToRefreshLastUpdated(lv_pull_item, "demo_pull_time_key");
		mPullAdapter = new InfosPullAdapter(this, "HANGXIAN");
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
				// Because page was just reset to 0, getDatas asks for page 1, and the reply is
				// bound with the first-page flag set.
				getDatas();
			}
		});

		lv_pull_item.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount includes the footer, so this holds only when the footer's slot is
					// on screen. Example: 10 rows plus the footer give a count of 11, so the last
					// visible position must be 10.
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
		// The loading dialog is shown for both a pull-to-refresh and a load-more call.
		DialogUtil.showLoading(this);

		// Pre-increment: with page 0 the URL carries page=1 and the field becomes 1. A failed
		// request takes the field back, so the same page is asked for again.
		TKandTZGInfoRequest request = new TKandTZGInfoRequest("api/hhtuokainfo?page=" + (++page) + "&uid=" + FDApplication.getInstance().getUserInfo().id + "&fromflg=26");
		request.search = "";
		VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request, TKandTZGInfoResponse.class, new Response.ListenerV2<TKandTZGInfoResponse>() {
			@Override
			public void onResponse(TKandTZGInfoResponse response, Map<String, String> headers) {
				// When realResponseResultSupport does not accept the reply, the else branch below
				// takes page back.
				if (VolleyRequestManager.realResponseResultSupport(TkInfoActivity.this, response, null, true)) {
					if (response.data != null) {
						if (response.data != null && response.data.size() <= 0) {
							// An empty page leaves page, isNoMore and the list unchanged and only
							// shows the server's message.
							Helper.showToast(TkInfoActivity.this, response.info.message);
						} else {
							// Example: if page 2 brings 10 rows, isNoMore stays false and the next
							// idle scroll at the bottom asks for page 3. If it brings 4 rows,
							// isNoMore becomes true.
							isNoMore = response.data.size() < 10;
							if (page == 0) {
								response.data.clear();
								load_more.setVisibility(View.VISIBLE);
							}
							// Pages after the first switch the footer to its completion text. Page
							// 1 instead stores the refresh time under the same key that init read.
							if (page > 1)
								load_more_tv.setText("数据加载完成");
							else
								UIUtils.savePullToRefreshLastUpdateAt(lv_pull_item, "demo_pull_time_key");
							// The flag is true only for page 1, which is the page the first load
							// and every pull-to-refresh bring back.
							mPullAdapter.bindData(response.data, page == 1);
						}
					}
				} else {
					page--;
					// This also ends the list's refresh state, so a rejected refresh does not
					// leave the header spinning.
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
		// Applies the same rollback as a rejected reply, then toasts the error's message.
		page--;
		lv_pull_item.onRefreshComplete();
		Helper.showToast(this, error.getMessage());
	}
}
