/*
 * Shows one news item in a WebView. The title and item come from intent extras. initWebView sets
 * up the toolbar and decides how to load the content. If the serialized item has a contentURL,
 * that page is loaded directly. Otherwise getDatas fetches the item by id and passes its HTML body
 * to showWebView. showWebView loads the URL or HTML string and configures the WebView each time it
 * is called. A loading dialog is shown before loads and dismissed when a page finishes or the
 * fetched HTML is handed over. The back key walks back through WebView history before leaving the
 * activity.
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
import com.belvolor.huohuo.entity.NewsPageDetailsRequest;
import com.belvolor.huohuo.entity.NewsPageDetailsResponse;
import com.belvolor.huohuo.entity.NewsPageResponse;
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
public class NewsPageDetailsActivity extends BaseActivity {

    /**
     * Static, so every instance shares it, and each initWebView overwrites it with the
     * application's current display metrics.
     */
    public static DisplayMetrics displayMetrics;

    @ViewById
    public Toolbar toolbar;

    @ViewById
    public TextView txt_title;

    @ViewById
    public WebView webview_detail;

    private NewsPageResponse.NewPageData data;

    @AfterViews
    public void initWebView() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        int id = getIntent().getIntExtra("detail_id", -1);
        String title = getIntent().getStringExtra("detail_title");
        // Expected to be a serializable NewPageData. Its contentURL decides between direct loading
        // and a server fetch, so the "detail" extra must be present.
        data = ((NewsPageResponse.NewPageData) getIntent().getSerializableExtra("detail"));
        // The "detail_title" extra must be present, since isEmpty() is called on it directly. An
        // empty title falls back to the default heading.
        if (!title.isEmpty()) {
            txt_title.setText(title);
        } else {
            txt_title.setText("公告详情");
        }
        // A non-empty URL is loaded as a page (isContent 0). A null or empty URL triggers a fetch
        // by detail_id, which defaults to -1 when absent.
        if (data.contentURL != null && data.contentURL.length() > 0) {
            showWebView(data.contentURL, 0);
        } else {
            getDatas(id, "cn");
        }
    }

    /**
     * isContent 1 treats the argument as an HTML string, and any other value treats it as a URL.
     * In both cases the settings, client and focus listener below are applied after the load call,
     * and reapplied on each call.
     */
    private void showWebView(String url, int isContent) {
        if (isContent == 1) {
            webview_detail.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            // Offline, only a toast is shown, nothing is loaded and no loading dialog is opened.
            // The WebView is still configured below.
            if (Helper.isNetworkConnected(this)) {
                DialogUtil.showLoading(this);
                webview_detail.loadUrl(url);
            } else {
                Helper.showToast(this, "请先连网");
            }
        }
        webview_detail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持JavaScript
        webview_detail.getSettings().setJavaScriptEnabled(true);
        webview_detail.requestFocus();
        // 设置支持缩放
        webview_detail.getSettings().setBuiltInZoomControls(true);
        // 重写
        webview_detail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link inside this WebView and returns true, so navigation
                // stays in the activity and builds the history that onKeyDown walks back through.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the loading dialog opened before loadUrl or in getDatas once any page
                // finishes.
                DialogUtil.dismissLoading();
            }

        });
        // 获得焦点时通过反射将默认缩放比例重置为1
        webview_detail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        // Reaches a non-public WebView field by reflection. Where it does not
                        // exist or cannot be set, the exception is only printed and the zoom stays
                        // unchanged.
                        Field field = WebView.class.getDeclaredField("mDefaultScale");
                        field.setAccessible(true);
                        field.setFloat(webview_detail, 1f);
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

    private void getDatas(int id, String language) {
        DialogUtil.showLoading(this);
        // Uses the id passed from initWebView and the language given by the caller, which
        // initWebView always sets to "cn".
        NewsPageDetailsRequest npdr = new NewsPageDetailsRequest("api/news?id=" + id + "&fromflg=" + 26 + "&language=" + language);
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, npdr, NewsPageDetailsResponse.class,
                new Response.ListenerV2<NewsPageDetailsResponse>() {

                    @Override
                    public void onResponse(NewsPageDetailsResponse response, Map<String, String> headers) {
                        // data并且测试错误
                        if (VolleyRequestManager.realResponseResultSupport(NewsPageDetailsActivity.this, response, null, true)) {
                            if (response.data != null) {
                                // Wraps the returned body in a minimal page whose style caps
                                // images at the view's width. For example, a 2000px-wide image is
                                // scaled down to fit.
                                String html = "<html><head><style type=\"text/css\">img{max-width:100%;}</style></head><body>" + response.data.content + "</body></html>";
                                showWebView(html, 1);
                                DialogUtil.dismissLoading();
                            }
                        }
                    }

                }, volleyError);
    }

    @Override
    protected void errorStatus(VolleyError error) {
        Helper.showToast(this, error.getMessage());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history. Only when it has none does
        // the key fall through to the default handling that closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview_detail.canGoBack()) {
            webview_detail.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
