/*
 * Shows one user's profile card, loaded from the server by the id the page was opened with, and
 * lets the viewer add or delete that user as a friend, rename the friend, call, chat, view the QR
 * code and share. init reads the intent extras and calls getData. The getData response fills the
 * views and the fields name, photoName, touid, relationID, qrCodeImageUrl and shareinfo, which the
 * click handlers and the share menu then read. The text of text_add doubles as the friendship
 * state: the delete-friend label allows the nickname edit and turns the bottom button into delete
 * instead of add. A successful friend request and a result code 1001 both reload through getData.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.AddFriendRequest;
import com.belvolor.huohuo.entity.DelFriendRequest;
import com.belvolor.huohuo.entity.UserInfoDetailRequest;
import com.belvolor.huohuo.entity.UserInfoDetailResponse;
import com.belvolor.huohuo.http.ResponseSupport;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.BitmapCache;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.widget.CircleImageView;
import com.belvolor.huohuo.widget.UpdateDialog;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.umeng.soexample.share_auth.ShareActivity;
import com.umeng.soexample.share_auth.ShareData;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 详细信息界面
 * <p/>
 */
@EActivity(R.layout.activity_details_info)
public class DetailInfoActivity extends BaseActivity {

    @ViewById
    public Toolbar toolbar;
    @ViewById
    public TextView text_title;

    @ViewById
    public TextView text_sign;
    @ViewById
    public TextView text_year;
    @ViewById
    public TextView text_complaints;

    @ViewById
    public TextView text_pbusiness;
    @ViewById
    public TextView text_tel;

    @ViewById
    public CircleImageView img_header;


    @ViewById
    public TextView text_accreditation;
    @ViewById
    public TextView text_name;
    @ViewById
    public TextView text_friend_num;
    @ViewById
    public TextView text_company;
    @ViewById
    public TextView text_addr;
    @ViewById
    public RatingBar room_ratingbar;

    @ViewById
    public TextView text_add;
    @ViewById
    public TextView text_sendmsg;

    @ViewById
    public LinearLayout linear_add;
    @ViewById
    public LinearLayout linear_sendmsg;
    @ViewById
    public LinearLayout layout_bottom;

    @ViewById
    public TextView text_renzhenxinxi;

    @ViewById
    public TextView text_city;

    /**
     * uid is the id the page was opened with. touid is the id returned by the server, and chat uses
     * touid; nickname edits and the delete use relationID, the id of the relation record.
     */
    private int uid;
    /**
     * Display name from the last response; used as the prefix of the nickname label, in the chat
     * extras and as the QR page title.
     */
    private String name;
    /**
     * Avatar URL from the last response; sendMsg refuses to open chat while it is null or empty,
     * so chat needs a successful load first.
     */
    private String photoName;

    private int touid;
    private int relationID;
    /**
     * Read in init with default -1 when the extra is absent; only 1 and 2 are tested below, so -1
     * behaves like 0.
     */
    private int type;//类型0是名片夹发过来的，1是群成员的信息，2是未添加好友的信息

    //二维码地址
    private String qrCodeImageUrl;
    /**
     * Sharing payload from the last response; it stays null until a load succeeds, and while it is
     * null the share item falls through to the base handler.
     */
    public UserInfoDetailResponse.ShareInfoData shareinfo;

    /**
     * 修改名字
     */
    @Click(R.id.text_name)
    public void updateName() {
        // Nickname edits are ignored for type 2. Other types need the delete-friend label, which
        // getData sets when a relation exists.
        if (type != 2) {//说明不是未添加好友信息,可以修改昵称，否则，不能修改
            if ("删除好友".equals(text_add.getText().toString())) {
                // The dialog receives relationID, so the edit targets the relation record rather
                // than the user.
                UpdateDialog updateDialog = new UpdateDialog(this, DetailInfoActivity.this, relationID);
                updateDialog.setOnSelectTargetListener(new UpdateDialog.OnSelectTargetListeners() {
                    @Override
                    public void positiveSelect(String name) {
                        // Shows the real name with the new nickname in brackets, e.g. name Ann and
                        // nickname Boss gives Ann(Boss); only the label changes here.
                        text_name.setText(DetailInfoActivity.this.name + "(" + name + ")");
                    }
                });
                updateDialog.show();
            } else {
                Helper.showToast(DetailInfoActivity.this, "你们还不是好友，不可修改昵称！");
            }
        }
    }

    /**
     * 添加好友
     */
    @Click(R.id.linear_add)
    public void addFriends() {
        // The label decides the action: the delete-friend text deletes the relation, and any other
        // text sends a friend request.
        if ("删除好友".equals(text_add.getText().toString())) {
            DialogUtil.showLoading(DetailInfoActivity.this);
            // The relation id goes into the path, e.g. relationID 35 gives api/userrelation/35,
            // sent as an HTTP DELETE.
            DelFriendRequest dr = new DelFriendRequest("api/userrelation/" + relationID);
            VolleyRequestManager.getInstance(DetailInfoActivity.this).startHttpDeleteRequest(DetailInfoActivity.this, dr, ResponseSupport.class, new Response.Listener<ResponseSupport>() {
                @Override
                public void onResponse(ResponseSupport response) {
                    if (VolleyRequestManager.realResponseResultSupport(DetailInfoActivity.this, response, null, true)) {
                        Helper.showToast(DetailInfoActivity.this, response.info.message);
                        text_add.setText("加TA为好友");
                        // The caller receives result code 101 before this page closes.
                        setResult(101);
                        finish();
                    }
                }
            }, volleyError);
        } else {//加好友
            DialogUtil.showLoading(this);
            AddFriendRequest ar = new AddFriendRequest();
            // The request goes from the signed-in user to touid, the id returned by the last load.
            ar.fromUID = FDApplication.getInstance().getUserInfo().id;
            ar.toUID = touid;
            VolleyRequestManager.getInstance(this).startHttpPostRequest(this, ar, ResponseSupport.class, new Response.ListenerV2<ResponseSupport>() {
                @Override
                public void onResponse(ResponseSupport response, Map<String, String> headers) {
                    if (VolleyRequestManager.realResponseResultSupport(DetailInfoActivity.this, response, null, true)) {
                        text_add.setText("删除好友");
                        // Reloading fetches the new relationID, which the nickname dialog and a
                        // later delete need; uid is reused because it is the id the page was
                        // opened with.
                        getData(uid);//刷新好友关系
                    }
                }
            }, volleyError);
        }
    }

    /**
     * 打电话
     */
    @Click(R.id.linear_tel)
    public void callPerson() {
        //获取用户认证状态
        if (FDApplication.getInstance().getUserInfo().accreditation != 1) {

            // Users whose own accreditation is not 1 are sent to the upload page with request code
            // 100 instead of dialing.
            Intent intent = new Intent(this, UploadPicActivity_.class);
            startActivityForResult(intent, 100);
        } else {
            //打电话
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The number comes from text_tel, which getData fills with the mobile only for
            // accredited users, so this branch dials that mobile.
            Uri data = Uri.parse("tel:" + text_tel.getText().toString());
            intent.setData(data);
            startActivity(intent);
        }

    }

    /**
     * 获取好友名片
     */
    @Click(R.id.img_txzp)
    public void callewm() {
        // Hands the QR URL and the name from the last load to the QR page; both are null before a
        // load succeeds.
        Intent intent = new Intent(this, EWMActivity_.class);
        intent.putExtra("qrCodeImageUrl", qrCodeImageUrl);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * 发送消息
     */
    @Click(R.id.linear_sendmsg)
    public void sendMsg() {
        // Checks run in the order avatar, name, then target id, and the first failure shows its
        // own toast; getData is the only place that fills all three fields.
        if (photoName != null && photoName.length() > 0) {
            if (name != null && name.length() > 0) {
                if (touid == 0) {
                    Helper.showToast(this, "对方ID不能为空");
                } else {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("showFromUserAvatar", FDApplication.getInstance().getUserInfo().photoName);
                    intent.putExtra("showFromUserName", FDApplication.getInstance().getUserInfo().rname);
                    intent.putExtra("showFromUserId", FDApplication.getInstance().getUserInfo().id);
                    intent.putExtra("showToUserAvatar", photoName);
                    intent.putExtra("showToUserName", name);
                    intent.putExtra("showToUserId", touid);
                    intent.putExtra("isSelf",true);
                    // The target id is passed again, as a string under userId, next to the integer
                    // showToUserId.
                    intent.putExtra("userId", touid + "");
                    startActivity(intent);
                }
            } else {
                Helper.showToast(this, "对方名字不能为空");
            }
        } else {
            Helper.showToast(this, "对方头像不能为空");
        }
    }

    @AfterViews
    public void init() {
        // Read before getData is called, so the response handler sees the right type.
        this.type = getIntent().getIntExtra("type", -1);

        toolbar.setTitle("");
        // Making the toolbar the action bar lets the options menu, including the share item,
        // appear on it.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text_title.setText("详细信息");

        // A missing extra gives -1, which is still sent as touid in the request.
        uid = getIntent().getIntExtra("details_id", -1);
        getData(uid);

    }

    /**
     * Fetches the profile for uid. When realResponseResultSupport accepts the response, it writes
     * every view and the fields the handlers use. For own id 7 and uid 42 the path is
     * api/users?myuid=7&touid=42&fromflg=26&language=cn. It shows the loading dialog first and is
     * called from init, after a friend request and on result 1001.
     */
    private void getData(int uid) {
        DialogUtil.showLoading(this);
        UserInfoDetailRequest lur = new UserInfoDetailRequest("api/users?myuid=" + FDApplication.getInstance().getUserInfo().id + "&touid=" + uid
                + "&fromflg=26&language=cn");
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, lur, UserInfoDetailResponse.class, new Response.ListenerV2<UserInfoDetailResponse>() {
            @Override
            public void onResponse(UserInfoDetailResponse response, Map<String, String> headers) {
                if (VolleyRequestManager.realResponseResultSupport(DetailInfoActivity.this, response, null, true)) {
                    RequestQueue mQueue = VolleyRequestManager.getInstance(DetailInfoActivity.this).getRequestQueue();
                    ImageLoader mImageLoader = new ImageLoader(mQueue, new BitmapCache());
                    // The about_us drawable is shown both while the avatar loads and if loading
                    // fails.
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(img_header, R.drawable.about_us, R.drawable.about_us);
                    //加载图片
                    mImageLoader.get(response.data.photoName,
                            listener);

                    name = response.data.rname;
                    shareinfo = response.data.shareInfo;
                    qrCodeImageUrl = response.data.qrCodeImageUrl;
                    photoName = response.data.photoName;
                    // A null rname shows as an empty label, while the field name keeps the null,
                    // which makes sendMsg refuse to chat.
                    text_name.setText(response.data.rname == null ? "" : response.data.rname);
                    // &#160; is a non-breaking space, so the count stays joined to the surrounding
                    // words.
                    text_friend_num.setText(Html.fromHtml("已有&#160;<font color = '#FEF44C' >" + response.data.friends + "</font>&#160;人加我为好友"));
                    text_pbusiness.setText(response.data.showtrade);
                    // Only accreditation 1 gets the yrz badge; 0 and any other value get wrz.
                    if (response.data.accreditation == 0) {
                        text_accreditation.setBackgroundResource(R.drawable.wrz);
                    } else if (response.data.accreditation == 1) {
                        text_accreditation.setBackgroundResource(R.drawable.yrz);
                    } else {
                        //其他状态
                        text_accreditation.setBackgroundResource(R.drawable.wrz);
                    }
                    // The mobile is shown only when the signed-in user, not the viewed user, has
                    // accreditation 1; this text is what callPerson dials.
                    if (FDApplication.getInstance().getUserInfo().accreditation == 1) {
                        text_tel.setText(response.data.mobile);
                    } else {
                        text_tel.setText("认证后可查看");
                    }
                    String signInfo = response.data.sign;
                    // Only an exact empty string gets the placeholder text; otherwise the
                    // signature goes into the HTML markup as it is.
                    if("".equals(signInfo)){
                        signInfo = "这家伙好懒，什么也没有留下";
                    }
                    text_sign.setText(Html.fromHtml("签名&#160;&#160;&#160;&#160;<font color = '#FEF44C' >" + signInfo + "</font>"));
                    text_company.setText(response.data.cname);
                    text_addr.setText(response.data.caddress);
                    text_year.setText(Html.fromHtml("SAIL成员&#160;&#160;<font color = '#fc9329' >" + response.data.sailYears + "</font>"));
                    text_complaints.setText(response.data.complaints);
                    room_ratingbar.setRating(response.data.sailStar);
                    // touid and relationID are replaced on each load; chat and friend requests use
                    // touid, nickname edits and deletion use relationID.
                    touid = response.data.id;
                    relationID = response.data.relationID;
                    text_renzhenxinxi.setText(response.data.acccomment == null ? "" : response.data.acccomment);//认证信息
                    text_city.setText(response.data.pCity);

                    //修改性别
                    Drawable sexImg;
                    // usex 1 selects the men icon, and every other value selects the women icon.
                    if (response.data.usex == 1) {
                        sexImg = getResources().getDrawable(R.drawable.men);
                    } else {
                        sexImg = getResources().getDrawable(R.drawable.women);
                    }
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; without bounds the icon would not show.
                    sexImg.setBounds(0, 0, sexImg.getMinimumWidth(), sexImg.getMinimumHeight());
                    text_name.setCompoundDrawables(null, null, sexImg, null);

                    // For type 2 the whole bottom bar is hidden, and text_add keeps its layout
                    // text.
                    if (type == 2) {//未添加好友信息，隐藏底部操作栏
                        layout_bottom.setVisibility(View.GONE);
                    } else {
                        // For relationID 0, group members (type 1) still get the delete-friend
                        // label and other types get the add label; any non-zero relationID gets
                        // the delete label.
                        if (response.data.relationID == 0) {//0代表未添加好友
                            if (type == 1) {//说明是群成员，则群成员也应显示删除按钮
                                text_add.setText("删除好友");
                            } else {
                                text_add.setText("加TA为好友");
                            }
                        } else {
                            text_add.setText("删除好友");
                        }
                    }

                }
            }
        }, volleyError);
    }

    @Override
    protected void errorStatus(VolleyError error) {
        super.errorStatus(error);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates share_menu; returning true keeps the menu shown.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        int id = item.getItemId();
        // The share item opens ShareActivity only once shareinfo has loaded; before that, and for
        // every other item, the base class decides the result.
        if (id == R.id.action_share && shareinfo != null) {
            Intent intent = new Intent(this, ShareActivity.class);
            ShareData sd = new ShareData();
            sd.image = shareinfo.shareimgUrl;
            sd.title = shareinfo.shareTitle;
            sd.text = shareinfo.shareContent;
            sd.url = shareinfo.shareUrl;
            intent.putExtra(ShareData.SHAREDATA, sd);
            startActivity(intent);
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity that returns result code 1001 triggers a reload of the same uid, whatever
        // the request code.
        if (resultCode == 1001) {
            getData(uid);
        }
    }

}
