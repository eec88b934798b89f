/*
 * Lets the user pick or edit a set of resource choices and sends them back to the calling screen
 * as a result. The launching intent's extras drive everything. The int "type" picks single-choice
 * mode (0) or multi-choice mode (any other value) for the zhiwu group. The strings str1–str4 and
 * str2other–str4other prefill the controls in initData. When commit is clicked, it reads the
 * controls back, builds id strings and a readable summary, and checks that something was chosen.
 * Only then does it return the data with result code 1000 and close.
 */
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

    /**
     * Shown only when type is 0. In that mode, commit turns its selection into a four-character
     * mask instead of using check_zhiwu's ids.
     */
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

    /**
     * Runs once the annotated views are bound. Every extra read here comes from
     * getIntent().getExtras(), so the launching intent must carry an extras bundle.
     */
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
        // type 0 gets one title and any other value gets the other. The same test decides below
        // which zhiwu control is visible.
        txt_title.setText(getIntent().getExtras().getInt("type", 0) == 0 ? "我的资源" : "我需要的资源");
        if (getIntent().getExtras().getInt("type", 0) == 0) {
            radio_zhiwu.setVisibility(View.VISIBLE);
            check_zhiwu.setVisibility(View.GONE);
        } else {
            radio_zhiwu.setVisibility(View.GONE);
            check_zhiwu.setVisibility(View.VISIBLE);
        }
        // Both zhiwu controls are fed the same str1 value, whichever one is visible. The hidden
        // one still holds that state, and commit reads both.
        radio_zhiwu.getRadioButtonAndEditTextView().setmRadioChecked(getIntent().getExtras().getString("str1"));
        check_zhiwu.getCheckBoxView().setCheckedBoxes(getIntent().getExtras().getString("str1"));
        check_kouan.getCheckBoxView().setCheckedBoxes(getIntent().getExtras().getString("str2"));
        check_fuwu.getCheckBoxView().setCheckedBoxes(getIntent().getExtras().getString("str3"));
        check_hangxian.getCheckBoxView().setCheckedBoxes(getIntent().getExtras().getString("str4"));
        input_kouan_other.setText(getIntent().getExtras().getString("str2other"));
        input_fuwu_other.setText(getIntent().getExtras().getString("str3other"));
        input_hangxian_other.setText(getIntent().getExtras().getString("str4other"));
    }

    /**
     * Builds the result intent before validating it. If validation fails, a toast is shown, no
     * result is set and the activity stays open, so the user can correct the choice.
     */
    @Click(R.id.commit)
    public void commit() {
        // Each position stands for one radio option. The checked id is the index of the character
        // set to "1", so it is expected to be 0–3.
        String zhiwuMask = "0000";
        if (radio_zhiwu.getRadioButtonAndEditTextView().getCheckedId() != -1) {
            int checkedId = radio_zhiwu.getRadioButtonAndEditTextView().getCheckedId();
            StringBuilder sb = new StringBuilder(zhiwuMask);
            // For example, checkedId 2 replaces the third character: "0000" becomes "0010". If
            // nothing is checked (-1), the mask stays "0000".
            sb.replace(checkedId, checkedId + 1, "1");
            zhiwuMask = sb.toString();
        }
        //zhiwu,kouan,fuwu,hangxian 存id
        String zhiwuIds = check_zhiwu.getCheckBoxView().getContentId();
        String kouanIds = check_kouan.getCheckBoxView().getContentId();
        String fuwuIds = check_fuwu.getCheckBoxView().getContentId();
        String hangxianIds = check_hangxian.getCheckBoxView().getContentId();

        // getContent()[1] holds the radio text used in the summary. When it is empty, no zhiwu
        // label is added at all.
        String zhiwuRadioText;
        if ("".equals(radio_zhiwu.getRadioButtonAndEditTextView().getContent()[1])) {
            zhiwuRadioText = "";
        } else {
            zhiwuRadioText = "职务：" + radio_zhiwu.getRadioButtonAndEditTextView().getContent()[1] + ",";
        }
        String zhiwuText; //checkbox
        if ("".equals(check_zhiwu.getCheckBoxView().getContent())) {
            zhiwuText = "";
        } else {
            zhiwuText = "职务：" + check_zhiwu.getCheckBoxView().getContent() + ",";
        }
        String kouanText;
        if ("".equals(check_kouan.getCheckBoxView().getContent())) {
            kouanText = "";
        } else {
            kouanText = "口岸：" + check_kouan.getCheckBoxView().getContent() + ",";
        }
        String fuwuText;
        if ("".equals(check_fuwu.getCheckBoxView().getContent())) {
            fuwuText = "";
        } else {
            fuwuText = "服务：" + check_fuwu.getCheckBoxView().getContent() + ",";
        }
        // Unlike the earlier parts, this one has no trailing comma. With only kouan "A" and
        // hangxian "B" selected, the summary reads "口岸：A,航线：B".
        String hangxianText;
        if ("".equals(check_hangxian.getCheckBoxView().getContent())) {
            hangxianText = "";
        } else {
            hangxianText = "航线：" + check_hangxian.getCheckBoxView().getContent();
        }
        String kouanOther = input_kouan_other.getText().toString().trim();
        String fuwuOther = input_fuwu_other.getText().toString().trim();
        String hangxianOther = input_hangxian_other.getText().toString().trim();
        // In type 0, str1 carries the radio mask and the summary starts with the radio text.
        // Otherwise str1 carries the checkbox ids and the checkbox text is used instead.
        Intent mIntent = new Intent();
        if (getIntent().getExtras().getInt("type", 0) == 0) {
            mIntent.putExtra("str1", zhiwuMask);
            mIntent.putExtra("text", zhiwuRadioText + kouanText + fuwuText + hangxianText);
        } else {
            mIntent.putExtra("str1", zhiwuIds);
            mIntent.putExtra("text", zhiwuText + kouanText + fuwuText + hangxianText);
        }
        mIntent.putExtra("str2", kouanIds);
        mIntent.putExtra("str3", fuwuIds);
        mIntent.putExtra("str4", hangxianIds);
        mIntent.putExtra("kouan", kouanOther);
        mIntent.putExtra("fuwu", fuwuOther);
        mIntent.putExtra("hangxian", hangxianOther);
        // For type 0, at least one radio must be checked. For type 1, the choice is rejected only
        // when the four id strings concatenate to thirty zeros and all three "other" fields are
        // empty after trimming. Any other type value skips both checks.
        if (getIntent().getExtras().getInt("type", 0) == 0 && zhiwuMask.equals("0000")) {
            Helper.showToast(this, "我的资源：必选一样职务");
        } else if (getIntent().getExtras().getInt("type", 0) == 1 && (zhiwuIds + kouanIds + fuwuIds + hangxianIds).equals("000000000000000000000000000000")
                && "".equals(kouanOther)
                && "".equals(fuwuOther)
                && "".equals(hangxianOther)
                ) {
            Helper.showToast(this, "我要的资源：职务、口岸等必选一样。");
        } else {
            // The caller must treat result code 1000 as success, since it is the only code ever
            // set here.
            setResult(1000, mIntent);
            finish();
        }
    }

}
