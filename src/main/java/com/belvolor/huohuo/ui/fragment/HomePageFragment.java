/*
 * Shows a paged news list with pull-to-refresh and scroll-triggered loading, topped by an
 * auto-scrolling headline gallery in the list header. getDatas increments page and fetches that
 * page. On the first page, items with newsTypet 5 go to headlines and feed the gallery through
 * setgallery, and the rest go to the list. Later pages go straight to the list. The fields page,
 * isNoMore, headlines and pageRows are shared by the listeners, the response callback and the
 * gallery adapter. A failed response or a network error steps page back, so the next call asks for
 * the same page again.
 */
package com.belvolor.huohuo.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.belvolor.huohuo.entity.NewsPageRequest;
import com.belvolor.huohuo.entity.NewsPageResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.activity.NewsPageDetailsActivity_;
import com.belvolor.huohuo.ui.adapter.PullAdapter;
import com.belvolor.huohuo.ui.base.BaseFragment;
import com.belvolor.huohuo.utils.BitmapCache;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.UIUtils;
import com.belvolor.huohuo.widget.AutoGallery;
import com.belvolor.huohuo.widget.FlowIndicator;
import com.belvolor.huohuo.widget.PullToRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Class: HomePageFragment
 * @Description: 首页
 */

public class HomePageFragment extends BaseFragment{

	/** gallery 当前的位置和 指示器 当前位置**/
	private int circleSelectedPosition=0,gallerySelectedPosition = 0;
	private AutoGallery headline_image_gallery;
	private FlowIndicator galleryFlowIndicator;
	private ImageLoader mImageLoader;
	/**
	 * Set in initViews and used later by GalleryIndicatorAdapter.getView, so the adapter only
	 * works after initViews has run.
	 */
	private LayoutInflater mInflater;
	/**列表*/
	private PullToRefreshListView lv_pull_item;
	private View header;
	private View load_more;
	private TextView load_more_tv;
	private ProgressBar load_more_progress;
	private LinearLayout load_next_page_layout;

	/**Adapter*/
	private PullAdapter mPullAdapter;
	
	/**
	 * headlines holds the headline items for the gallery. pageRows holds only the rows from the latest
	 * response.
	 */
	private List<NewsPageResponse.NewPageData> headlines=new ArrayList<NewsPageResponse.NewPageData>();
	private List<NewsPageResponse.NewPageData> pageRows=new ArrayList<NewsPageResponse.NewPageData>();
	/**
	 * This is the last requested page number. 0 means none yet, and getDatas increments it before
	 * building the URL; a failed request takes it back.
	 */
	private int page=0;
	/**
	 * Becomes true when a response has fewer than 10 rows. While true, reaching the bottom of the
	 * list hides the footer and starts no request.
	 */
	private boolean isNoMore=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_homepage, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		lv_pull_item = (PullToRefreshListView) mContentView.findViewById(R.id.homepage_lv_pull_item);

		mInflater = getActivity().getLayoutInflater();
		header = mInflater.inflate(R.layout.autogallery, null);
		headline_image_gallery = (AutoGallery) header.findViewById(R.id.homepage_headline_image_gallery);
		galleryFlowIndicator = (FlowIndicator) header.findViewById(R.id.homepage_headline_circle_indicator);
		
		// Header and footer are added before setAdapter, because older ListView versions reject a
		// header added after an adapter is set.
		lv_pull_item.addHeaderView(header);

		load_more = mInflater.inflate(R.layout.load_more_footview_layout, null);
		load_more_tv = (TextView) load_more.findViewById(R.id.load_next_page_text);
		load_more_progress = (ProgressBar) load_more.findViewById(R.id.load_next_page_progress);
		load_next_page_layout = (LinearLayout) load_more.findViewById(R.id.load_next_page_layout);
		// The footer is not selectable and stays hidden until the first page arrives and shows it.
		lv_pull_item.addFooterView(load_more, null, false);
		load_more.setVisibility(View.GONE);
		load_more_tv.setText("上拉加载更多数据...");
		UIUtils.setPullToRefreshLastUpdated(lv_pull_item,"demo_pull_time_key");
		mPullAdapter=new PullAdapter(getActivity());
		lv_pull_item.setAdapter(mPullAdapter);

		//item click
		lv_pull_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}});
		
		//refresh
		lv_pull_item.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Do work to refresh the list here.
                page = 0;
                getDatas();
            }
        });
		
		//get more data
		lv_pull_item.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState){
                if (scrollState == SCROLL_STATE_IDLE) {
                	
                	// getCount includes the header and footer views, so this fires only once the
                	// user has scrolled to the very last position.
                	if (lv_pull_item.getLastVisiblePosition() == lv_pull_item.getCount() - 1 && ! isNoMore) {
                		// 如果是自动加载,可以在这里放置异步加载数据的代码...
                		load_more_tv.setText("正在加载最新数据....");
                		load_more.setVisibility(View.VISIBLE);
                		getDatas();
                	}else{
                		load_more.setVisibility(View.GONE);
                	}
            
                }            
            }
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
				
			}
		});
		
		//headline image gallery
		headline_image_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				gallerySelectedPosition = position;
				// The gallery index is huge, and the modulo maps it onto a headline. With 3
				// headlines, position 61 gives 61 % 3 = 1, the second dot.
				circleSelectedPosition = position % headline_image_gallery.getLength();
				galleryFlowIndicator.setSelection(circleSelectedPosition);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		headline_image_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The modulo gives the same mapping as the indicator: position 62 with 3 headlines
				// opens headlines.get(2). The whole item goes in as "detail" and its id as
				// "detail_id".
				int cachePosition=position%headline_image_gallery.getLength();
				Intent intent=new Intent(getActivity(), NewsPageDetailsActivity_.class);
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("detail", headlines.get(cachePosition));
				mBundle.putInt("detail_id", headlines.get(cachePosition).id);
				mBundle.putString("detail_title", "");
				intent.putExtras(mBundle);
				startActivity(intent);
			}});
	}
	
	/**
	 * Sizes the indicator and gallery to the headline count, then attaches a fresh adapter. It
	 * starts at topSize*20 plus the current dot so the user can scroll backwards too. With 4
	 * headlines and dot 1 it selects position 81, which maps back to headline 1.
	 */
	public void setgallery(){
		int topSize = headlines.size();
		galleryFlowIndicator.setCount(topSize);
		galleryFlowIndicator.setSelection(circleSelectedPosition);
		headline_image_gallery.setLength(topSize);
		headline_image_gallery.setAdapter(new GalleryIndicatorAdapter());
		gallerySelectedPosition = topSize * 20 + circleSelectedPosition;
		headline_image_gallery.setSelection(gallerySelectedPosition);		
		headline_image_gallery.start();
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void init() {
		// Resets page so the first load requests page 1, the page that fills the gallery.
		page=0;
		getDatas();
	} 
	
	public void getDatas(){
		DialogUtil.showLoading(getActivity());
		// The pre-increment runs before the URL is built, so page holds the number just requested:
		// 0 becomes 1 on a first load.
		NewsPageRequest request = new NewsPageRequest("api/news?fromflg=26&page="+(++page)+"&uid="+FDApplication.getInstance().getUserInfo().id+"&language=cn");
		VolleyRequestManager.getInstance(getActivity()).startHttpGetRequest(this, request, NewsPageResponse.class, new Response.ListenerV2<NewsPageResponse>() {
			@Override
			public void onResponse(NewsPageResponse response, Map<String, String> headers) {
				if (VolleyRequestManager.realResponseResultSupport(getContext(), response,
                        null,true) && response.data != null) {
					// A page with fewer than 10 rows counts as the last one. For example, 7 rows
					// sets isNoMore, while exactly 10 leaves loading enabled.
					isNoMore = response.data.size()<10;
                	pageRows.clear();
                	// page is 1 here for the first page. Only this page is split into gallery
                	// headlines and list rows.
                	if(page<=1){
                		List<NewsPageResponse.NewPageData> caches=new ArrayList<NewsPageResponse.NewPageData>();
                		load_more.setVisibility(View.VISIBLE);
                		for(int i=0;i<response.data.size();i++){
                			if(response.data.get(i).newsTypet==5){
                				caches.add(response.data.get(i));
                			}else{
                				pageRows.add(response.data.get(i));
                			}
                		}
                		// Headlines are replaced only when this page has at least one type-5 item.
                		// Otherwise the previous ones stay, and setgallery rebuilds the gallery
                		// from them.
                		if(caches!=null && caches.size()>0){
                			headlines.clear();
                			headlines.addAll(caches);
                		}
                		setgallery();
                	}else{
                		pageRows.addAll(response.data);
                	}
                	// Later pages change the footer text to show the load finished. The first page
                	// instead saves the last-refresh time under the same key used in initViews.
                	if(page>1)
                		load_more_tv.setText("数据加载完成");
				    else 
						UIUtils.savePullToRefreshLastUpdateAt(lv_pull_item,"demo_pull_time_key");
                	// pageRows holds only this response's rows. The second argument is true only
                	// for page 1.
                	mPullAdapter.bindData(pageRows,page==1);
				}else{
					// A rejected response or null data undoes the increment, so the next scroll or
					// refresh asks for the same page again. It also ends the refresh animation.
					page--;
					lv_pull_item.onRefreshComplete();
				}
				
			}},volleyError);
	}

    @Override
    protected void errorStatus(VolleyError error) {
    	super.errorStatus(error);
    	page--;
    	lv_pull_item.onRefreshComplete();
    	Helper.showToast(getActivity(), error.getMessage());
    }

	/**
	 * Caches the image view in the row's tag so a recycled gallery row skips findViewById.
	 */
	static class ViewHolder{
		SimpleDraweeView headline_gallery_imageview;
	}
	
	class GalleryIndicatorAdapter extends BaseAdapter{
		/**
		 * A new adapter is built on every first-page load, and each one replaces mImageLoader. The
		 * request queue is the app's one queue.
		 */
		GalleryIndicatorAdapter() {
			RequestQueue mQueue = VolleyRequestManager.getInstance(getActivity()).getRequestQueue();
			mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		}
		
		

		@Override
		public int getCount() {
			// endless scrolling, but nothing to show without headline images
			return headlines.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return headlines.size();
		}

		@Override
		public long getItemId(int position) { 
			// The raw gallery position is returned. It can be far larger than the headline count.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled convertView already carries its holder as its tag, so only a new row is
			// inflated and looked up.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.headline_gallery_item,
						null);
				holder.headline_gallery_imageview = (SimpleDraweeView) convertView
						.findViewById(R.id.headline_gallery_imageview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Safe to divide here because getCount returns 0 when headlines is empty, so getView
			// is never reached with no headlines. With 4 headlines, position 83 shows headline 3.
			int mPosition = position % headlines.size(); 

			// A null or empty URL clears the image, so a recycled row does not keep showing an
			// earlier headline's picture.
			if(headlines.get(mPosition).picURL!=null && !"".equals(headlines.get(mPosition).picURL)){
				Uri logoUri=Uri.parse(headlines.get(mPosition).picURL);
				holder.headline_gallery_imageview.setImageURI(logoUri);
			}else{
				holder.headline_gallery_imageview.setImageURI((Uri) null);
			}
			return convertView;
		}
	}

	
}
