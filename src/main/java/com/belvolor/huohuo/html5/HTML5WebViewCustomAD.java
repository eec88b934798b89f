/*
 * Opens a web page inside the app, with the title taken from the "ad_title" extra and the page
 * from "ad_url".
 */
package com.belvolor.huohuo.html5;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvolor.huohuo.ui.R;

/**
 * 网页页面：标题 ad_title，内容 ad_url
 */
public class HTML5WebViewCustomAD extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html5_webview);
		((TextView) findViewById(R.id.html5_title)).setText(getIntent().getStringExtra("ad_title"));
		WebView webView = (WebView) findViewById(R.id.html5_webview);
		// JavaScript is on so that pages relying on scripts render and work inside the view.
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面里打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("ad_url"));
	}
}
