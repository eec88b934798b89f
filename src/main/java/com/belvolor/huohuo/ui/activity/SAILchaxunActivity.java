/*
 * Shows a paged list of search results for the text passed in the "search_content" extra, fetched
 * from the api/sail endpoint. init sets up the toolbar, a load-more footer and the list listeners,
 * then requests the first page. A pull-to-refresh resets page to 0, and an idle scroll to the
 * bottom requests the next page. getDatas and its response handler share page and isNoMore: page
 * is raised before each request and lowered again when a response is rejected or errorStatus
 * reports a failure, so the next load asks for the same page.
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
public class SAILchaxunActivity extends BaseActivity {
		@ViewById
		public Toolbar toolbar;

		private InfosPullAdapter mPullAdapter;

		@ViewById(R.id.homepage_lv_pull_item)
		public PullToRefreshListView lv_pull_item;

		private LayoutInflater mInflater;
		private View load_more;
		private TextView load_more_tv;
		private ProgressBar load_more_progress;
		private LinearLayout load_next_page_layout;
		/**
		 * Number of the last page requested; getDatas pre-increments it, so the first request asks
		 * for page 1.
		 */
		private int page = 0;
		/**
		 * Set from the size of each non-null response; once true, reaching the bottom hides the
		 * footer instead of loading.
		 */
		private boolean isNoMore = false;
		@ViewById
		public TextView txt_title;
		private String searchContent;
		@AfterViews
		public void init() {
			toolbar.setTitle("");
			toolbar.setNavigationIcon(R.drawable.ic_back);
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			txt_title.setText("SAIL查询");
			// getExtras() must be non-null here, so the activity has to be started with the
			// search_content extra, as SuggestsActivity.search does.
			searchContent = getIntent().getExtras().getString("search_content");
			mInflater = getLayoutInflater();
			load_more = mInflater
			.inflate(R.layout.load_more_footview_layout, null);

			load_more_tv = (TextView) load_more
					.findViewById(R.id.load_next_page_text);
			load_more_progress = (ProgressBar) load_more
					.findViewById(R.id.load_next_page_progress);
			load_next_page_layout = (LinearLayout) load_more
					.findViewById(R.id.load_next_page_layout);
			// Added as a non-selectable footer before setAdapter, so it counts as the last list
			// row, which the scroll check below compares against.
			lv_pull_item.addFooterView(load_more, null, false);
			load_more.setVisibility(View.GONE);

			load_more_tv.setText("上拉加载更多数据...");
			UIUtils.setPullToRefreshLastUpdated(lv_pull_item,
					"demo_pull_time_key");
			mPullAdapter = new InfosPullAdapter(this,"SAIL");
			lv_pull_item.setAdapter(mPullAdapter);
			
			lv_pull_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					int pos = position + 1;
				}

			});

			lv_pull_item
					.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

						@Override
						public void onRefresh() {
							page = 0;
							getDatas();
						}
					});

			lv_pull_item.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

					// Acts only when scrolling stops: if the last visible position is the final
					// row (the footer, since getCount includes it), the next page is fetched
					// unless isNoMore.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

						if (lv_pull_item.getLastVisiblePosition() == (lv_pull_item
								.getCount() - 1)) {
							if (isNoMore == false) {
								load_more_tv.setText("正在加载最新数据....");
								load_more.setVisibility(View.VISIBLE);
								getDatas();
							} else {
								load_more.setVisibility(View.GONE);
							}
						} else {
							load_more.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {


				}
			});
			getDatas();
		}
		

		public void getDatas() {
			DialogUtil.showLoading(this);
			// ++page sends the incremented value, so after a refresh reset to 0 the URL asks for
			// page=1, and each bottom-of-list load asks for the next number.
			TKandTZGInfoRequest request = new TKandTZGInfoRequest(
					"api/sail?page=" + ++page + "&uid="
					+ FDApplication.getInstance().getUserInfo().id + "&fromflg=26");
			request.search =searchContent;
			VolleyRequestManager.getInstance(this)
			.startHttpGetRequest(this, request, TKandTZGInfoResponse.class,
					new Response.ListenerV2<TKandTZGInfoResponse>() {

				@Override
				public void onResponse(TKandTZGInfoResponse response,
						Map<String, String> headers) {
					if (VolleyRequestManager
							.realResponseResultSupport(
									SAILchaxunActivity.this,
									response, null, true)) {

						if (response.data != null) {
							// A page of fewer than 10 items is taken as the last one; 7 items set
							// isNoMore and stop further loads, while exactly 10 keep loading.
							isNoMore = response.data.size()<10;
							
							if (page == 0){
								response.data.clear();
								load_more.setVisibility(View.VISIBLE);
							}
							
							if (page > 1)
								load_more_tv.setText("数据加载完成");
							else
								UIUtils.savePullToRefreshLastUpdateAt(lv_pull_item,
										"demo_pull_time_key");


							// The second argument is true only for page 1, so the first page is
							// flagged differently from appended pages.
							mPullAdapter.bindData(response.data,
									page == 1);
						}
					} else {
						// On a rejected response, undo the increment so the same page is requested
						// again, and end the refresh animation.
						page--;
						lv_pull_item.onRefreshComplete();
					}

				}
			}, volleyError);
		}
		

		@Override
		protected void errorStatus(VolleyError volleyError) {
			page--;
			lv_pull_item.onRefreshComplete();
			Helper.showToast(this, volleyError.getMessage());
		}

		
	}
