/*
 * Shows a swipeable guide built from image URLs fetched from the server, then hands over to
 * LoginActivity_. onCreate triggers an update check and push registration, prepares the pager, and
 * requests the URL list; the response is split on ';' and each URL becomes one page, with one
 * indicator dot per page. The views list is shared with the adapter and is filled before
 * setAdapter, while points and currentIndex are kept in step by setCurDot. The ok button appears
 * only on the last page and opens login, and an empty URL skips straight to login.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.belvolor.huohuo.entity.BootPageResponse;
import com.belvolor.huohuo.entity.GetNumRequest;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.adapter.ViewPagerAdapter;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Map;

public class BootPageActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	private ArrayList<View> views;
	private ImageView ok;

	private ImageView[] points;

	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_page);

		// Updates are checked over any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		initView();
		initData();

		PushAgent.getInstance(this).enable();
	}

	private void initView() {
		views = new ArrayList<View>();

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ok = (ImageView) findViewById(R.id.ok);
		ok.setOnClickListener(this);

		// The adapter receives the same list that the response callback fills later; setAdapter
		// runs only after the pages are added, so the adapter sees the full list.
		vpAdapter = new ViewPagerAdapter(views);
	}

    private void initData(){
    		// The loading dialog is shown before the asynchronous request is sent.
    		DialogUtil.showLoading(BootPageActivity.this);
    		GetNumRequest request = new GetNumRequest("api/bootpage?fromflg=26&language=cn");
	    	VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request, BootPageResponse.class, new Response.ListenerV2<BootPageResponse>() {
	            @Override
	            public void onResponse(BootPageResponse response, Map<String, String> headers) {
	                // If realResponseResultSupport rejects the response, this callback does
	                // nothing more and no pages are built.
	                if (VolleyRequestManager.realResponseResultSupport(BootPageActivity.this, response, null,true)) {
	                    if (response.data.bootpageUrl != null && response.data.bootpageUrl.length() > 0) {
	                        // For example, "a;b;c" splits into three URLs, which gives three pages
	                        // and three dots, with ok hidden until page 2 is selected.
	                        if (response.data.bootpageUrl.contains(";")) {
	                        	String[] bpUrl = response.data.bootpageUrl.split(";") ;
	                			for(int i = 0; i < bpUrl.length; i ++){
	                				View view = LayoutInflater.from(BootPageActivity.this).inflate(R.layout.bootpage_item, null);
	                				SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.img_);
	                				img.setImageURI(Uri.parse(bpUrl[i]));
	                				views.add(view);
	                			}
	                			viewPager.setAdapter(vpAdapter);
	                			viewPager.setOnPageChangeListener(BootPageActivity.this);
	                			
	                			initPoint(bpUrl.length);
	                			// A trailing ';' leaves one page, with no swipe to reach the last.
	                			if (bpUrl.length == 1) {
	                				ok.setVisibility(View.VISIBLE);
	                			}
	                        } else {
	                        	// A single URL gives one page, so ok is shown at once because
	                        	// there is nothing to swipe to.
	                        	View view = LayoutInflater.from(BootPageActivity.this).inflate(R.layout.bootpage_item, null);
	            				SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.img_);
	            				img.setImageURI(Uri.parse(response.data.bootpageUrl));
	            				views.add(view);
	            				viewPager.setAdapter(vpAdapter);
	                			viewPager.setOnPageChangeListener(BootPageActivity.this);
	                			
	                			initPoint(1);
	                			ok.setVisibility(View.VISIBLE);
	                        }
	                    } else {
	                    	// A missing or empty URL goes straight to login, and finish removes
	                    	// this screen so back does not return to it.
	                    	startActivity(new Intent(BootPageActivity.this, LoginActivity_.class));
	                        finish();
	                    	
	                    }
	
	                }
	            }
	        }, volleyError);
    }
    

	/**
	 * Expects pics of at least 1, since it selects points[0]; the dots go into the R.id.ll
	 * container in page order.
	 */
	private void initPoint(int pics) {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);

		points = new ImageView[pics];

		// 循环取得小点图片
		for (int i = 0; i < pics; i++) {
			// 为每一页创建一个小点
			ImageView image = new ImageView(this);
			// 给每个小点设置边距
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixel values, so the spacing does not scale with screen density.
			lp.setMargins(15, 10, 15, 10);

			image.setLayoutParams(lp);

			// 设置默认图片（小白点）
			image.setImageResource(R.drawable.point_selector);
			linearLayout.addView(image);
			points[i] = image;
		}

		// Starts at 0 to match the pager, which opens on its first page.
		currentIndex = 0;

		// 设置为白色，即选中状态
		points[currentIndex].setSelected(true);
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurDot(position);

	}

	@Override
	public void onClick(View view) {
		// Opens login and finishes this activity so the guide is not left on the back stack.
		startActivity(new Intent(this, LoginActivity_.class));
		finish();
	}

	private void setCurDot(int position) {
		// Out-of-range positions and the already-current page are ignored; with three pages,
		// selecting 2 shows ok and returning to 1 hides it again.
		if (position < 0 || position > points.length - 1
				|| currentIndex == position) {
			return;
		}
		if (position == points.length - 1) {
			ok.setVisibility(View.VISIBLE);
		} else {
			ok.setVisibility(View.GONE);
		}

		points[position].setSelected(true);
		points[currentIndex].setSelected(false);

		// currentIndex is updated last so the previous dot can be cleared first.
		currentIndex = position;
	}
}
