/*
 * Submits an application to join SAIL for the signed-in user. commit checks the required company
 * fields, then copies all trimmed inputs and the user id into one request and posts it. An
 * accepted response shows a success toast and closes the screen, while a request error shows the
 * error's own message.
 */
package com.belvolor.huohuo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.SailAddRequest;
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

@EActivity(R.layout.activity_sail_add)
public class SAILAddActivity extends BaseActivity {

    @ViewById
    public Toolbar toolbar;
    @ViewById
    public TextView text_title;
    @ViewById
    public TextView text_commit;
    @ViewById
    public EditText edit_gsmc;
    @ViewById
    public EditText edit_gsdz;
    @ViewById
    public EditText edit_lxr;
    @ViewById
    public EditText edit_zyyw;
    @ViewById
    public EditText edit_sjh;
    @ViewById
    public EditText edit_ys;

    @AfterViews
    public void initData() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text_title.setText("SAIL申请加入");
    }

    @Click(R.id.text_commit)
    public void commit() {
        // Required fields are checked in the order company name, address, contact, phone; main
        // business may stay empty. Whitespace-only input counts as empty.
        if ("".equals(edit_gsmc.getText().toString().trim())) {
            Helper.showToast(this, "请输入公司名称");
        } else if ("".equals(edit_gsdz.getText().toString().trim())) {
            Helper.showToast(this, "请输入公司地址");
        } else if ("".equals(edit_lxr.getText().toString().trim())) {
            Helper.showToast(this, "请输入联系人");
        } else if ("".equals(edit_sjh.getText().toString().trim())) {
            Helper.showToast(this, "请输入手机号");
        } else {
            DialogUtil.showLoading(this);
            SailAddRequest sar = new SailAddRequest();
            // Every value is trimmed before sending, matching the checks above.
            sar.linker = edit_lxr.getText().toString().trim();
            sar.compAddr = edit_gsdz.getText().toString().trim();
            sar.mobile = edit_sjh.getText().toString().trim();
            sar.companyName = edit_gsmc.getText().toString().trim();
            sar.zhuying = edit_zyyw.getText().toString().trim();
            // The applicant is the user held by FDApplication, so user info must be present there.
            sar.uid = FDApplication.getInstance().getUserInfo().id;
            VolleyRequestManager.getInstance(this).startHttpPostRequest(this, sar, ResponseSupport.class, new Response.ListenerV2<ResponseSupport>() {
                @Override
                public void onResponse(ResponseSupport responseSupport, Map<String, String> map) {
                    // Only an accepted result shows the toast and closes the screen; otherwise the
                    // form stays filled in.
                    if (VolleyRequestManager.realResponseResultSupport(SAILAddActivity.this, responseSupport, null, true)) {
                        Helper.showToast(SAILAddActivity.this,"申请加入成功！！");
                        finish();
                    }
                }
            }, volleyError);

        }
    }

    @Override
    protected void errorStatus(VolleyError volleyError) {
        // Shows the VolleyError's message text as it is.
        Helper.showToast(this, volleyError.getMessage());
    }
}
