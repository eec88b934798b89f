/*
 * Lists suggestions from api/suggests with pull-to-refresh and load-more paging, and offers a
 * search box that opens SAILchaxunActivity with the entered text. init builds the footer and a
 * header whose two texts open SummaryActivity and SAILAddActivity through mClick, then loads the
 * first page. The refresh listener, the idle-scroll check and the response handler share page and
 * isNoMore. page is advanced as each request is built and moved back when a response is rejected
 * or errorStatus reports a failure.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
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
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.SuggestsRequest;
import com.belvolor.huohuo.entity.SuggestsResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.adapter.SuggestsPullAdapter;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.UIUtils;
import com.belvolor.huohuo.widget.PullToRefreshListView;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_suggests)
public class SuggestsActivity extends BaseActivity {
	@ViewById
	public Toolbar toolbar;

	private SuggestsPullAdapter mPullAdapter;

	@ViewById(R.id.homepage_lv_pull_item)
	public PullToRefreshListView lv_pull_item;
	private LayoutInflater mInflater;
	private View load_more;
	private TextView load_more_tv;
	private ProgressBar load_more_progress;
	private LinearLayout load_next_page_layout;
	/**
	 * Next page number to send; getDatas uses post-increment, so a fresh start or a refresh
	 * requests page=0 and leaves page at 1.
	 */
	private int page = 0;
	private boolean isNoMore=false;
	@ViewById
	public TextView txt_title;
	@Click(R.id.button_search)
	public void search(){
		// Only an exactly empty string is refused; text made only of spaces is still passed on as
		// search_content.
		if ("".equals(input_search_query.getText().toString())) {
			Helper.showToast(this, "请输入公司名或者优势查询");
		}else {
			// The underscore classes are the subclasses generated by AndroidAnnotations for the
			// annotated activities, and those are the ones that get started.
			Intent intent = new Intent(this, SAILchaxunActivity_.class);
			intent.putExtra("search_content", input_search_query.getText().toString());
			startActivity(intent);
		}
		
	}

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
		txt_title.setText("国际物流供应商联盟");
		mInflater = getLayoutInflater();
		load_more = mInflater
				.inflate(R.layout.load_more_footview_layout, null);

		load_more_tv = (TextView) load_more
				.findViewById(R.id.load_next_page_text);
		load_more_progress = (ProgressBar) load_more
				.findViewById(R.id.load_next_page_progress);
		load_next_page_layout = (LinearLayout) load_more
				.findViewById(R.id.load_next_page_layout);
		// Footer and header are added before setAdapter and are both non-selectable; the footer
		// ends up as the last row that the scroll check compares against.
		lv_pull_item.addFooterView(load_more, null, false);
		

		header = mInflater.inflate(R.layout.gyslm_head_layout, null);
		summary = (TextView) header.findViewById(R.id.txt_company_name);
		// Both header texts share mClick, which dispatches on view id.
		summary.setOnClickListener(mClick);
		txt_state = (TextView) header.findViewById(R.id.txt_state);
		txt_state.setOnClickListener(mClick);
		lv_pull_item.addHeaderView(header,null, false);
		load_more.setVisibility(View.GONE);
		
		load_more_tv.setText("上拉加载更多数据...");
		UIUtils.setPullToRefreshLastUpdated(lv_pull_item,
				"demo_pull_time_key");
		mPullAdapter = new SuggestsPullAdapter(this);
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

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					// getCount includes the header and footer, so this is true when the footer row
					// is visible after scrolling stops; a new page is then requested unless
					// isNoMore.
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
			SuggestsRequest sr = new SuggestsRequest(
					"api/suggests?page=" + page++ + "&uid="
					+ FDApplication.getInstance().getUserInfo().id + "&fromflg=26&language=cn");
			VolleyRequestManager.getInstance(this)
			.startHttpGetRequest(this, sr, SuggestsResponse.class,
					new Response.ListenerV2<SuggestsResponse>() {

				@Override
				public void onResponse(SuggestsResponse response,
						Map<String, String> headers) {
					if (VolleyRequestManager
							.realResponseResultSupport(
									SuggestsActivity.this,
									response, null, true)) {

						if (response.data != null) {
							// An empty list shows the server's info.message and leaves isNoMore
							// and the adapter unchanged.
							if (response.data!= null && response.data.size()<=0) {
								Helper.showToast(SuggestsActivity.this, response.info.message);
							}else{
								// Fewer than 5 items marks the last page: 4 items set isNoMore, 5
								// do not.
								isNoMore = response.data.size()<5;
								
								if (page == 0){
									response.data.clear();
									load_more.setVisibility(View.VISIBLE);
								}
								
								if (page > 1)
									load_more_tv.setText("数据加载完成");
								else
									UIUtils.savePullToRefreshLastUpdateAt(lv_pull_item,
											"demo_pull_time_key");
								
								
								// True only when the response is for the first requested page,
								// because page has already been advanced to 1.
								mPullAdapter.bindData(response.data,
										page == 1);
							}
							
						}
					} else {
						page--;
						lv_pull_item.onRefreshComplete();
					}

				}
			}, volleyError);


	}

	@Override
	protected void errorStatus(VolleyError volleyError) {
		// Moves page back so the failed page number is sent again on the next load.
		page--;
		lv_pull_item.onRefreshComplete();
		Helper.showToast(this, volleyError.getMessage());
	}

	private View header;
	private TextView summary;
	private TextView txt_state;

	@ViewById
	public EditText input_search_query;

	/**
	 * Dispatches on the clicked view's id; only the two header texts are registered with it.
	 */
	View.OnClickListener mClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_company_name:
				startActivity(new Intent(SuggestsActivity.this, SummaryActivity_.class));
				break;
			case R.id.txt_state:
				startActivity(new Intent(SuggestsActivity.this, SAILAddActivity_.class));
				break;

			default:
				break;
			}
		}
	};
	@ViewById
	public ImageView button_search;
	/**
	 * Replaces the search box text; input_search_query must already be injected, so this only
	 * works once views are bound.
	 */
	public void setInputTextShow(String textShow) {
		input_search_query.setText(textShow);
	}
}
