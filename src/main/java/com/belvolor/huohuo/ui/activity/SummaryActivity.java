/*
 * Shows the SAIL introduction: once views are bound, it requests api/sail for the current user and
 * renders the sailHTML field of the response in a WebView. Clicked links load inside the same
 * WebView. The back key steps through that WebView's history before leaving the activity.
 */
package com.belvolor.huohuo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.NewsPageDetailsRequest;
import com.belvolor.huohuo.entity.NewsPageDetailsResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;

import java.lang.reflect.Field;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_newspage_details)
public class SummaryActivity extends BaseActivity {
	@ViewById
	public Toolbar toolbar;

	@AfterViews
	public void initWebView() {
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.drawable.ic_back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		txt_title.setText("SAIL简介");
		// Kept in a static field, so the value outlives this activity and is shared by every
		// instance.
		displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		getDatas();
	}

	@ViewById
	public WebView webview_detail;

	private void showWebView(String html) {
		webview_detail.loadDataWithBaseURL(null, html, "text/html", "utf-8",null);

		webview_detail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview_detail.getSettings().setJavaScriptEnabled(true);
		webview_detail.requestFocus();

		// 设置出现缩放工具
		webview_detail.getSettings().setBuiltInZoomControls(true);
		webview_detail.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		// 获得焦点时通过反射将默认缩放比例重置为 1.0
		webview_detail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					// Each reflection failure, including a WebView that lacks the field, is only
					// logged, so gaining focus does not crash here.
					try {
						Field defaultScale = WebView.class.getDeclaredField("mDefaultScale");
						defaultScale.setAccessible(true);
						defaultScale.setFloat(webview_detail, (float) 1.0);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@ViewById
	public TextView txt_title;
	private void getDatas() {
		DialogUtil.showLoading(this);
		NewsPageDetailsRequest npdr = new NewsPageDetailsRequest("api/sail?uid="
				+ FDApplication.getInstance().getUserInfo().id + "&fromflg=26&language=cn");
		VolleyRequestManager
				.getInstance(this)
				.startHttpGetRequest(
						this,
						npdr,
						NewsPageDetailsResponse.class,
						new Response.ListenerV2<NewsPageDetailsResponse>() {
							@Override
							public void onResponse(final NewsPageDetailsResponse response, Map<String, String> headers) {
								// The loading dialog is dismissed only when the response is
								// accepted and data is non-null.
								if (VolleyRequestManager.realResponseResultSupport(SummaryActivity.this, response, null, true))
									if (response.data != null) {
										showWebView(response.data.sailHTML);
										DialogUtil.dismissLoading();
									}
							}
						}, volleyError);

	}

	public static DisplayMetrics displayMetrics = null;

	@Override
	protected void errorStatus(VolleyError volleyError) {
		// The base error handling runs first, then the error message is shown as a toast.
		super.errorStatus(volleyError);
		Helper.showToast(this, volleyError.getMessage());
	}
	
	/**
	 * Back goes to the previous page inside the WebView while it has history; otherwise, and for
	 * all other keys, the key is passed to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webview_detail.canGoBack()) {
				webview_detail.goBack();
				isHandle = true;
			}
		}
		if (!isHandle) {
			isHandle = super.onKeyDown(keyCode, event);
		}
		return isHandle;
	}
}
