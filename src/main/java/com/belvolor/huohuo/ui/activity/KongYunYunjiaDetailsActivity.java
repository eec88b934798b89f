/*
 * Shows the full record of one air-freight rate, fetched by the id passed in the "ky_detail_id"
 * extra. init fetches the record, and an accepted response fills the route, price, surcharge and
 * company views through initDatas. The same response stores the publisher's uid for the chat
 * button and the share info for the share menu item. Both fields stay at their defaults until that
 * response arrives. Tapping the surcharge header shows or hides its panel and flips the arrow icon
 * to match.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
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
import com.belvolor.huohuo.entity.KongYunYunJiaDetailRequest;
import com.belvolor.huohuo.entity.KongYunYunJiaDetailResponse;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.umeng.soexample.share_auth.ShareActivity;
import com.umeng.soexample.share_auth.ShareData;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//空运运价详情
@EActivity(R.layout.activity_kongyunyunjia_details)
public class KongYunYunjiaDetailsActivity extends BaseActivity {

    @ViewById
    public TextView           txt_place;
    @ViewById
    public TextView           txt_name;
    @ViewById
    public TextView           txt_bianhao;
    @ViewById
    public TextView           txt_price45;
    @ViewById
    public TextView           txt_price100;
    @ViewById
    public TextView           txt_price300;
    @ViewById
    public TextView           txt_price500;
    @ViewById
    public TextView           txt_price1000;
    @ViewById
    public TextView           txt_hangsi;
    @ViewById
    public TextView           txt_hangban;
    @ViewById
    public TextView           txt_gwzz;
    @ViewById
    public TextView           txt_bz;
    @ViewById
    public TextView           txt_ryf;
    @ViewById
    public TextView           txt_zzf;
    @ViewById
    public TextView           txt_bgf;
    @ViewById
    public TextView           txt_xxf;
    @ViewById
    public TextView           txt_zdf;
    @ViewById
    public TextView           txt_fbgs;
    @ViewById
    public TextView           txt_year;
    @ViewById
    public RatingBar          room_ratingbar;
    @ViewById
    public TextView           txt_complaints;
    @ViewById
    public TextView           txt_add;
    @ViewById
    public TextView           txt_tousu;

    @ViewById
    public LinearLayout layout_fjf;
    @ViewById
    public ImageView img_showfjf;
    @ViewById
    public LinearLayout layout_show;
    @ViewById
    public LinearLayout linear_sendmsg;

    /**
     * Publisher's uid, set in initDatas; it stays 0 until the details load, and sendMsg passes it
     * to the chat screen as a string.
     */
    private int      touid;

    //分享信息
    private KongYunYunJiaDetailResponse.KongYunYunJiaDetailshareInfo shareData;

    //环信聊天
    @Click(R.id.linear_sendmsg)
    public void sendMsg(){
        Intent intent = new Intent(KongYunYunjiaDetailsActivity.this,ChatActivity.class);
        // The chat screen takes the user id as a string, hence the "" + touid conversion.
        intent.putExtra("userId","" + touid);
        startActivity(intent);
    }
    @Click(R.id.layout_fjf)
    public void showLayout(){
        // Each tap flips the panel: a visible panel is hidden and shows the down arrow, and a
        // hidden one is shown and gets the up arrow.
        if (layout_show.getVisibility() == View.VISIBLE){
            layout_show.setVisibility(View.GONE);
            img_showfjf.setImageResource(R.drawable.down_logo);
        }else {
            layout_show.setVisibility(View.VISIBLE);
            img_showfjf.setImageResource(R.drawable.up);
        }
    }

    @AfterViews
    public void init(){
        // Falls back to -1 when the extra is missing, and that -1 is still sent as the id
        // parameter.
        int id = getIntent().getIntExtra("ky_detail_id", -1);
        getDatas(id);
    }

    //加载详情数据
    private void getDatas(int id) {
        DialogUtil.showLoading(this);
        // Uses the same endpoint as the list screen, but selects a single record with the id
        // parameter instead of page and route parameters.
        KongYunYunJiaDetailRequest request = new KongYunYunJiaDetailRequest("api/hhkyroute"+"?id="+id+"&uid="+ FDApplication.getInstance().getUserInfo().id+"&fromflg=26&language=cn");
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request, KongYunYunJiaDetailResponse.class, new Response.ListenerV2<KongYunYunJiaDetailResponse>() {
            @Override
            public void onResponse(KongYunYunJiaDetailResponse response, Map<String, String> headers) {
                if (VolleyRequestManager.realResponseResultSupport(KongYunYunjiaDetailsActivity.this, response, null, true)) {
                    if (null != response.data) {
                        // The loading dialog is dismissed only here, after the views are filled,
                        // so it stays up when the response is rejected or carries no data.
                        initDatas(response.data);
                        shareData = response.data.shareInfo;
                        DialogUtil.dismissLoading();
                    }
                }
            }
        }, volleyError);
    }

    @Override
    protected void errorStatus(VolleyError error) {

    }

    private void initDatas(KongYunYunJiaDetailResponse.KongYunYunJiaDetailData data) {
        // HTML collapses ordinary repeated spaces, so non-breaking-space entities are used to keep
        // the gap around the dash.
        txt_place.setText(Html.fromHtml(data.polename+"&#160;&#160;-&#160;&#160;"+data.podename));    //间隔两个空格:  &#160;&#160;
        txt_name.setText("中转港" + data.vianeiename);    //中转港
        txt_bianhao.setText("编号"+data.id);

        //价格
        txt_price45.setText(data.price45);
        txt_price100.setText(data.price100);
        txt_price300.setText(data.price300);
        txt_price500.setText(data.price500);
        txt_price1000.setText(data.price1000);

        txt_hangsi.setText(data.boatename);   //航司
        txt_hangban.setText(data.schbegin);   //航班
        txt_gwzz.setText(data.viawai1ename);
        // The label is spaced with non-breaking spaces and the remark text is wrapped in a black
        // font tag so it renders separately from the label.
        txt_bz.setText(Html.fromHtml("备&#160;&#160;注&#160;&#160;<font color = '#000000' >"+data.remarks+"</font>"));      //备注

        //附加费
        txt_ryf.setText(data.kyryf);
        txt_zzf.setText(data.kyzzx);
        txt_bgf.setText(data.kybgf);
        txt_xxf.setText(data.kyxxf);
        txt_zdf.setText(data.kyzdf);

        //服务公司
        txt_fbgs.setText(data.cname);
        // The membership years are rendered in an orange font tag after the label.
        txt_year.setText(Html.fromHtml("SAIL成员&#160;&#160;<font color = '#fc9329' >"+data.sailYears+"</font>"));
        // sailStar arrives as a string and is parsed to an integer rating; a non-numeric or null
        // value makes parseInt throw NumberFormatException.
        room_ratingbar.setRating(Integer.parseInt(data.sailStar));
        txt_complaints.setText(data.complaints);
        txt_add.setText(data.friends+"人加TA为好友");

        // Kept for sendMsg, which opens the chat with this user.
        touid = data.uid;
    }

    //分享
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        // Returning true makes the inflated share menu visible.
        return true;
    }

    //分享
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // A tap before the details have loaded is consumed without opening the share screen.
            if (shareData == null) {
                return true;
            }
            Intent intent = new Intent(this, ShareActivity.class);
            ShareData sd = new ShareData();
            // The share screen receives the image, title, text and link copied from the response's
            // share info.
            sd.image = shareData.shareimgUrl;
            sd.title = shareData.shareTitle;
            sd.text = shareData.shareContent;
            sd.url = shareData.shareUrl;
            intent.putExtra(ShareData.SHAREDATA, sd);
            startActivity(intent);
            return true;
        } else {
            // Any item other than share, such as the navigation item, is handled by the base
            // class.
            return super.onOptionsItemSelected(item);
        }
    }
}
