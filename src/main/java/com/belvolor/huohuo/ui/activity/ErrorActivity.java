/*
 * Lets the user write a correction report about a route or a company and post it to the server.
 * initData reads the target id, the company name and the report type from the intent extras.
 * commit checks the text, builds one of two request types depending on the report type and closes
 * the page on success. Failed requests end in errorStatus, which here only shows a failure toast.
 */
package com.belvolor.huohuo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.SAILErrorReportRequest;
import com.belvolor.huohuo.entity.TzgTkErrorReportRequest;
import com.belvolor.huohuo.http.ResponseSupport;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 纠错页面
 */
@EActivity(R.layout.activity_error)
public class ErrorActivity extends BaseActivity {

    @ViewById
    public Toolbar toolbar;
    @ViewById
    public TextView txt_title;

    @ViewById
    public EditText edit_content;

    @ViewById
    public TextView txt_commit;
    @ViewById
    public TextView txt_company_info;

    //获取ID进行网络数据的查询
    private int id;
    private String cname;
    //纠错类型
    private String type;

    @AfterViews
    public void initData(){
        // ID is read with getInt, so a missing ID key gives 0.
        id = getIntent().getExtras().getInt("ID");
        cname = getIntent().getExtras().getString("cname");
        // TYPE selects the request in commit: HANGXIAN gives a route report, and any other value
        // gives a company report.
        type = getIntent().getExtras().getString("TYPE");

        txt_company_info.setText(cname);

        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txt_title.setText("纠错");
    }

    /**
     * 提交纠错
     */
    @Click(R.id.txt_commit)
    public void commit(){
        // Input that is empty or only whitespace is rejected, but the text sent later is the
        // untrimmed original.
        if("".equals(edit_content.getText().toString().trim())){
            Helper.showToast(this,"请输入纠错内容");
            return;
        }
        // equals is called on type, so TYPE must be present in the extras.
        if(type.equals("HANGXIAN")){//航线纠错

            DialogUtil.showLoading(ErrorActivity.this);
            TzgTkErrorReportRequest ter = new TzgTkErrorReportRequest();
            // stype 1 is set on both request kinds; for a route report the id is sent as
            // routebaseID.
            ter.stype = 1;
            ter.routebaseID = id;
            // The sender's company and user ids come from the signed-in user held by
            // FDApplication.
            ter.cidfrom = FDApplication.getInstance().getUserInfo().cid;
            ter.uidfrom = FDApplication.getInstance().getUserInfo().id;
            ter.message = edit_content.getText().toString();

            VolleyRequestManager.getInstance(this).startHttpPostRequest(this,ter,ResponseSupport.class,new Response.ListenerV2<ResponseSupport>() {
                @Override
                public void onResponse(ResponseSupport response, Map<String, String> headers) {
                    // Only a response accepted by realResponseResultSupport shows the success
                    // toast and closes the page; otherwise the page stays open with the text.
                    if(VolleyRequestManager.realResponseResultSupport(ErrorActivity.this,response,null,true)){
                        Helper.showToast(ErrorActivity.this,"纠错提交成功");
                        finish();
                    }
                }
            },volleyError);
        }else {//调用SAILReport接口
            DialogUtil.showLoading(ErrorActivity.this);
            SAILErrorReportRequest serr = new SAILErrorReportRequest();
            serr.stype = 1;
            // For a company report the same id is sent as cidTo.
            serr.cidTo = id;
            serr.cidfrom = FDApplication.getInstance().getUserInfo().cid;
            serr.uidfrom = FDApplication.getInstance().getUserInfo().id;
            // A fixed source tag is appended to the message, e.g. late becomes late[来源:SAIL红黑榜].
            serr.message = edit_content.getText().toString()+"[来源:SAIL红黑榜]";
            VolleyRequestManager.getInstance(this).startHttpPostRequest(this,serr,ResponseSupport.class,new Response.ListenerV2<ResponseSupport>() {
                @Override
                public void onResponse(ResponseSupport response, Map<String, String> headers) {
                    if(VolleyRequestManager.realResponseResultSupport(ErrorActivity.this,response,null,true)){
                        Helper.showToast(ErrorActivity.this,"纠错提交成功");
                        finish();
                    }
                }
            },volleyError);
        }
    }

    @Override
    protected void errorStatus(VolleyError error) {
        // Replaces the base error handling instead of calling super, so a network error in either
        // request shows only this toast.
        Helper.showToast(this,"纠错提交失败");
    }
}
