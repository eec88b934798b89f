/*
 * Collects what a user offers and what they want for one meeting, and posts both as a sign-up.
 * initData asks the server for an earlier sign-up and slices each 30-character code string into
 * groups of 4, 10, 10 and 6 characters, replacing the all-zero defaults. Tapping either resource
 * row hands the current groups and free text to the picker. onActivityResult stores what the
 * picker returns, but only for result code 1000. commit checks the groups, joins them back into
 * two strings and posts them, then returns result code 100 to the caller on success.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.MeetingBaoMingRequest;
import com.belvolor.huohuo.entity.ResourceRequest;
import com.belvolor.huohuo.entity.ResourceResponse;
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
 * Registration form for one meeting. It keeps two selections: "mine" in the my fields and
 * "wanted" in the xq fields. Each is four fixed-width groups plus three free-text values, edited
 * in MyResourceActivity_ and posted together by commit().
 */
@EActivity(R.layout.activity_meeting_baoming)
public class MeetingBaoMingActivity extends BaseActivity {

    @ViewById
    public Toolbar toolbar;
    @ViewById
    public TextView txt_title;
    @ViewById
    public LinearLayout layout_grxx;
    @ViewById
    public TextView text_rezheng;
    @ViewById
    public TextView text_myresource;
    @ViewById
    public TextView text_myresource_need;
    @ViewById
    public LinearLayout layout_myresource;
    @ViewById
    public LinearLayout layout_myresource_need;

    /**
     * Group widths 4 + 10 + 10 + 6 add up to 30, which is the length initData slices and commit
     * rebuilds. commit refuses the form while this group is still "0000".
     */
    private String myZhiwu = "0000";
    private String myKouan = "0000000000";
    private String myFuwu = "0000000000";
    private String myHangxian = "000000";

    /**
     * Starts empty and is replaced by the server's value or the picker's value. Either one is
     * stored as received, null included.
     */
    private String myKouanOther = "";
    private String myFuwuOther = "";
    private String myHangxianOther = "";

    /**
     * Same layout as myZhiwu to myHangxian, for the wanted resources.
     */
    private String xqZhiwu = "0000";
    private String xqKouan = "0000000000";
    private String xqFuwu = "0000000000";
    private String xqHangxian = "000000";

    private String xqKouanOther = "";
    private String xqFuwuOther = "";
    private String xqHangxianOther = "";

    /**
     * Request code 100 routes the picker result into the my fields. Type 0 tells the picker which
     * side it edits.
     */
    @Click(R.id.layout_myresource)
    public void myResource() {
        Intent intent = new Intent(this, MyResourceActivity_.class);
        intent.putExtra("str1", myZhiwu);
        intent.putExtra("str2", myKouan);
        intent.putExtra("str3", myFuwu);
        intent.putExtra("str4", myHangxian);
        intent.putExtra("str2other", myKouanOther);
        intent.putExtra("str3other", myFuwuOther);
        intent.putExtra("str4other", myHangxianOther);
        intent.putExtra("type", 0);
        startActivityForResult(intent, 100);
    }

    /**
     * Request code 200 and type 1 route the result into the xq fields.
     */
    @Click(R.id.layout_myresource_need)
    public void myResourceNeed() {
        Intent intent = new Intent(this, MyResourceActivity_.class);
        intent.putExtra("str1", xqZhiwu);
        intent.putExtra("str2", xqKouan);
        intent.putExtra("str3", xqFuwu);
        intent.putExtra("str4", xqHangxian);
        intent.putExtra("str2other", xqKouanOther);
        intent.putExtra("str3other", xqFuwuOther);
        intent.putExtra("str4other", xqHangxianOther);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 200);
    }

    /**
     * Only the my and xq fields are prefilled here; text_myresource and text_myresource_need keep
     * their layout text until the picker returns a summary.
     */
    @AfterViews
    public void initData() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingBaoMingActivity.this.onBackPressed();
            }
        });
        txt_title.setText("我要报名");
        // Only accreditation 1 shows as certified; any other value shows as uncertified.
        text_rezheng.setText(FDApplication.getInstance().getUserInfo().accreditation == 1 ? "已认证" : "未认证");


        // The loading dialog opens before the GET, so it covers the time until the prefill
        // arrives.
        DialogUtil.showLoading(this);
        // -1 asks for the resources of the user's last sign-up, to prefill the form (it opens only
        // before signing up for this meeting); this meeting's id would answer its match counts.
        int meetingid = -1;
        ResourceRequest rr = new ResourceRequest("api/meetingbm?meetingid=" + meetingid + "&uid=" + FDApplication.getInstance().getUserInfo().id + "&fromflg=26&language=cn");
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, rr, ResourceResponse.class, new Response.ListenerV2<ResourceResponse>() {
            @Override
            public void onResponse(ResourceResponse response, Map<String, String> headers) {
                // Nothing changes unless realResponseResultSupport accepts the response and data
                // is present. Otherwise the zero defaults stay.
                if (VolleyRequestManager.realResponseResultSupport(MeetingBaoMingActivity.this, response, null, true)) {
                    if (response.data != null) {

                        // Offsets 0–4, 4–14, 14–24 and 24–30 split a 30-character string, e.g.
                        // "0100" + ten digits + ten digits + six digits. A string shorter than 30
                        // characters makes substring throw StringIndexOutOfBoundsException inside
                        // this callback.
                        myZhiwu = response.data.myZiYuan.substring(0, 4);
                        myKouan = response.data.myZiYuan.substring(4, 14);
                        myFuwu = response.data.myZiYuan.substring(14, 24);
                        myHangxian = response.data.myZiYuan.substring(24, 30);

                        xqZhiwu = response.data.xqZiYuan.substring(0, 4);
                        xqKouan = response.data.xqZiYuan.substring(4, 14);
                        xqFuwu = response.data.xqZiYuan.substring(14, 24);
                        xqHangxian = response.data.xqZiYuan.substring(24, 30);

                        // Free-text values are taken as-is, with no length or null check.
                        myKouanOther = response.data.myQTKouAn;
                        myFuwuOther = response.data.myQTFuWu;
                        myHangxianOther = response.data.myQTHangXian;

                        xqKouanOther = response.data.xqQTKouAn;
                        xqFuwuOther = response.data.xqQTFuWu;
                        xqHangxianOther = response.data.xqQTHangXian;
                    }
                }

            }
        }, volleyError);
    }

    /**
     * Opens the current user's own detail page, identified by their id, with type 2.
     */
    @Click(R.id.layout_grxx)
    public void grxx() {
        Intent intent = new Intent(this, DetailInfoActivity_.class);
        intent.putExtra("details_id", FDApplication.getInstance().getUserInfo().id);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * The first check looks only at the position group of the offered side. Its other three groups
     * may all be zero.
     */
    @Click(R.id.text_commit)
    public void commit() {
        if (myZhiwu.equals("0000")) {
            Helper.showToast(this, "我的资源：必选一样职务");
        } else if ((xqZhiwu + xqKouan + xqFuwu + xqHangxian).equals("000000000000000000000000000000")) {
            Helper.showToast(this, "我要的资源：职务、口岸等必选一样。");
        } else {
            DialogUtil.showLoading(this);
            MeetingBaoMingRequest mbmr = new MeetingBaoMingRequest();
            // Takes the id passed in by MeetingDetailActivity.baoming, or -1 if the launching
            // intent has none.
            mbmr.meetingID = this.getIntent().getIntExtra("meeting_id", -1);
            mbmr.uid = FDApplication.getInstance().getUserInfo().id;
            mbmr.mobile = FDApplication.getInstance().getUserInfo().mobile;

            // Joining in order 4 + 10 + 10 + 6 reverses the slicing in initData. A prefilled form
            // that was never edited posts the same strings back.
            mbmr.myZiYuan = myZhiwu + myKouan + myFuwu + myHangxian;
            mbmr.xqZiYuan = xqZhiwu + xqKouan + xqFuwu + xqHangxian;
            mbmr.myQTKouAn = myKouanOther;
            mbmr.myQTFuWu = myFuwuOther;
            mbmr.myQTHangXian = myHangxianOther;
            mbmr.xqQTKouAn = xqKouanOther;
            mbmr.xqQTFuWu = xqFuwuOther;
            mbmr.xqQTHangXian = xqHangxianOther;


            VolleyRequestManager.getInstance(this).startHttpPostRequest(this, mbmr, ResponseSupport.class, new Response.Listener<ResponseSupport>() {
                @Override
                public void onResponse(ResponseSupport response) {
                    if (VolleyRequestManager.realResponseResultSupport(MeetingBaoMingActivity.this, response, null, true)) {
                        Toast.makeText(MeetingBaoMingActivity.this, "报名成功！", Toast.LENGTH_LONG).show();
                        // Result code 100 matches the check in
                        // MeetingDetailActivity.onActivityResult, which then reloads the meeting
                        // details.
                        setResult(100);
                        finish();
                    }
                }
            }, volleyError);
        }
    }

    /**
     * Only result code 1000 applies the picker's values. Any other result, such as back
     * navigation, leaves the fields and labels as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 1000) {
            // The picker also returns a display summary under "text", which replaces the row
            // label.
            text_myresource.setText(data.getExtras().getString("text"));
            myZhiwu = data.getExtras().getString("str1");
            myKouan = data.getExtras().getString("str2");
            myFuwu = data.getExtras().getString("str3");
            myHangxian = data.getExtras().getString("str4");

            // Free text comes back under "kouan", "fuwu" and "hangxian", not under the
            // "str2other", "str3other" and "str4other" keys used when opening the picker.
            myKouanOther = data.getExtras().getString("kouan");
            myFuwuOther = data.getExtras().getString("fuwu");
            myHangxianOther = data.getExtras().getString("hangxian");

        }

        if (requestCode == 200 && resultCode == 1000) {
            text_myresource_need.setText(data.getExtras().getString("text"));
            xqZhiwu = data.getExtras().getString("str1");
            xqKouan = data.getExtras().getString("str2");
            xqFuwu = data.getExtras().getString("str3");
            xqHangxian = data.getExtras().getString("str4");

            xqKouanOther = data.getExtras().getString("kouan");
            xqFuwuOther = data.getExtras().getString("fuwu");
            xqHangxianOther = data.getExtras().getString("hangxian");
        }
    }

    /**
     * This BaseActivity hook shows one generic sign-up failure message and does not use the
     * error's details.
     */
    @Override
    protected void errorStatus(VolleyError error) {
        Helper.showToast(this, "报名失败");
    }
}
