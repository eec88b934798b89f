/*
 * Shows the user's relation list page by page in a pull-to-refresh list, with a search box and a
 * QR scanner for adding friends. init wires refresh, search and scroll-to-end to getDatas.
 * getDatas advances the shared page counter, sends a GET, hands the results to the adapter with a
 * flag that is true only for page 1, and rolls the counter back on failure. page, isNoMore and
 * searchInfo are shared by all these paths, so setting page to 0 before a call is what starts a
 * fresh list. Scan results return through onActivityResult and are posted as an AddFriendRequest.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.AddFriendRequest;
import com.belvolor.huohuo.entity.MyCircleListRequest;
import com.belvolor.huohuo.entity.MyCircleListResponse;
import com.belvolor.huohuo.http.ResponseSupport;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.adapter.MyCirclePullAdapter;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.UIUtils;
import com.belvolor.huohuo.widget.PullToRefreshListView;
import com.bratarel.llyscanlib.CaptureActivity;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mycircle_list)
public class MyCircleListActivity extends BaseActivity {

	@ViewById
	public Toolbar toolbar;

	@ViewById(R.id.homepage_lv_pull_item)
	public PullToRefreshListView lv_pull_item;

	@ViewById
	public TextView txt_title;

	private LayoutInflater mInflater;
	private MyCirclePullAdapter mPullAdapter;
	private View load_more;
	private LinearLayout load_next_page_layout;
	private TextView load_more_tv;
	private ProgressBar load_more_progress;
	private ImageView button_search;
	private EditText input_search_query;
	/**
	 * page holds the last requested page number. getDatas pre-increments it, so 0 means the next
	 * request fetches page 1 and replaces the list; a failed request takes it back.
	 */
	private int page = 0;
	/**
	 * Set from each successful response; while it is true, reaching the end of the list hides the
	 * footer instead of requesting another page.
	 */
	private boolean isNoMore = false;
	/** The search text of the last request, which the next page sends again. */
	private String searchInfo = "";

	@AfterViews
	public void init() {
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		txt_title.setText("我的圈子");
		mInflater = getLayoutInflater();
		load_more = mInflater.inflate(R.layout.load_more_footview_layout, null);
		load_more_tv = (TextView) load_more
				.findViewById(R.id.load_next_page_text);
		load_more_progress = (ProgressBar) load_more
				.findViewById(R.id.load_next_page_progress);
		load_next_page_layout = (LinearLayout) load_more
				.findViewById(R.id.load_next_page_layout);
		// The footer is added before setAdapter and made non-selectable by the false flag;
		// ListView counts it in getCount, and the scroll listener's end check relies on that.
		lv_pull_item.addFooterView(load_more, null, false);
		input_search_query = (EditText) findViewById(R.id.input_search_query);
		button_search = (ImageView) findViewById(R.id.button_search);
		load_more.setVisibility(View.GONE);
		load_more_tv.setText("上拉加载更多数据...");
		UIUtils.setPullToRefreshLastUpdated(lv_pull_item, "demo_pull_time_key");

		mPullAdapter = new MyCirclePullAdapter(this, 1);
		lv_pull_item.setAdapter(mPullAdapter);

		lv_pull_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		button_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search starts over at page 1 with the box's current text, which getDatas keeps
				// in searchInfo for later pages.
				page = 0;
				getDatas(input_search_query.getText().toString());
			}
		});

		lv_pull_item
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pull-to-refresh also restarts at page 1, but it passes an empty string,
						// which drops any active search.
						page = 0;
						getDatas("");
					}
				});

		// Load the next page when the list comes to rest at its last item
		lv_pull_item.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// This fires only when scrolling stops with the last position visible; because
					// getCount includes the footer, that position is the footer row.
					if (lv_pull_item.getLastVisiblePosition() == (lv_pull_item
							.getCount() - 1)) {

						if (!isNoMore) {
							load_more_tv.setText("正在加载最新数据....");
							load_more.setVisibility(View.VISIBLE);
							// page is not reset here, so getDatas requests the following page, and
							// passing searchInfo keeps paging within the current search.
							getDatas(searchInfo);
						} else {
							load_more.setVisibility(View.GONE);
						}

					} else {
						load_more.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		getDatas("");
	}

	public void getDatas(String info) {
		try {
			DialogUtil.showLoading(this);
			// ++page runs when the URL is built, before the request is sent, so the callbacks see
			// the page that was actually requested.
			MyCircleListRequest rr = new MyCircleListRequest(
					"api/userrelation?page=" + (++page) + "&uid="+ FDApplication.getInstance().getUserInfo().id + "&trade=0&pbusiness=0&fromflg=26");
			rr.searchInfo = searchInfo = info;
			VolleyRequestManager.getInstance(this).startHttpGetRequest(this,
					rr, MyCircleListResponse.class,
					new Response.ListenerV2<MyCircleListResponse>() {
						@Override
						public void onResponse(MyCircleListResponse response,
								Map<String, String> headers) {
							if (VolleyRequestManager.realResponseResultSupport(
									MyCircleListActivity.this, response, null,
									true) && response.data != null) {
								// A short page ends paging. For example, page 1 with 10 items
								// leaves isNoMore false and the next scroll asks for page 2; page
								// 2 with 4 items sets it true.
								isNoMore = response.data.size() < 10;
								if (page > 1) {
									load_more_tv.setText("数据加载完成");
								} else {
									// The timestamp is saved only on page 1, under the same key
									// that init reads, so the last-updated label tracks full
									// reloads and not extra pages.
									UIUtils.savePullToRefreshLastUpdateAt(
											lv_pull_item, "demo_pull_time_key");
								}
								mPullAdapter.bindData(response.data,
										page == 1);
							} else {
								// A rejected response or null data also rolls back, so the next
								// attempt asks for the same page again; a failed page 3 leaves
								// page at 2, and the next call builds page=3.
								page--;
								lv_pull_item.onRefreshComplete();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							page--;
							lv_pull_item.onRefreshComplete();
							// After the local rollback, the error is forwarded to the inherited
							// volleyError listener.
							volleyError.onErrorResponse(error);
						}
					});
		} catch (Exception e) {

		}
	}

	@Override
	protected void errorStatus(VolleyError e) {
		// Runs the base handling first, then shows the exception's message as a toast.
		super.errorStatus(e);
		Helper.showToast(this, e.getMessage());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes are checked without looking at requestCode; 101 reloads the list from page
		// 1 with no search text.
		if (resultCode == 101) {
			page = 0;
			getDatas("");
		}


		// Result code 1000 carries scanned text in "orderNo". The part after the last '/' must
		// parse as the friend's user id, e.g. ".../u/123" gives 123. Text without '/' is parsed
		// whole. Non-numeric text throws inside the try, so no request is sent and the user is told.
		if (resultCode == 1000) {

			try {
				DialogUtil.showLoading(this);
				AddFriendRequest ar = new AddFriendRequest();
				ar.fromUID = FDApplication.getInstance().getUserInfo().id;
				int orderNOLastIndex=data.getStringExtra("orderNo").lastIndexOf("/");
				String SJID=data.getStringExtra("orderNo").substring(orderNOLastIndex+1);
				ar.toUID = Integer.parseInt(SJID);
				VolleyRequestManager.getInstance(this).startHttpPostRequest(this,
						ar, ResponseSupport.class, new Response.ListenerV2<ResponseSupport>() {
							@Override
							public void onResponse(ResponseSupport response,
												   Map<String, String> headers) {
								if (VolleyRequestManager.realResponseResultSupport(
										MyCircleListActivity.this, response, null, true)) {
									Toast.makeText(MyCircleListActivity.this, response.info.message, Toast.LENGTH_LONG).show();
								}
							}
						}, volleyError);
			} catch (Exception e) {
				// The loading dialog was shown before parsing, and reaching here means no request
				// went out, so it is dismissed here. A null data intent or a missing orderNo extra
				// also ends up here.
				DialogUtil.dismissLoading();
				Helper.showToast(this, "无效的二维码");
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ewm_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.action_ewm) {
			Intent intent = new Intent(this,CaptureActivity.class);
			// The scanner is started with request code 101, and onActivityResult tells outcomes
			// apart by result code, where 1000 carries the scanned text.
			startActivityForResult(intent, 101);
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

}
