/*
 * Shows a paged list of results for one route, taken from the History.HistoryData passed as the po
 * extra. init sets up the toolbar, the footer view and the listeners, then loads the first page.
 * Pull-to-refresh resets page and reloads, and stopping a scroll at the last row loads the next
 * page unless isNoMore is set. getDatas raises page before each request, and both failure paths
 * lower it again, so a failed request leaves page where it was. Each usable reply is handed to
 * ZgYunjiaPullAdapter.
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
import com.belvolor.huohuo.entity.ZhengGuiYunJiaRequest;
import com.belvolor.huohuo.entity.ZhengGuiYunJiaResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.adapter.ZgYunjiaPullAdapter;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.UIUtils;
import com.belvolor.huohuo.widget.PullToRefreshListView;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_kongyunyunjia)
public class ZgYunjiaActivity extends BaseActivity {

    @ViewById(R.id.input_search_query)
    public TextView input_search_query;
    @ViewById(R.id.homepage_lv_pull_item)
    public PullToRefreshListView lv_pull_item;
    @ViewById
    public Toolbar toolbar;
    @ViewById(R.id.txt_title)
    public TextView txt_title;

    /**
     * Number of the last page requested; 0 means none yet. getDatas pre-increments it, so the
     * first request asks for page 1.
     */
    private int page = 0;
    /**
     * Set when a page arrives with fewer than 10 rows. It stops the scroll listener from asking
     * for more until a later reply clears it.
     */
    private boolean isNoMore = false;
    private LayoutInflater mInflater;
    private View load_more;
    private ProgressBar load_more_progress;
    private TextView load_more_tv;
    private LinearLayout load_next_page_layout;

    private ZgYunjiaPullAdapter mPullAdapter;
    private int polID;
    private int podID;
    private String polName;
    private String podName;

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
        txt_title.setText("整柜运价列表");

        // po is the HistoryData that ZgSearchActivity puts in the bundle. polID and podID go into
        // every request URL, and the names only fill the header text.
        polID = ((History.HistoryData) getIntent().getExtras().get("po")).polID;
        podID = ((History.HistoryData) getIntent().getExtras().get("po")).podID;
        polName = ((History.HistoryData) getIntent().getExtras().get("po")).polename;
        podName = ((History.HistoryData) getIntent().getExtras().get("po")).podename;

        input_search_query.setText(polName + "-" + podName);

        mInflater = getLayoutInflater();
        load_more = mInflater.inflate(R.layout.load_more_footview_layout, null);
        load_more_tv = (TextView) load_more.findViewById(R.id.load_next_page_text);
        load_more_progress = (ProgressBar) load_more.findViewById(R.id.load_next_page_progress);
        load_next_page_layout = (LinearLayout) load_more.findViewById(R.id.load_next_page_layout);
        // Added as a non-selectable footer, so it counts in getCount(), which the scroll check
        // relies on. It starts hidden.
        lv_pull_item.addFooterView(load_more, null, false);
        load_more.setVisibility(View.GONE);
        load_more_tv.setText("上拉加载更多数据...");
        UIUtils.setPullToRefreshLastUpdated(lv_pull_item, "demo_pull_time_key");
        mPullAdapter = new ZgYunjiaPullAdapter(this);
        lv_pull_item.setAdapter(mPullAdapter);

        lv_pull_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                position += 1;

            }
        });

        lv_pull_item.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                page = 0;
                // With page reset to 0, getDatas requests page 1 and the adapter is told that this
                // reply is the first page.
                getDatas();
            }
        });

        lv_pull_item.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once scrolling stops at the last item
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the footer. With 10 rows the count is 11, so the last
                    // visible position must be 10, meaning the footer itself is on screen.
                    if (lv_pull_item.getLastVisiblePosition() == (lv_pull_item.getCount() - 1) && !isNoMore) {
                        load_more_tv.setText("正在加载最新数据....");
                        load_more.setVisibility(View.VISIBLE);
                        getDatas();

                    } else {
                        load_more.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

        getDatas();
    }

    public void getDatas() {

        DialogUtil.showLoading(this);

        // The pre-increment makes this request's page one more than the last: after page 1 has
        // loaded, the next scroll asks for page=2. fromflg and language are sent as fixed values.
        ZhengGuiYunJiaRequest request = new ZhengGuiYunJiaRequest("api/hhzgroute?page=" + ++page + "&polID=" + polID + "&podID=" + podID + "&uid=" + FDApplication.getInstance().getUserInfo().id + "&fromflg=26&language=cn");

        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request, ZhengGuiYunJiaResponse.class, new Response.ListenerV2<ZhengGuiYunJiaResponse>() {

                    @Override
                    public void onResponse(ZhengGuiYunJiaResponse response, Map<String, String> headers) {

                        // A failed result check or null data ends handling here, and the page is
                        // asked for again next time.
                        if (!VolleyRequestManager.realResponseResultSupport(ZgYunjiaActivity.this, response, null, true) || response.data == null) {
                            page--;
                            lv_pull_item.onRefreshComplete();
                            return;
                        }

                        // An empty list shows the server's message and leaves page raised, and
                        // isNoMore stays as it was.
                        if (null != response.data && response.data.size() <= 0) {

                            Helper.showToast(ZgYunjiaActivity.this, response.info.message);

                        } else {

                            // For example, 7 rows sets isNoMore, while 10 rows clears it so that
                            // scrolling may load more.
                            isNoMore = response.data.size() < 10;

                            if (page == 0) {
                                response.data.clear();
                                load_more.setVisibility(View.VISIBLE);
                            }

                            // Page 1, from the first load or a refresh, stores the refresh time.
                            // Later pages change the footer text instead.
                            if (page > 1) {

                                load_more_tv.setText("数据加载完成");

                            } else {

                                UIUtils.savePullToRefreshLastUpdateAt(lv_pull_item, "demo_pull_time_key");

                            }

                            // The second argument is true only for page 1, telling the adapter
                            // whether this reply is the first page.
                            mPullAdapter.bindData(response.data, page == 1);

                        }
                    }
                }, volleyError
        );

    }

    @Override
    protected void errorStatus(VolleyError error) {
        // Network errors are shown as a toast with Volley's message, and the page is asked for
        // again next time.
        page--;
        // Stops the refresh indicator, as the failed-result branch in getDatas also does.
        lv_pull_item.onRefreshComplete();
        Helper.showToast(this, error.getMessage());

    }
}
