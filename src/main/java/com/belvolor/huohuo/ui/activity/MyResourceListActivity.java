/*
 * Shows a list of resource entries for one meeting, fetched from the server when the screen opens.
 * init reads the "give" extra, sets the title from it and calls getDatas. getDatas shows a loading
 * dialog and sends a GET request built from the meeting id, the current user's id and give. On a
 * successful response with data, it puts an adapter over the list. Request failures go to
 * errorStatus, which shows the error message as a toast.
 */
package com.belvolor.huohuo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.MyResourceListRequest;
import com.belvolor.huohuo.entity.MyResourceListResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.adapter.MyResourcePullAdapter;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_myresource_list)
public class MyResourceListActivity extends BaseActivity {

    @ViewById
    public Toolbar toolbar;

    @ViewById
    public TextView txt_title;

    @ViewById(R.id.homepage_lv_pull_item)
    public ListView lv_pull_item;

    private MyResourcePullAdapter mPullAdapter;

    /**
     * Read once in init and reused both for the title and as the give query parameter. A value of
     * 1 selects the first title, and anything else selects the second.
     */
    private int give;

    @AfterViews
    public void init() {
        give = getIntent().getExtras().getInt("give");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txt_title.setText(give == 1 ? "需要你的人" : "你需要的人");
        getDatas();
    }

    /**
     * Each call creates a new adapter from the response data and replaces the list's adapter
     * instead of adding to it.
     */
    public void getDatas() {
        DialogUtil.showLoading(this);
        // If the intent has no meeting_id, -1 is sent. The user id comes from the application's
        // stored user info, so a user must already be loaded when this screen opens.
        MyResourceListRequest rr = new MyResourceListRequest("api/meetingbm?meetingid=" + getIntent().getIntExtra("meeting_id", -1)
                + "&uid=" + FDApplication.getInstance().getUserInfo().id
                + "&give=" + give
                + "&fromflg=" + 26
                + "&language=" + "cn");
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, rr, MyResourceListResponse.class,
                new Response.ListenerV2<MyResourceListResponse>() {

                    @Override
                    public void onResponse(MyResourceListResponse response, Map<String, String> headers) {
                        // data并且测试错误
                        if (VolleyRequestManager.realResponseResultSupport(MyResourceListActivity.this, response, null, true)) {
                            // The response must pass realResponseResultSupport and carry non-null
                            // data. Otherwise the list is left unchanged, with no adapter set.
                            if (response.data != null) {
                                mPullAdapter = new MyResourcePullAdapter(MyResourceListActivity.this, response.data);
                                lv_pull_item.setAdapter(mPullAdapter);
                            }
                        }
                    }

                }, volleyError);
    }

    /**
     * Shows the Volley error's message as a toast. The list keeps whatever it showed before.
     */
    @Override
    protected void errorStatus(VolleyError error) {
        Helper.showToast(this, error.getMessage());
    }

}
