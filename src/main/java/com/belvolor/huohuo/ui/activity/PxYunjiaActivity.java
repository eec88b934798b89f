/*
 * Lists 拼箱 freight rates for the port pair passed in the starting intent, one page at a time, in a
 * pull-to-refresh list with a load-more footer. A pull-to-refresh resets page to 0. Scrolling to
 * the end while idle asks for the next page. Both paths call getDatas, which pre-increments page
 * and sends it in the URL. The reply handler sets isNoMore, updates the footer text or the
 * last-refresh time, and passes the rows to the adapter. A rejected reply or a network error
 * decrements page, so the same page is asked for again.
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
import com.belvolor.huohuo.entity.History;
import com.belvolor.huohuo.entity.PinXiangYunJiaRequest;
import com.belvolor.huohuo.entity.PinXiangYunJiaResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.adapter.PxYunjiaPullAdapter;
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
 * 拼箱运价
 */
@EActivity(R.layout.activity_kongyunyunjia)
public class PxYunjiaActivity extends BaseActivity {

	@ViewById
	public Toolbar toolbar;
	@ViewById(R.id.homepage_lv_pull_item)
	public PullToRefreshListView lv_pull_item;
	@ViewById(R.id.input_search_query)
	public TextView input_search_query;
	@ViewById(R.id.txt_title)
	public TextView txt_title;
	private LayoutInflater mInflater;
	private PxYunjiaPullAdapter mPullAdapter;
	private TextView load_more_tv;
	private ProgressBar load_more_progress;
	private LinearLayout load_next_page_layout;
	private View load_more;
	/**
	 * Number of the last page requested; 0 means none yet, and a refresh sets it back to 0.
	 */
	private int page = 0;
	/**
	 * True once a page came back with fewer than 10 rows; while true, scroll loading is skipped.
	 */
	private boolean isNoMore = false;
	private int podID, polID;
	private String polName, podName;

	@AfterViews
	public void init() {
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.drawable.ic_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PxYunjiaActivity.this.onBackPressed();
			}
		});
		txt_title.setText("拼箱运价列表");
		// The "po" extra must hold a History.HistoryData; all four route values are read from it.
		polID = ((History.HistoryData) getIntent().getExtras().get("po")).polID;
		podID = ((History.HistoryData) getIntent().getExtras().get("po")).podID;
		polName = ((History.HistoryData) getIntent().getExtras().get("po")).polename;
		podName = ((History.HistoryData) getIntent().getExtras().get("po")).podename;
		// The search box shows the route as "polename-podename".
		input_search_query.setText(polName + "-" + podName);
		mInflater = getLayoutInflater();
		// Inflated without a parent because addFooterView attaches it to the list.
		load_more = mInflater.inflate(R.layout.load_more_footview_layout, null);
		load_more_tv = (TextView) load_more.findViewById(R.id.load_next_page_text);
		load_more_progress = (ProgressBar) load_more.findViewById(R.id.load_next_page_progress);
		load_next_page_layout = (LinearLayout) load_more.findViewById(R.id.load_next_page_layout);

		// The footer is added as non-selectable; it still counts in getCount, which the
		// end-of-list check below compares against.
		lv_pull_item.addFooterView(load_more, null, false);
		load_more.setVisibility(View.GONE);
		load_more_tv.setText("上拉加载更多数据...");
		// Last-refresh time is stored under the same key that RMCircleListActivity uses.
		UIUtils.setPullToRefreshLastUpdated(lv_pull_item, "demo_pull_time_key");
		mPullAdapter = new PxYunjiaPullAdapter(this);
		lv_pull_item.setAdapter(mPullAdapter);
		lv_pull_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				position++;
			}
		});
		lv_pull_item.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reset to 0 so the pre-increment in getDatas asks for page 1.
				page = 0;
				getDatas();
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
					// The next page loads only when scrolling stops with the last row, the footer
					// included, in view, and the last page was a full one.
					if (lv_pull_item.getLastVisiblePosition() == lv_pull_item.getCount() - 1
							&& !isNoMore) {
						load_more_tv.setText("正在加载最新数据....");
						load_more.setVisibility(View.VISIBLE);
						getDatas();
					} else {
						load_more.setVisibility(View.GONE);
					}
					break;
				}
			}
		});
		getDatas();
	}

	public void getDatas() {
		DialogUtil.showLoading(this);
		// After a reset this builds
		// "api/hhpgroute?page=1&polID=..&podID=..&uid=..&fromflg=26&language=cn"; each further
		// call asks for the next page.
		PinXiangYunJiaRequest pinXiangYunJiaRequest = new PinXiangYunJiaRequest("api/hhpgroute?page=" + (++page) + "&polID=" + polID + "&podID=" + podID + "&uid="
				+ FDApplication.getInstance().getUserInfo().id + "&fromflg=26&language=cn");
		VolleyRequestManager.getInstance(this).startHttpGetRequest(this, pinXiangYunJiaRequest,
				PinXiangYunJiaResponse.class, new Response.ListenerV2<PinXiangYunJiaResponse>() {
					@Override
					public void onResponse(PinXiangYunJiaResponse response,
							Map<String, String> header) {
						if (VolleyRequestManager.realResponseResultSupport(PxYunjiaActivity.this,
								response, null, true)) {
							if (response.data != null) {
								// An empty page only shows the server's message; the list,
								// isNoMore and the footer stay as they were.
								if (response.data != null && response.data.size() <= 0) {
									Helper.showToast(PxYunjiaActivity.this, response.info.message);
								} else {
									// A page with fewer than 10 rows is taken as the last. After
									// that, reaching the end of the list no longer fetches until a refresh brings a full page.
									isNoMore = response.data.size() < 10;
									if (page == 0) {
										response.data.clear();
										load_more.setVisibility(View.VISIBLE);
									}
									// From page 2 on, the footer reports that loading finished;
									// page 1 records the refresh time instead.
									if (page > 1) {
										load_more_tv.setText("数据加载完成");
									} else {
										UIUtils.savePullToRefreshLastUpdateAt(lv_pull_item,
												"demo_pull_time_key");
									}
									// The flag is true only for page 1, so the adapter can tell a
									// first page from a following one.
									mPullAdapter.bindData(response.data, page == 1);
								}
							}
						} else {
							// A rejected reply takes page back by one and ends the refresh
							// indicator.
							page--;
							lv_pull_item.onRefreshComplete();
						}
					}
				}, volleyError);

	}

	@Override
	protected void errorStatus(VolleyError error) {
		// Network errors get the same rollback as a rejected reply, plus a toast of the error
		// message.
		page--;
		lv_pull_item.onRefreshComplete();
		Helper.showToast(this, error.getMessage());
	}
}
