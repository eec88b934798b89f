/*
 * Shows a paged meeting list in a pull-to-refresh list, with a looping news banner and indicator
 * above it. init wires the toolbar, footer, adapter and listeners, then getDatas sends two GET
 * requests: one for the next list page and one for the banner news. The page counter and the
 * isNoMore flag are shared by the refresh listener, the scroll listener and the list callbacks.
 * The latest banner response is kept in a field that the gallery adapter and the banner click
 * handler read by index modulo its size.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.MeetingListRequest;
import com.belvolor.huohuo.entity.MeetingListResponse;
import com.belvolor.huohuo.entity.NewsPageRequest;
import com.belvolor.huohuo.entity.NewsPageResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.adapter.MeetingPullAdapter;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.BitmapCache;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.UIUtils;
import com.belvolor.huohuo.widget.AutoGallery;
import com.belvolor.huohuo.widget.FlowIndicator;
import com.belvolor.huohuo.widget.PullToRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_meeting)
public class MeetingActivity extends BaseActivity {
	@ViewById public TextView text_title;
	@ViewById public Toolbar toolbar;
	@ViewById public PullToRefreshListView homepage_lv_pull_item;
	private MeetingPullAdapter mPullAdapter;
	private LayoutInflater mInflater;
	/**
	 * Banner index reduced to the range of the news list and shown by the flow indicator;
	 * setgallery reuses it so a reload keeps the same banner selected.
	 */
	private int circleSelectedPosition = 0;
    /**
     * Raw gallery position, which can be far beyond the list size because the adapter reports
     * Integer.MAX_VALUE items.
     */
    private int gallerySelectedPosition = 0;
    private AutoGallery headline_image_gallery;
    private FlowIndicator galleryFlowIndicator;
    private NewsPageResponse response;
 // 加载更多进度条
 	private ProgressBar load_more_progress;
 	// 加载更多布局文件
 	private View load_more;
 	// 加载更多文字
 	private TextView load_more_tv;
 	private LinearLayout load_next_page_layout;
	private ImageLoader mImageLoader;
	/**
	 * Set when a list page returns fewer than 10 items, which stops the scroll listener from
	 * asking for more pages; each successful list response sets it again, so a refresh can clear
	 * it.
	 */
	private boolean isNoMore = false;
	/**
	 * Last page requested. getDatas increments it before building the URL, so 0 means the next
	 * request fetches page 1. A failed list request takes it back.
	 */
	private int page = 0;//添加页面控制数
	private TextView text_meeting_zanzhu;
	@AfterViews public void init(){
		toolbar.setTitle("");
		this.setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeetingActivity.this.onBackPressed();
			}
		});
		text_title.setText("会议活动");
		mInflater = this.getLayouInflater();
		headline_image_gallery = (AutoGallery) findViewById(R.id.homepage_headline_image_gallery);
		galleryFlowIndicator = (FlowIndicator) findViewById(R.id.homepage_headline_circle_indicator);
		text_meeting_zanzhu = (TextView) findViewById(R.id.text_meeting_zanzhu);
		// The list callbacks use mPullAdapter and the footer text created below, so those must
		// exist before any response is handled.
		getDatas();
		load_more = mInflater.inflate(R.layout.load_more_footview_layout, null);
		load_more_tv = (TextView) load_more.findViewById(R.id.load_next_page_text);
		load_more_progress = (ProgressBar) load_more.findViewById(R.id.load_next_page_progress);
		load_next_page_layout = (LinearLayout) load_more.findViewById(R.id.load_next_page_layout);
		homepage_lv_pull_item.addFooterView(load_more,null,false);
		load_more.setVisibility(View.GONE);
		load_more_tv.setText("上拉加载更多数据...");
		// The same key is passed to savePullToRefreshLastUpdateAt in getDatas, so both calls refer
		// to one stored time.
		UIUtils.setPullToRefreshLastUpdated(homepage_lv_pull_item,
				"demo_pull_time_key");
		mPullAdapter = new MeetingPullAdapter(this);
		homepage_lv_pull_item.setAdapter(mPullAdapter);
		homepage_lv_pull_item
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						position++;
					}
				});
		homepage_lv_pull_item
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Resetting to 0 makes getDatas ask for page 1, and the response then
						// passes true as the second argument to bindData.
						page = 0;
						getDatas();
					}
				});

		homepage_lv_pull_item.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断滚动到底部
				if (scrollState == SCROLL_STATE_IDLE) {
					// The list count includes the footer added above, so this holds when the
					// footer row is the last one visible; isNoMore blocks a request once the last
					// page is known.
					if (homepage_lv_pull_item.getLastVisiblePosition() == (homepage_lv_pull_item
							.getCount() - 1) && !isNoMore) {
						load_more_tv.setText("正在加载最新数据....");
						load_more.setVisibility(View.VISIBLE);
						getDatas();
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
		headline_image_gallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						gallerySelectedPosition = position;
						// With 5 banners, raw position 103 gives indicator dot 3.
						circleSelectedPosition = position
								% headline_image_gallery.getLength();
						galleryFlowIndicator.setSelection(circleSelectedPosition);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		headline_image_gallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same modulo mapping as the indicator; response is set before setgallery
						// gives the gallery an adapter, so it is not null when a banner is
						// clicked.
						int p = position
								% headline_image_gallery.getLength();
						Intent intent = new Intent(
								MeetingActivity.this,
								NewsPageDetailsActivity_.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("detail",
								response.data.get(p));
						mBundle.putInt("detail_id",
								response.data.get(p).id);
						mBundle.putString("detail_title",
								response.data.get(p).title == null ? "": response.data.get(p).title);
						intent.putExtras(mBundle);
						startActivity(intent);
					}
				});
		text_meeting_zanzhu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						MeetingActivity.this,
						MeetingZanZhuActivity_.class);
				startActivity(intent);
			}
		});
	}


	/**
	 * Adapter for the looping banner. Every index is taken modulo the number of news items in
	 * response. The request queue is the app's one queue.
	 */
	class GalleryIndicatorAdapter extends BaseAdapter {
		GalleryIndicatorAdapter() {
			RequestQueue mQueue = VolleyRequestManager.getInstance(MeetingActivity.this).getRequestQueue();
			mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		}

		public int getCount() {
			// A huge count lets the banner scroll on in both directions; getView maps every
			// position back into the news list.
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			return MeetingActivity.this.response.data.size();
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view gets a holder stored as its tag, and a reused view
			// reads that holder back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.headline_gallery_item, null);
				holder.headline_gallery_imageview = (SimpleDraweeView) convertView
						.findViewById(R.id.headline_gallery_imageview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// For example, 4 news items and position 10 give item 2.
			int mPosition = position
					% MeetingActivity.this.response.data.size();
			// Only items with a non-empty picture URL are given an image; others show none.
			holder.headline_gallery_imageview.setImageURI((Uri) null);
			if (MeetingActivity.this.response.data.get(mPosition).picURL != null) {
				String imageUrl = MeetingActivity.this.response.data.get(mPosition).picURL;
				if (imageUrl == null || "".equals(imageUrl))
					return convertView;
				Uri logoUri = Uri.parse(MeetingActivity.this.response.data.get(mPosition).picURL);
				holder.headline_gallery_imageview
						.setImageURI(logoUri);
			}
			return convertView;
		}
	}
	static class ViewHolder {
		SimpleDraweeView headline_gallery_imageview;
	}
	/**
	 * The indicator and the gallery are given the list length before the adapter, because the
	 * selection and click listeners divide by getLength.
	 */
	public void setgallery(List<NewsPageResponse.NewPageData> headlines) {
		int topSize = headlines.size();
		galleryFlowIndicator.setCount(topSize);
		galleryFlowIndicator.setSelection(circleSelectedPosition);
		headline_image_gallery.setLength(topSize);
		headline_image_gallery.setAdapter(new GalleryIndicatorAdapter());
		// Starting at topSize * 20 keeps the same banner and leaves room to scroll back: with 5
		// items and dot 2 the position is 102, and 102 % 5 is 2.
		gallerySelectedPosition = topSize * 20 + circleSelectedPosition;
		headline_image_gallery.setSelection(gallerySelectedPosition);
		headline_image_gallery.start();
	}

	@Override
	protected void errorStatus(VolleyError error) {
		// Shows the error message as a toast.
		Helper.showToast(this,error.getMessage());
	}

	//获取会议列表
	public void getDatas(){
		DialogUtil.showLoading(this);
		// The page number is incremented before the request is sent and taken back if that
		// request fails.
		MeetingListRequest rr = new MeetingListRequest("api/meetinglist?fromflg=26&page="+(++page)+"&uid="+
				FDApplication.getInstance().getUserInfo().id+"&language=cn");
		VolleyRequestManager.getInstance(this).startHttpGetRequest(this, rr, MeetingListResponse.class, new Response.ListenerV2<MeetingListResponse>() {
			@Override
			public void onResponse(MeetingListResponse response, Map<String, String> headers) {
				// When the result check fails, the page number is taken back and the refresh
				// indicator is stopped.
				if(!VolleyRequestManager.realResponseResultSupport(MeetingActivity.this,response,null,true)) {
					page--;
					homepage_lv_pull_item.onRefreshComplete();
					return;
				}
				if(response.data==null) return;
				// A short page means the end: 7 items set isNoMore to true, 10 leave more pages
				// allowed.
				isNoMore = response.data.size()<10;
				// Page numbers above 1 come from load-more and only change the footer text; page 1
				// stores the refresh time instead.
				if(page>1){
					load_more_tv.setText("数据加载完成");
				}else{
					UIUtils.savePullToRefreshLastUpdateAt(
							homepage_lv_pull_item, "demo_pull_time_key");
				}
				// The second argument is true only for page 1, the case where the request came
				// from init or a refresh.
				mPullAdapter.bindData(response.data,page==1);


			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Takes the page number back, stops the refresh indicator, then passes the error
				// to the inherited volleyError listener.
				page--;
				homepage_lv_pull_item.onRefreshComplete();
				volleyError.onErrorResponse(error);
			}
		});
		DialogUtil.showLoading(this); //获取顶部轮播图数据
		// The banner request does not depend on the page, so it is sent on every getDatas call,
		// load-more included.
		NewsPageRequest nr = new NewsPageRequest("api/news?fromflg=26&language=cn");
		VolleyRequestManager.getInstance(this).startHttpGetRequest(this, nr, NewsPageResponse.class, new Response.ListenerV2<NewsPageResponse>() {
			@Override
			public void onResponse(NewsPageResponse newsResponse, Map<String, String> headers) {
				if(!VolleyRequestManager.realResponseResultSupport(MeetingActivity.this,newsResponse,null,true))
					return;
				if(newsResponse.data==null || newsResponse.data.isEmpty()) return;
				// Kept in a field because the gallery adapter and the click handler read it.
				// Before the first success it is null; an empty list keeps the earlier banner.
				response = newsResponse;
				setgallery(response.data);

			}
		}, volleyError);
	}
}
