/*
 * Shows a paged list of air-freight rates for one departure/destination pair taken from the
 * launching intent's "po" extra. init builds the toolbar, reads the route ids and names, adds a
 * hidden load-more footer, and routes pull-to-refresh and scroll-to-bottom into getDatas. getDatas
 * pre-increments the shared page counter while building the query URL, so each call asks for the
 * next page, then hands accepted rows to the adapter together with a flag for whether this is page
 * 1. A rejected response or a network error (errorStatus) rolls the counter back, so the next load
 * asks for the same page again.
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
import com.belvolor.huohuo.entity.KongYunYunJiaRequest;
import com.belvolor.huohuo.entity.KongYunYunJiaResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.adapter.KyYunjiaPullAdapter;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.UIUtils;
import com.belvolor.huohuo.widget.PullToRefreshListView;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//空运运价列表页面
@EActivity(R.layout.activity_kongyunyunjia)
public class KongYunYunjiaActivity extends BaseActivity {

    @ViewById
    public Toolbar   toolbar;
    @ViewById(R.id.txt_title)
    public TextView txt_title;
    //上下拉加载列表
    @ViewById(R.id.homepage_lv_pull_item)
    public PullToRefreshListView lv_pull_item;

    //适配器
    private KyYunjiaPullAdapter mPullAdapter;
    //当前页码
    private int page = 0;
    /**
     * Set when a page returns fewer than 10 rows; while true, reaching the bottom of the list
     * starts no further load.
     */
    private boolean isNoMore = false;
    private LayoutInflater mInflater;

    /**
     * Footer inflated in init and added as a non-selectable list footer; it stays GONE until a
     * load starts at the bottom of the list.
     */
    private View                load_more;
    private TextView            load_more_tv;
    private ProgressBar         load_more_progress;
    private LinearLayout        load_next_page_layout;

    @ViewById(R.id.input_search_query)
    //城市名
    public TextView input_search_query;

    /**
     * The ids are sent as the polID/podID query parameters on every page request; the names are
     * only joined into the search box text.
     */
    private int             polID;
    private int             podID;
    private String polName;
    private String podName;

    @AfterViews
    public void init(){

        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        txt_title.setText("空运运价列表");
        //城市详情
        polID = ((History.HistoryData)getIntent().getExtras().get("po")).polID;
        podID = ((History.HistoryData)getIntent().getExtras().get("po")).podID;
        polName = ((History.HistoryData)getIntent().getExtras().get("po")).polename;
        podName = ((History.HistoryData)getIntent().getExtras().get("po")).podename;
        input_search_query.setText(polName + "-"+podName);

        mInflater = getLayoutInflater();
        load_more = mInflater.inflate(R.layout.load_more_footview_layout, null);
        load_more_tv = (TextView) load_more.findViewById(R.id.load_next_page_text);
        load_more_progress = (ProgressBar) load_more.findViewById(R.id.load_next_page_progress);
        load_next_page_layout = (LinearLayout) load_more.findViewById(R.id.load_next_page_layout);
        // The footer is added before setAdapter below, which older ListView versions require for
        // footers to be shown.
        lv_pull_item.addFooterView(load_more, null, false);
        load_more.setVisibility(View.GONE);
        load_more_tv.setText("上拉加载更多数据...");

        //刷新
        UIUtils.setPullToRefreshLastUpdated(lv_pull_item, "demo_pull_time_key");

        mPullAdapter = new KyYunjiaPullAdapter(this);
        lv_pull_item.setAdapter(mPullAdapter);
        lv_pull_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position = position + 1;
            }
        });

        lv_pull_item.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the pre-increment in getDatas request page 1 again.
                page = 0;
                getDatas();
            }
        });

        /*
        * 加载更多
        * */
        lv_pull_item.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The footer stays counted by getCount even while GONE, so with 10 rows the
                    // count is 11 and a load starts only when the last visible position is 10.
                    if (lv_pull_item.getLastVisiblePosition() ==
                            (lv_pull_item.getCount() - 1) && !isNoMore) {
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

    /*
    * 加载下一页数据
    * */
    public void getDatas(){
        DialogUtil.showLoading(this);
        // The page is incremented inside the URL, so with page at 2 this requests page=3 and
        // leaves the field at 3.
        KongYunYunJiaRequest request = new KongYunYunJiaRequest("api/hhkyroute"+"?page="+(++page)+"&polID="+polID+"&podID="+podID+"&uid="+ FDApplication.getInstance().getUserInfo().id+"&fromflg=26&language=cn");
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request, KongYunYunJiaResponse.class, new Response.ListenerV2<KongYunYunJiaResponse>() {
            @Override
            public void onResponse(KongYunYunJiaResponse response, Map<String, String> headers) {
                // Only a response accepted by realResponseResultSupport is bound; otherwise the
                // pre-increment is undone and the refresh spinner is stopped.
                if (VolleyRequestManager.realResponseResultSupport(KongYunYunjiaActivity.this, response, null, true)) {
                    if (null != response.data) {
                        if (null != response.data &&
                                response.data.size() <= 0) {
                            // An empty page shows the server's message and leaves the list and
                            // isNoMore unchanged.
                            Helper.showToast(KongYunYunjiaActivity.this, response.info.message);
                        } else {
                            // A short page marks the end, e.g. 7 rows sets isNoMore while exactly
                            // 10 leaves scrolling enabled.
                            isNoMore = response.data.size() < 10;
                            if (page == 0) {
                                response.data.clear();
                                load_more.setVisibility(View.VISIBLE);
                            }

                            // Pages after the first change the footer text to a finished message;
                            // the first page instead records the refresh time under the same key
                            // that init registered.
                            if (page > 1)
                                load_more_tv.setText("数据加载完成");
                            else
                                UIUtils.savePullToRefreshLastUpdateAt(lv_pull_item, "demo_pull_time_key");


                            // The page == 1 flag tells the adapter that this is the first page.
                            mPullAdapter.bindData(response.data, page == 1);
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
    protected void errorStatus(VolleyError error) {
        // The network-error path rolls the counter back the same way as a rejected response, so
        // the next refresh or scroll retries the same page.
        page--;
        lv_pull_item.onRefreshComplete();
        Helper.showToast(this,"暂无数据");
    }
}
