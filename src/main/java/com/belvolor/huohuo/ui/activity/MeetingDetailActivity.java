/*
 * Shows one meeting's details, chosen by the "meeting_id" extra, and gates sign-up, check-in and
 * questionnaire actions on state from the server. getDatas fills the views and stores the flags
 * yibaoming, yiqiandao and oriStatus, plus the seat and share data. The click handlers read these
 * flags to decide whether to show a toast or open the next screen. Each child screen is started
 * with its own request code. onActivityResult calls getDatas again for the matching request and
 * result code pairs, and sends a scan result with code 1000 to qianDaoCommit. The share menu item
 * reads shareData from the latest detail response.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.GetNumRequest;
import com.belvolor.huohuo.entity.GetNumResponse;
import com.belvolor.huohuo.entity.MeetingDetailsRequest;
import com.belvolor.huohuo.entity.MeetingDetailsResponse;
import com.belvolor.huohuo.entity.MeetingQiaoDaoRequest;
import com.belvolor.huohuo.entity.MeetingQiaoDaoResponse;
import com.belvolor.huohuo.html5.HTML5WebViewCustomAD;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DateUtils;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.bratarel.llyscanlib.CaptureActivity;
import com.umeng.soexample.share_auth.ShareActivity;
import com.umeng.soexample.share_auth.ShareData;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_meetingdetail)
public class MeetingDetailActivity extends BaseActivity {

    @ViewById
    public TextView text_go_there;
    @ViewById
    public TextView text_scan_more;
    @ViewById
    public TextView text_scan_person;
    @ViewById
    public Toolbar toolbar;
    @ViewById
    public TextView text_title;

    @ViewById
    public RelativeLayout rela_bm;
    @ViewById
    public RelativeLayout rela_qd;
    @ViewById
    public RelativeLayout rela_hywjfk;
    @ViewById
    public LinearLayout layout_scan_more;

    @ViewById
    public ImageView img_bm;
    @ViewById
    public ImageView img_qd;
    @ViewById
    public ImageView img_hywjfk;

    @ViewById
    public TextView text_hyzt;
    @ViewById
    public TextView text_limit_num;
    @ViewById
    public TextView text_hysj;
    @ViewById
    public TextView text_hystate;
    @ViewById
    public TextView text_hydz;
    @ViewById
    public TextView text_hysm;
    @ViewById
    public TextView text_hyzbf;
    @ViewById
    public TextView text_hyfqf;

    private String url;
    private String mTitle;
    private MeetingDetailsResponse.MeetingDetailData.ShareInfoData shareData;
    private String jotherUrl;

    /**
     * Until getDatas succeeds, these defaults mean not signed up, not checked in and status 1. The
     * handlers read status 1 as not started, 2 as in progress (check-in allowed) and 3 as ended.
     */
    private int yibaoming = 0;
    private int yiqiandao = 0;
    private int oriStatus = 1;

    @Click(R.id.text_go_there)
    public void gothere() {
        Intent intent = new Intent(this, HTML5WebViewCustomAD.class);
        intent.putExtra("ad_url", url);
        intent.putExtra("ad_title", mTitle);
        startActivity(intent);

    }

    @Click(R.id.text_scan_more)
    public void scanmore() {
        Intent intent = new Intent(this, HTML5WebViewCustomAD.class);
        intent.putExtra("ad_url", jotherUrl);
        intent.putExtra("ad_title", mTitle);
        startActivity(intent);
    }

    /**
     * If the meeting has ended, or the user has already signed up, only a toast is shown. A user
     * with accreditation 0 is sent to photo upload. Everyone else opens the sign-up form with
     * request code 100, which onActivityResult pairs with that form's result code 100.
     */
    @Click(R.id.rela_bm)
    public void baoming() {
        if (oriStatus == 3) {
            Helper.showToast(this, "会议已结束。");
        } else {
            if (yibaoming == 1) {
                //已经报名
                Helper.showToast(this, "您已经报名！");
            } else {
                //未报名
                if (FDApplication.getInstance().getUserInfo().accreditation == 0) {
                    //未上传照片验证
                    Intent intent = new Intent(this, UploadPicActivity_.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MeetingBaoMingActivity_.class);
                    intent.putExtra("meeting_id", this.getIntent().getIntExtra("meeting_id", -1));
                    startActivityForResult(intent, 100);
                }
            }
        }
    }

    /**
     * Check-in needs oriStatus 2 and a sign-up. A user who has already checked in sees the seat
     * data from the last detail load. Otherwise the scanner opens with request code 101, and its
     * result comes back through the resultCode 1000 branch.
     */
    @Click(R.id.rela_qd)
    public void qiandao() {
        if (oriStatus != 2) {
            Helper.showToast(this, "会议开始了才可以签到");
        } else {
            if (yibaoming == 0) {
                //未报名
                Helper.showToast(this, "您还未报名，请先报名！");
            } else {
                if (yiqiandao == 1) {
                    //已经签到
                    Intent intent = new Intent(this, MeetingQianDaoActivity_.class);
                    intent.putExtra("seatNo", seatNo);
                    intent.putExtra("qdPicURL", qdPicURL);
                    startActivity(intent);
                } else {
                    //未签到（扫码）
                    Intent i = new Intent(this, CaptureActivity.class);
                    startActivityForResult(i, 101);
                }
            }
        }
    }

    /**
     * Any status other than 1 passes the first check, including ended meetings. The user must then
     * be both signed up and checked in. Request code 300 leads to a reload when the answer screen
     * returns result code 300.
     */
    @Click(R.id.rela_hywjfk)
    public void wenjuanfankui() {
        if (oriStatus == 1) {
            //会议未开始
            Helper.showToast(this, "会议未开始");
        } else {
            if (yibaoming == 0) {
                //未报名
                Helper.showToast(this, "您还未报名，请先报名！");
            } else {
                //已报名
                if (yiqiandao == 0) {
                    //未签到
                    Helper.showToast(this, "您还未签到，请先签到！");
                } else {
                    //已签到
                    Intent intent = new Intent(this, MeetingAnswerActivity_.class);
                    intent.putExtra("meeting_id", this.getIntent().getIntExtra("meeting_id", -1));
                    startActivityForResult(intent, 300);
                }
            }
        }
    }

    /**
     * The intent is built first and filled in inside the callback, so the count screen opens only
     * after a successful response.
     */
    @Click(R.id.text_scan_person)
    public void scanPerson() {
        Intent intent = new Intent(this, MeetingPersonTotalActivity_.class);

        //请求参会人数等请求
        DialogUtil.showLoading(this);
        GetNumRequest gr = new GetNumRequest("api/meetingbm?meetingid=" + this.getIntent().getIntExtra("meeting_id", -1) + "&uid=" + FDApplication.getInstance().getUserInfo().id + "&language=cn");
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, gr, GetNumResponse.class, new Response.ListenerV2<GetNumResponse>() {
            @Override
            public void onResponse(GetNumResponse response, Map<String, String> headers) {
                if (VolleyRequestManager.realResponseResultSupport(MeetingDetailActivity.this, response, null, true)) {
                    intent.putExtra("text_num1", response.data.pacthGiveCount);
                    intent.putExtra("text_num2", response.data.pacthGetCount);

                    // "isBaoming" is true when yibaoming is not 1, i.e. when the user has not
                    // signed up.
                    intent.putExtra("isBaoming", yibaoming != 1);
                    intent.putExtra("yiqiandao", yiqiandao == 1);
                    intent.putExtra("meeting_id", MeetingDetailActivity.this.getIntent().getIntExtra("meeting_id", -1));
                    startActivity(intent);
                }
            }
        }, volleyError);

    }

    @AfterViews
    public void init() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text_title.setText("详细信息");

        // Kept in the id field so that every reload in onActivityResult asks for the same meeting.
        id = this.getIntent().getIntExtra("meeting_id", -1);

        getDatas(id);
    }

    private int id;
    private String seatNo;
    private String qdPicURL;

    /**
     * Each call replaces every displayed value and flag from a fresh GET. The handlers see the new
     * flags only after this callback runs.
     */
    private void getDatas(int id) {
        DialogUtil.showLoading(this);
        MeetingDetailsRequest lur = new MeetingDetailsRequest("api/meetinglist?id=" + id + "&uid=" + FDApplication.getInstance().getUserInfo().id + "&language=cn");
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, lur, MeetingDetailsResponse.class, new Response.ListenerV2<MeetingDetailsResponse>() {
            @Override
            public void onResponse(MeetingDetailsResponse response, Map<String, String> headers) {
                if (VolleyRequestManager.realResponseResultSupport(MeetingDetailActivity.this, response, null, true)) {

                    text_hyzt.setText(response.data.mTitle);
                    // The attendee limit is shown as enlarged coloured text followed by the unit
                    // character.
                    text_limit_num.setText(Html.fromHtml("<font color = '#fc9329'   font-weight  = 'blod'><big>" + response.data.mZongRenShu + "</big></font>" + "人"));
                    text_hysj.setText(DateUtils.dateformatFromTime(response.data.mTime, "yyyy-MM-dd HH:mm"));
                    text_hystate.setText(response.data.status);
                    text_hydz.setText(response.data.mAddr);
                    text_hysm.setText(response.data.remark);
                    text_hyzbf.setText(response.data.cjzhuban);
                    text_hyfqf.setText(response.data.cjfaqi);

                    url = response.data.mAddrUrl;
                    shareData = response.data.shareInfo;
                    mTitle = response.data.mTitle;
                    jotherUrl = response.data.cjother;

                    yibaoming = response.data.yiBaoMing;
                    yiqiandao = response.data.yiQianDao;
                    oriStatus = response.data.oriStatus;
                    seatNo = response.data.qdInfo.seatNo;
                    qdPicURL = response.data.qdInfo.qdPicUrl;

                    // The badges are only ever made visible here, never hidden. A reload can add a
                    // check mark but cannot remove one.
                    if (response.data.yiBaoMing == 1) {
                        img_bm.setVisibility(View.VISIBLE);
                    }
                    if (response.data.yiQianDao == 1) {
                        img_qd.setVisibility(View.VISIBLE);
                    }
                    if (response.data.yiDaWenJuan == 1) {
                        img_hywjfk.setVisibility(View.VISIBLE);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each reload branch needs both the request code and the matching result code that the
        // child returns. The sign-up form's setResult(100), for example, satisfies the first
        // branch.
        if (requestCode == 100 && resultCode == 100) {
            //报名成功，重新获取数据
            getDatas(id);
        }

        //签到完成，重新获取数据
        if (requestCode == 200 && resultCode == 200) {
            getDatas(id);
        }

        //问卷完成，重新获取数据
        if (requestCode == 300 && resultCode == 300) {
            getDatas(id);
        }

        //扫码结果，提交签到
        if (resultCode==1000) {
            try {
                String orderNo = data.getStringExtra("orderNo");
                qianDaoCommit(orderNo);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Sends the check-in as a PUT for the current meeting and user. On success it opens the seat
     * screen with request code 200, so a return with result code 200 reloads the details.
     */
    public void qianDaoCommit(String orderNo) {
        {
            DialogUtil.showLoading(this);
            MeetingQiaoDaoRequest mqdr = new MeetingQiaoDaoRequest();
            // Removes the fixed URL prefix from the scanned text to leave the message id. For
            // example, that prefix followed by "A12" becomes "A12", and text without the prefix
            // passes through unchanged.
            mqdr.setMessageId(orderNo.replace("http://app.example/", ""));
            mqdr.uid = FDApplication.getInstance().getUserInfo().id;
            mqdr.meetingID = this.getIntent().getIntExtra("meeting_id", -1);

            VolleyRequestManager.getInstance(this).startHttpPutRequest(this, mqdr, MeetingQiaoDaoResponse.class, new Response.Listener<MeetingQiaoDaoResponse>() {


                @Override
                public void onResponse(MeetingQiaoDaoResponse response) {
                    if (VolleyRequestManager.realResponseResultSupport(MeetingDetailActivity.this, response, null, true)) {
                        Intent intent = new Intent(MeetingDetailActivity.this, MeetingQianDaoActivity_.class);
                        intent.putExtra("seatNo", response.data.seatNo);
                        intent.putExtra("qdPicURL", response.data.qdPicUrl);
                        startActivityForResult(intent, 200);
                    }
                }
            }, volleyError);
        }
    }

    /**
     * Returning true makes the inflated share menu show in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Uses the share info from the latest detail response; without one the tap does nothing.
        if (item.getItemId() == R.id.action_share) {
            if (shareData == null) {
                return true;
            }
            Intent intent = new Intent(this, ShareActivity.class);
            ShareData sd = new ShareData();
            sd.image = shareData.shareimgUrl;
            sd.title = shareData.shareTitle;
            sd.text = shareData.shareContent;
            sd.url = shareData.shareUrl;
            intent.putExtra(ShareData.SHAREDATA, sd);
            startActivity(intent);

            result = true;
        } else {
            // Items other than share, such as the toolbar's home item, are left to the default
            // handling.
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
