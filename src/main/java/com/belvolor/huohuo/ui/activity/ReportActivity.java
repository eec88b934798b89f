/*
 * Lets the signed-in user file a report against either a route or a company, chosen by the TYPE
 * string the launching intent passes along with an ID and a company name. initData reads those
 * extras and sets up the toolbar. commit builds one of two request types from the same text and
 * sender, posts it, and closes the screen once the response is accepted. Any request error shows a
 * single failure toast.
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

@EActivity(R.layout.activity_report)
public class ReportActivity extends BaseActivity{

    @ViewById
    public TextView txt_title;
    @ViewById
    public Toolbar toolbar;
    @ViewById
    public TextView txt_company_info;
    @ViewById
    public EditText edit_content;
    @ViewById
    public TextView txt_commit;
    /**
     * The company name is shown at the top; id and type below select the report target and the
     * request kind.
     */
    private String cname;
    private String type;
    private int id;

    @AfterViews
    public void initData() {
        // Requires intent extras. If the ID extra is absent, Bundle.getInt gives 0.
        id = getIntent().getExtras().getInt("ID");
        cname = getIntent().getExtras().getString("cname");
        txt_company_info.setText(cname);
        type = getIntent().getExtras().getString("TYPE");
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txt_title.setText("举报");
    }


    @Click(R.id.txt_commit)
    public void commit() {
        // Blank input, including whitespace only, is rejected, but the text that is sent later is
        // not trimmed.
        if("".equals(edit_content.getText().toString().trim())){
            Helper.showToast(this,"请输入举报内容");
        }else {
            // Only the exact string HANGXIAN selects the route report; any other TYPE falls
            // through to the company report. TYPE must be present, since equals is called on it.
            if(type.equals("HANGXIAN")){
                DialogUtil.showLoading(this);
                TzgTkErrorReportRequest ter = new TzgTkErrorReportRequest();
                ter.stype = 2;
                // The intent ID is used as a route id here and as the target company id in the
                // other branch.
                ter.routebaseID = id;
                // The sender's company and user ids come from the user info held by FDApplication.
                ter.cidfrom = FDApplication.getInstance().getUserInfo().cid;
                ter.uidfrom = FDApplication.getInstance().getUserInfo().id;
                ter.message = edit_content.getText().toString();
                VolleyRequestManager.getInstance(this).startHttpPostRequest(this, ter, ResponseSupport.class, new Response.ListenerV2<ResponseSupport>() {
                    @Override
                    public void onResponse(ResponseSupport responseSupport, Map<String, String> map) {
                        if (VolleyRequestManager.realResponseResultSupport(ReportActivity.this, responseSupport, null, true)) {
                            Helper.showToast(ReportActivity.this,"举报内容提交成功");
                            finish();
                        }
                    }
                }, volleyError);
            }else {
                DialogUtil.showLoading(this);
                SAILErrorReportRequest serr = new SAILErrorReportRequest();
                serr.stype = 2 ;
                serr.cidTo = id;
                serr.cidfrom = FDApplication.getInstance().getUserInfo().cid;
                serr.uidfrom = FDApplication.getInstance().getUserInfo().id;
                // The company report gets a fixed source tag appended after the user's text.
                serr.message = edit_content.getText().toString()+"[来源:SAIL红黑榜]";
                VolleyRequestManager.getInstance(this).startHttpPostRequest(this, serr, ResponseSupport.class, new Response.ListenerV2<ResponseSupport>() {
                    @Override
                    public void onResponse(ResponseSupport responseSupport, Map<String, String> map) {
                        if (VolleyRequestManager.realResponseResultSupport(ReportActivity.this, responseSupport, null, true)) {
                            Helper.showToast(ReportActivity.this,"举报内容提交成功");
                            finish();
                        }
                    }
                }, volleyError);
            }
        }
    }

    @Override
    protected void errorStatus(VolleyError volleyError) {
        // Shown for either request kind, since both share this hook.
        Helper.showToast(this,"举报失败");
    }
}
