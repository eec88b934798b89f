package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.widget.MyCheckBoxVertical;
import com.belvolor.huohuo.widget.MyRadioButtonVertical;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_myresource)
public class MyResourceActivity extends BaseActivity {

    @ViewById
    public Toolbar toolbar;

    @ViewById
    public TextView txt_title;

    @ViewById
    public MyRadioButtonVertical radio_zhiwu;
    @ViewById
    public EditText input_kouan_other;
    @ViewById
    public EditText input_fuwu_other;
    @ViewById
    public EditText input_hangxian_other;

    @ViewById
    public MyCheckBoxVertical check_zhiwu;
    @ViewById
    public MyCheckBoxVertical check_kouan;
    @ViewById
    public MyCheckBoxVertical check_fuwu;
    @ViewById
    public MyCheckBoxVertical check_hangxian;

    @ViewById
    public TextView commit;

    @AfterViews
    public void initData() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The title and which post widget is visible both depend on "type"; absent defaults to 0.
        txt_title.setText(getIntent().getExtras().getInt("type", 0) == 0 ? "我的资源" : "我需要的资源");
        if (getIntent().getExtras().getInt("type", 0) == 0) {
            radio_zhiwu.setVisibility(View.VISIBLE);
            check_zhiwu.setVisibility(View.GONE);
        } else {
            radio_zhiwu.setVisibility(View.GONE);
            check_zhiwu.setVisibility(View.VISIBLE);
        }
        // Both post widgets are filled from "str1" whatever the type, so switching visibility
        // shows the matching one already set.
        radio_zhiwu.getRadioButtonAndEditTextView().setmRadioChecked(getIntent().getExtras().getString("str1"));
        check_zhiwu.getCheckBoxView().setCheckedBoxes(getIntent().getExtras().getString("str1"));
        check_kouan.getCheckBoxView().setCheckedBoxes(getIntent().getExtras().getString("str2"));
        check_fuwu.getCheckBoxView().setCheckedBoxes(getIntent().getExtras().getString("str3"));
        check_hangxian.getCheckBoxView().setCheckedBoxes(getIntent().getExtras().getString("str4"));
        // Incoming free-text keys are "str2other"…"str4other"; the result uses "kouan", "fuwu" and
        // "hangxian" instead.
        input_kouan_other.setText(getIntent().getExtras().getString("str2other"));
        input_fuwu_other.setText(getIntent().getExtras().getString("str3other"));
        input_hangxian_other.setText(getIntent().getExtras().getString("str4other"));
    }

    @Click(R.id.commit)
    public void commit() {
        // One character per radio option. For example, checked id 2 turns "0000" into "0010". The
        // checked id must be 0–3, or replace() throws.
        String str1 = "0000";
        if (radio_zhiwu.getRadioButtonAndEditTextView().getCheckedId() != -1) {
            int s = radio_zhiwu.getRadioButtonAndEditTextView().getCheckedId();
            StringBuilder sb = new StringBuilder(str1);
            sb.replace(s, s + 1, "1");
            str1 = sb.toString();
        }
        //zhiwu,kouan,fuwu,hangxian 存id
        String sstr1 = check_zhiwu.getCheckBoxView().getContentId();
        String str2 = check_kouan.getCheckBoxView().getContentId();
        String str3 = check_fuwu.getCheckBoxView().getContentId();
        String str4 = check_hangxian.getCheckBoxView().getContentId();
        String s = str1 + str2 + str3 + str4;

        String mstr1;
        if ("".equals(radio_zhiwu.getRadioButtonAndEditTextView().getContent()[1])) {
            mstr1 = "";
        } else {
            mstr1 = "职务：" + radio_zhiwu.getRadioButtonAndEditTextView().getContent()[1] + ",";
        }
        String mmstr1; //checkbox
        if ("".equals(check_zhiwu.getCheckBoxView().getContent())) {
            mmstr1 = "";
        } else {
            mmstr1 = "职务：" + check_zhiwu.getCheckBoxView().getContent() + ",";
        }
        String mstr2;
        if ("".equals(check_kouan.getCheckBoxView().getContent())) {
            mstr2 = "";
        } else {
            mstr2 = "口岸：" + check_kouan.getCheckBoxView().getContent() + ",";
        }
        String mstr3;
        if ("".equals(check_fuwu.getCheckBoxView().getContent())) {
            mstr3 = "";
        } else {
            mstr3 = "服务：" + check_fuwu.getCheckBoxView().getContent() + ",";
        }
        String mstr4;
        if ("".equals(check_hangxian.getCheckBoxView().getContent())) {
            mstr4 = "";
        } else {
            // The last segment has no trailing comma, so the joined text ends cleanly when routes
            // are chosen.
            mstr4 = "航线：" + check_hangxian.getCheckBoxView().getContent();
        }
        String mstr5 = input_kouan_other.getText().toString().trim();
        String mstr6 = input_fuwu_other.getText().toString().trim();
        String mstr7 = input_hangxian_other.getText().toString().trim();
        Intent mIntent = new Intent();
        // Type 0 returns the radio mask and text. Other types return the checkbox ids and text.
        if (getIntent().getExtras().getInt("type", 0) == 0) {
            mIntent.putExtra("str1", str1);
            mIntent.putExtra("text", mstr1 + mstr2 + mstr3 + mstr4);
        } else {
            mIntent.putExtra("str1", sstr1);
            mIntent.putExtra("text", mmstr1 + mstr2 + mstr3 + mstr4);
        }
        mIntent.putExtra("str2", str2);
        mIntent.putExtra("str3", str3);
        mIntent.putExtra("str4", str4);
        mIntent.putExtra("kouan", mstr5);
        mIntent.putExtra("fuwu", mstr6);
        mIntent.putExtra("hangxian", mstr7);
        // Only an exact 30-character all-zero concatenation counts as nothing ticked, and any
        // typed "other" text also satisfies type 1.
        if (getIntent().getExtras().getInt("type", 0) == 0 && str1.equals("0000")) {
            Helper.showToast(this, "我的资源：必选一样职务");
        } else if (getIntent().getExtras().getInt("type", 0) == 1 && (sstr1 + str2 + str3 + str4).equals("000000000000000000000000000000")
                && "".equals(mstr5)
                && "".equals(mstr6)
                && "".equals(mstr7)
                ) {
            Helper.showToast(this, "我要的资源：职务、口岸等必选一样。");
        } else {
            // Result code 1000 is set only when validation passes. The toast branches leave the
            // screen open with no result.
            setResult(1000, mIntent);
            finish();
        }
    }

}
