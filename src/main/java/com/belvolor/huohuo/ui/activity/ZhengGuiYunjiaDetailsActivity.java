/*
 * Shows one full-container freight rate, loaded from the server by the id the starting Intent
 * carries. Once the views are injected, `init` sets up the toolbar and calls `getDatas`, which
 * shows a loading dialog and sends a GET request. A successful reply with data is stored in
 * `shareData` and passed to `initDatas`, which fills every view and keeps the publisher's uid,
 * name and avatar. `sendMsg` and the share menu item read those fields, so they carry real values
 * only after a reply has arrived; before that the fields hold their defaults (null, null and 0).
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.ZhengGuiYunJiaDetailRequest;
import com.belvolor.huohuo.entity.ZhengGuiYunJiaDetailResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.widget.MyTextItemView;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.umeng.soexample.share_auth.ShareActivity;
import com.umeng.soexample.share_auth.ShareData;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_zhengguiyunjia_details)
public class ZhengGuiYunjiaDetailsActivity extends BaseActivity {
    @ViewById
    public Toolbar toolbar;

    @ViewById
    public TextView txt_title;


    @ViewById
    public TextView txt_place;
    @ViewById
    public TextView txt_name;
    @ViewById
    public TextView txt_bianhao;
    @ViewById
    public TextView txt_C20GP;

    @ViewById
    public TextView txt_C40GP;

    @ViewById
    public TextView txt_C40HQ;

    @ViewById
    public TextView txt_schend;

    @ViewById
    public TextView txt_schbegin;

    @ViewById
    public TextView txt_boatename;

    @ViewById
    public TextView txt_dockename;

    @ViewById
    public TextView txt_AMS_ENS;

    @ViewById
    public TextView txt_AFR;

    /**
     * Each `MyTextItemView` below receives the pieces of one comma-separated fee string from
     * `initDatas`, not a single text.
     */
    @ViewById
    public MyTextItemView textitem_baf;

    @ViewById
    public MyTextItemView textitem_caf;

    @ViewById
    public MyTextItemView textitem_gbf;

    @ViewById
    public MyTextItemView textitem_pss;

    @ViewById
    public MyTextItemView textitem_ebs;

    @ViewById
    public MyTextItemView textitem_cic;

    @ViewById
    public MyTextItemView textitem_yas;


    @ViewById
    public TextView txt_zff;

    @ViewById
    public MyTextItemView textitem_dcf;
    @ViewById
    public MyTextItemView textitem_xdf;
    @ViewById
    public MyTextItemView textitem_qff;
    @ViewById
    public MyTextItemView textitem_thc;
    @ViewById
    public MyTextItemView textitem_rmb_ebs;
    @ViewById
    public MyTextItemView textitem_rmb_cic;
    @ViewById
    public MyTextItemView textitem_ecr;

    @ViewById
    public TextView txt_bz;
    @ViewById
    public TextView txt_fbgs;

    @ViewById
    public TextView txt_year;

    @ViewById
    public RatingBar room_ratingbar;

    @ViewById
    public TextView txt_complaints;

    @ViewById
    public TextView txt_add;


    @ViewById
    public LinearLayout linear_sendmsg;

    /**
     * The `layout_fjf`/`img_showfjf` and `layout_rmbfjf`/`img_showrmbfjf` pairs are the two
     * sections that `showFjf` and `showRMBFjf` expand and collapse.
     */
    @ViewById
    public LinearLayout layout_fjf;
    @ViewById
    public ImageView img_showfjf;
    @ViewById
    public LinearLayout linear_add;
    @ViewById
    public LinearLayout layout_rmbfjf_show;

    @ViewById
    public LinearLayout layout_rmbfjf;
    @ViewById
    public ImageView img_showrmbfjf;
    @ViewById
    public LinearLayout layout_fjf_show;

    /**
     * Stays null until a reply passes the result check and has non-null data. The share menu item
     * does nothing while it is null.
     */
    private ZhengGuiYunJiaDetailResponse.ZhengGuiYunJiaDetailshareInfo shareData;

    /**
     * `photoName`, `name` and `touid` describe the rate's publisher. `initDatas` sets them and
     * `sendMsg` sends them as the chat partner.
     */
    private String photoName;
    private String name;
    private int touid;

    /**
     * The sender's avatar, name and id come from the logged-in user held by `FDApplication`. The
     * receiver's come from the fields that `initDatas` filled.
     */
    @Click(R.id.linear_sendmsg)
    public void sendMsg() {
        Intent intent = new Intent(this,ChatActivity.class);
        intent.putExtra("showFromUserAvatar", FDApplication.getInstance().getUserInfo().photoName);
        intent.putExtra("showFromUserName", FDApplication.getInstance().getUserInfo().rname);
        intent.putExtra("showFromUserId",FDApplication.getInstance().getUserInfo().id);

        intent.putExtra("showToUserAvatar",photoName);
        intent.putExtra("showToUserName",name);
        intent.putExtra("showToUserId",touid);

        intent.putExtra("isSelf",true);

        // The same `touid` is sent a second time as a String, for example 42 becomes "42".
        intent.putExtra("userId", touid + "");
        startActivity(intent);
    }

    /**
     * Bound to taps on `linear_add`, but it toggles `layout_fjf`. Only `VISIBLE` counts as shown,
     * so a section that is `INVISIBLE` is made visible. `GONE` is used so the hidden section takes
     * up no space, and the arrow image changes to match.
     */
    @Click(R.id.linear_add)
    public void showFjf(){
        if(layout_fjf.getVisibility() == View.VISIBLE){
            layout_fjf.setVisibility(View.GONE);
            img_showfjf.setImageResource(R.drawable.down_logo);
        }else{
            layout_fjf.setVisibility(View.VISIBLE);
            img_showfjf.setImageResource(R.drawable.up);
        }
    }
    /**
     * Same toggle as `showFjf`, applied to the RMB section through its own header row.
     */
    @Click(R.id.layout_rmbfjf_show)
    public void showRMBFjf(){
        if(layout_rmbfjf.getVisibility() == View.VISIBLE){
            layout_rmbfjf.setVisibility(View.GONE);
            img_showrmbfjf.setImageResource(R.drawable.down_logo);
        }else{
            layout_rmbfjf.setVisibility(View.VISIBLE);
            img_showrmbfjf.setImageResource(R.drawable.up);
        }
    }

    /**
     * Runs once the views are injected, so `toolbar` and `txt_title` are non-null here.
     */
    @AfterViews
    public void init() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The title is cleared before `setSupportActionBar`, so the centred `txt_title` is the
        // only visible title.
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txt_title.setText("整柜运价详细");

        // If the extra is missing this yields -1, and -1 is still sent as the id.
        int id =  getIntent().getIntExtra("zg_detail_id",-1);

        // The language is fixed to "cn" here.
        getDatas(id,"cn");
    }

    /**
     * Builds a relative URL from its parameters without encoding them. For example, id 7, user 3
     * and "cn" give "api/hhzgroute?id=7&uid=3&fromflg=26&language=cn".
     */
    private void getDatas(int id,String lang){
        DialogUtil.showLoading(this);
        ZhengGuiYunJiaDetailRequest request = new ZhengGuiYunJiaDetailRequest("api/hhzgroute?id="+id+"&uid="+FDApplication.getInstance().getUserInfo().id+"&fromflg=26&language="+lang);



        // Failures go to the `volleyError` listener inherited from `BaseActivity`. Successes
        // arrive in the `ListenerV2` callback together with the response headers.
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request, ZhengGuiYunJiaDetailResponse.class, new Response.ListenerV2<ZhengGuiYunJiaDetailResponse>() {
            @Override
            public void onResponse(ZhengGuiYunJiaDetailResponse response, Map<String, String> headers) {
                // The screen is filled only when `realResponseResultSupport` accepts the reply and
                // `data` is non-null. Otherwise the views keep their layout contents and
                // `shareData` stays null.
                if(VolleyRequestManager.realResponseResultSupport(ZhengGuiYunjiaDetailsActivity.this, response, null, true)) {
                    if(response.data != null)
                    {
                        shareData = response.data.shareInfo;

                        initDatas(response.data);

                    }
                }
            }
        }, volleyError);
    }

    @Override
    protected void errorStatus(VolleyError volleyError)
    {
        // Shows the Volley error's message text as a toast.
        Helper.showToast(this,volleyError.getMessage());
    }

    /**
     * &#160; entities are used because Html.fromHtml collapses ordinary runs of spaces, e.g.
     * "Shanghai  -  Hamburg" keeps two spaces on each side of the dash.
     */
    private void initDatas(ZhengGuiYunJiaDetailResponse.ZhengGuiYunJiaDetailData data) {
        txt_place.setText(Html.fromHtml(data.polename + "&#160;&#160;-&#160;&#160;" + data.podename));
        // Labels are built by simple concatenation, for example "中转港" + "Busan" gives "中转港Busan".
        txt_name.setText("中转港" + data.viaename);
        txt_bianhao.setText("编号" + data.id);
        txt_C20GP.setText(data.C20GP);
        txt_C40GP.setText(data.C40GP);
        txt_C40HQ.setText(data.C40HQ);
        txt_schend.setText(data.schend);
        txt_schbegin.setText(data.schbegin);
        txt_boatename.setText(data.boatename);
        txt_dockename.setText(data.dockename);
        txt_AMS_ENS.setText(data.AMS_ENS);
        txt_AFR.setText(data.AFR);
        // `String.split` drops trailing empty pieces, so "USD,100,200," gives three parts, and an
        // empty string gives one empty part.
        textitem_baf.initDatas(data.BAF.split(","));
        textitem_caf.initDatas(data.CAF.split(","));
        textitem_gbf.initDatas(data.GBF.split(","));
        textitem_pss.initDatas(data.PSS.split(","));
        textitem_ebs.initDatas(data.EBS.split(","));
        textitem_cic.initDatas(data.CIC.split(","));
        textitem_yas.initDatas(data.YAS.split(","));
        txt_zff.setText(data.DOC);
        textitem_dcf.initDatas(data.DCF.split(","));
        textitem_xdf.initDatas(data.XSF.split(","));
        textitem_qff.initDatas(data.QFF.split(","));
        textitem_thc.initDatas(data.THC.split(","));
        textitem_rmb_ebs.initDatas(data.RMB_EBS.split(","));
        textitem_rmb_cic.initDatas(data.RMB_CIC.split(","));
        textitem_ecr.initDatas(data.ECR.split(","));

        // The remarks are placed unescaped inside the HTML, so any markup they contain is
        // rendered. They are shown in black after the label.
        txt_bz.setText(Html.fromHtml("备&#160;&#160;注&#160;&#160;<font color = '#000000' >" + data.remarks + "</font>"));
        txt_fbgs.setText(data.cname);
        txt_year.setText(Html.fromHtml("SAIL成员&#160;&#160;<font color = '#fc9329' >" + data.sailYears + "</font>"));
        // `sailStar` must be a whole-number string. For example "4" gives four stars, while "4.5"
        // makes `parseInt` throw `NumberFormatException`.
        room_ratingbar.setRating(Integer.parseInt(data.sailStar));
        txt_complaints.setText(data.complaints);
        txt_add.setText(data.friends+"人加TA为好友");

        // Saved here for `sendMsg`, so the chat opens with the publisher of this rate.
        touid = data.uid;
        name = data.uname;
        photoName = data.photoName;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载menu布局
        getMenuInflater().inflate(R.menu.share_menu, menu);
        // Returning true makes the inflated share menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// 响应每个菜单项(通过菜单项的ID)
        switch (item.getItemId())

        {
            case R.id.action_share:
                // The tap is consumed without action until a reply has supplied share info.
                if (shareData == null) {
                    return true;
                }

                Intent intent = new Intent(this, ShareActivity.class);
                // Copies the four share fields into a `ShareData`, which `ShareActivity` receives
                // under the `ShareData.SHAREDATA` key.
                ShareData sd = new ShareData();
                sd.image = shareData.shareimgUrl;
                sd.title = shareData.shareTitle;
                sd.text = shareData.shareContent;
                sd.url = shareData.shareUrl;
                intent.putExtra(ShareData.SHAREDATA, sd);
                startActivity(intent);
                return true;
        }
        // Items other than share, such as the toolbar's home item, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
