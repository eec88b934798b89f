/*
 * Shows and edits the signed-in user's own profile. Once the views are bound, a GET request fills
 * the fields. Industry and city come back from child activities, sex from a small dialog, and head
 * or business-card images from the popup, whose chosen file path arrives through the
 * BadgeInfoNotifyEvent callback and is routed by `type`. Saving checks the required fields and
 * sends a PUT, and only after it succeeds uploads any chosen images as a multipart post. A full
 * success deletes the cached user file and broadcasts a local update action before the screen
 * closes.
 */
package com.belvolor.huohuo.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MultiPartStack;
import com.android.volley.toolbox.Volley;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.CityResponse;
import com.belvolor.huohuo.entity.UserInfoDetailRequest;
import com.belvolor.huohuo.entity.UserInfoDetailResponse;
import com.belvolor.huohuo.entity.UsersRequest;
import com.belvolor.huohuo.entity.UsersUploadHeadRequest;
import com.belvolor.huohuo.http.ResponseSupport;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.BadgeInfoNotifyEvent;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personalinfo)
public class PersonalInfoActivity extends BaseActivity implements BadgeInfoNotifyEvent.BadgeInfoNotifyListener {
    private final static String TAG = "PersonalInfoActivity";
    @ViewById
    public Toolbar toolbar;
    @ViewById
    public TextView txt_title;
    @ViewById
    public SimpleDraweeView img_header;
    @ViewById
    public EditText edit_rname;
    @ViewById
    public TextView edit_mobile;
    @ViewById
    public TextView edit_sign;
    @ViewById
    public TextView txt_rz;
    @ViewById
    public TextView edit_company_name;
    @ViewById
    public TextView edit_company_addr;
    @ViewById
    public TextView edit_zw;
    @ViewById
    public TextView txt_upload_mingpian;
    @ViewById
    public TextView txt_trade;
    @ViewById
    public TextView txt_pcity;
    @ViewById
    public LinearLayout upload_rz_linear;
    @ViewById
    public LinearLayout select_sex;
    @ViewById
    public LinearLayout industry_linear;
    @ViewById
    public LinearLayout city_linear;
    @ViewById
    public TextView txt_usex;
    @ViewById
    public TextView txt_save;
    @ViewById
    public TextView txt_year;
    @ViewById
    public TextView txt_complaints;
    @ViewById
    public RatingBar room_ratingbar;
    @ViewById
    public CoordinatorLayout pop_view;
    /**
     * Null until the profile GET succeeds; uploadRz checks this before allowing a business card
     * upload.
     */
    private UserInfoDetailResponse.UserInfoDetailData userInfo;
    //1 上传头像,2 上传名片；重建后仍在
    @InstanceState
    int type;
    /**
     * Empty means no new image was picked; onBadgeInfoNotify fills them, and saveInfo uses them to
     * decide whether a multipart upload follows the PUT.
     */
    private String headImg = "", rzImg = "";
    private static RequestQueue mSingleQueue;
    /**
     * Built lazily by showCommonDialog and reused by onClick to dismiss it after a choice.
     */
    private Dialog commonDialog;
    private View mView;
    private TextView man, woman;

    @AfterViews
    public void initDatas() {
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backManage();
            }
        });
        txt_title.setText("个人信息");
        BadgeInfoNotifyEvent.getInstance().register(this);
        initPopupWindow();
        // The static queue is built once, on the application context, and kept. It is used only
        // for the file upload in saveInfo.
        if (mSingleQueue == null) {
            mSingleQueue = Volley.newRequestQueue(getApplicationContext(), new MultiPartStack());
        }
        select_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommonDialog().show();
            }
        });
        initRequest();
    }

    protected void initRequest() {
        DialogUtil.showLoading(this);
        // The same user id is sent as both myuid and touid, so the server returns the signed-in
        // user's own profile.
        UserInfoDetailRequest request = new UserInfoDetailRequest("api/users?myuid=" + FDApplication.getInstance().getUserInfo().id + "&touid=" + FDApplication.getInstance().getUserInfo().id + "&fromflg=26" + "&language=cn");
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request,
                UserInfoDetailResponse.class,
                new Response.ListenerV2<UserInfoDetailResponse>() {
                    @Override
                    public void onResponse(UserInfoDetailResponse response, Map<String, String> headers) {
                        // Fields are filled only when the shared result check accepts the
                        // response.
                        if (VolleyRequestManager.realResponseResultSupport(PersonalInfoActivity.this, response, null, true)) {
                            userInfo = response.data;
                            img_header.setImageURI(Uri.parse(response.data.photoName));
                            edit_rname.setText(response.data.rname);
                            // Only 1 shows as male, and any other value shows as female; saveInfo
                            // maps the text back to 1 or 0.
                            txt_usex.setText(response.data.usex == 1 ? "男" : "女");
                            edit_mobile.setText(response.data.mobile);
                            edit_sign.setText(response.data.sign);
                            txt_rz.setText(response.data.accreditation == 1 ? "已认证" : "未认证");
                            txt_trade.setText(response.data.showtrade);
                            //标签格式与保存时的解析一致: pbusiness-trade
                            txt_trade.setTag(response.data.pbusiness + "-" + response.data.trade);
                            txt_pcity.setText(response.data.pCity);
                            // This assignment replaces the text set a few lines above, so the
                            // field ends up showing 是 or 否.
                            txt_rz.setText(response.data.accreditation == 1 ? "是" : "否");
                            edit_company_name.setText(response.data.cname);
                            edit_company_addr.setText(response.data.caddress);
                            edit_zw.setText(response.data.acccomment);
                            // &#160; renders as non-breaking spaces, and the years value is
                            // wrapped in a colored font tag.
                            txt_year.setText(Html.fromHtml("SAIL成员&#160;&#160;<font color = '#fc9329' >" + response.data.sailYears + "</font>"));
                            txt_complaints.setText(response.data.complaints);
                            room_ratingbar.setRating(response.data.sailStar);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the loading dialog is closed here, and the fields keep their
                        // layout defaults.
                        DialogUtil.dismissLoading();
                        Helper.showToast(PersonalInfoActivity.this, "数据初始化失败");
                    }
                });

    }

    @Click(R.id.select_industry)
    public void getIndustry() {
        Intent intent = new Intent(this, IndustryActivity.class);
        // onActivityResult switches on the result code, not on this request code, so the trade
        // field updates only when IndustryActivity returns result code 101.
        startActivityForResult(intent, 101);
    }

    @Click(R.id.select_city)
    public void getCity() {
        Intent intent = new Intent(this, CityselectActivity.class);
        // The city branch in onActivityResult matches result code 1001.
        startActivityForResult(intent, 102);
    }

    @Click(R.id.img_header)
    public void getPhoto() {
        // Setting type before the popup shows tells onBadgeInfoNotify to treat the next reported
        // path as the head image; type is kept across recreation while the picker is open.
        type = 1;
        // The popup is animated in and shown at the bottom only if it exists and is not already
        // showing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.umeng_socialize_shareboard_animation_in);
            operation_linear.startAnimation(animation);
            popupWindow.showAtLocation(pop_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Click(R.id.upload_rz)
    public void uploadRz() {
        // type is set to 2 even when the popup is then refused, so a later path report is treated
        // as a business card.
        type = 2;
        // The business card picker opens only once the profile is loaded and while accreditation
        // is not 1.
        if (userInfo != null && userInfo.accreditation != 1) {
            if (popupWindow != null && !popupWindow.isShowing()) {
                Animation animation = AnimationUtils.loadAnimation(this,
                        R.anim.umeng_socialize_shareboard_animation_in);
                operation_linear.startAnimation(animation);
                popupWindow.showAtLocation(pop_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    @Click(R.id.edit_company_name)
    public void company_name() {
        // These three fields are read-only here and only explain when they will be shown.
        Helper.showToast(this, "认证成功后,显示该信息.");
    }

    @Click(R.id.edit_company_addr)
    public void company_addr() {
        Helper.showToast(this, "认证成功后,显示该信息.");
    }

    @Click(R.id.edit_zw)
    public void edit_zw() {
        Helper.showToast(this, "认证成功后,显示该信息.");
    }

    @Click(R.id.txt_save)
    public void saveInfo() {
        // Checks run in order, and only the first empty field gets a toast; the request starts
        // only when all six have text.
        if (edit_rname.getText().toString().length() <= 0) {
            Helper.showToast(this, "用户名不能为空");
        } else if (txt_usex.getText().toString().length() <= 0) {
            Helper.showToast(this, "性别不能为空");
        } else if (edit_mobile.getText().toString().length() <= 0) {
            Helper.showToast(this, "手机号不能为空");
        } else if (txt_trade.getText().toString().length() <= 0) {
            Helper.showToast(this, "单位不能为空");
        } else if (edit_sign.getText().toString().length() <= 0) {
            Helper.showToast(this, "签名不能为空");
        } else if (txt_pcity.getText().toString().length() <= 0) {
            Helper.showToast(this, "城市不能为空");
        } else {
            // Keys are the server's form field names, and an image goes in only if one was picked
            // in this session.
            final Map<String, File> files = new HashMap<String, File>();
            if (headImg.length() > 0)
                files.put("photoName", new File(headImg));
            if (rzImg.length() > 0)
                files.put("mingpianpic", new File(rzImg));
            // These extra form values travel with the multipart upload, not with the PUT.
            final Map<String, String> params = new HashMap<String, String>();
            params.put("language", "cn");
            params.put("fromflg", "26");
            DialogUtil.showLoading(this);
            final UsersRequest ur = new UsersRequest();
            ur.rname = edit_rname.getText().toString();
            // Only an exact "男" gives 1; any other text, including "女", gives 0.
            ur.usex = "男".equals(txt_usex.getText().toString()) ? 1 : 0;
            ur.mobile = edit_mobile.getText().toString();
            ur.sign = edit_sign.getText().toString();
            // The tag is set by the profile load or by the industry pick; with tag "3-12", index 1
            // gives trade 12 and index 0 gives pbusiness 3.
            ur.trade = Integer.parseInt(((String) txt_trade.getTag()).split("-")[1]);
            ur.pbusiness = Integer.parseInt(((String) txt_trade.getTag()).split("-")[0]);
            // The city is sent as its displayed text, not as the id kept in its tag.
            ur.pcity = txt_pcity.getText().toString();
            //put 请求, 成功后再上传头像和名片
            VolleyRequestManager.getInstance(this).startHttpPutRequest(this, ur, ResponseSupport.class,
                    new Response.Listener<ResponseSupport>() {
                        @Override
                        public void onResponse(ResponseSupport response) {
                            // The loading dialog stays open on the image path, because the upload
                            // listeners close it.
                            if (VolleyRequestManager.realResponseResultSupport(PersonalInfoActivity.this, response, null, false)) {
                                // With no new images, the activity closes straight after the PUT.
                                // Otherwise the file upload runs next, and mUploadListener
                                // closes the screen when it succeeds.
                                if (headImg.length() <= 0 && rzImg.length() <= 0) {
                                    Helper.showToast(PersonalInfoActivity.this, "数据上传成功");
                                    updateLocalDatas();
                                    finish();
                                } else {
                                    Helper.showToast(PersonalInfoActivity.this, "数据上传成功");
                                    // The upload runs on the static multipart queue and reuses the
                                    // files and params built before the PUT.
                                    VolleyRequestManager.getInstance(PersonalInfoActivity.this).startHttpPostUploadFileRequest(mSingleQueue, "UploadFileHeader", new UsersUploadHeadRequest(), ResponseSupport.class, files, params, mUploadListener, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // The same head-image failure toast is shown whichever
                                            // of the two files was being sent.
                                            Helper.showToast(PersonalInfoActivity.this, "头像上传失败");
                                            DialogUtil.dismissLoading();
                                        }
                                    });
                                }
                            }
                        }
                    }, volleyError);
        }
    }

    /**
     * Runs only after the multipart upload succeeds, closes the loading dialog, refreshes local
     * data and leaves through backManage, so the caller gets result 998.
     */
    Response.Listener<ResponseSupport> mUploadListener = new Response.Listener<ResponseSupport>() {
        @Override
        public void onResponse(ResponseSupport response) {
            DialogUtil.dismissLoading();
            // The card message appears only when a card was chosen, while the head-image message
            // that follows is shown every time.
            if (rzImg != null && rzImg.length() > 0) {
                Helper.showToast(PersonalInfoActivity.this, "名片上传成功,等待审核");
            }
            Helper.showToast(PersonalInfoActivity.this, "头像上传成功");
            updateLocalDatas();
            backManage();
        }
    };

    /**
     * Deleting the cached user_info.conf in the app-private "cache" directory stops that copy of
     * the profile from being read again, and the local broadcast lets any receiver registered for
     * the action reload the details.
     */
    private void updateLocalDatas() {
        String _path = getDir("cache", Context.MODE_PRIVATE).toString() + File.separator
                + "user_info.conf";
        File file = new File(_path);
        if (file.exists()) {
            boolean flag = file.delete();
            Log.e("UN", "--->UN 本地文件存在,删除状态：" + flag);
        }
        Intent intent = new Intent();
        intent.setAction("com.belvolor.huohuo.ui.action.update.userdetail");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Overrides the base handler to close the loading dialog and show a generic upload failure
     * toast.
     */
    @Override
    protected void errorStatus(VolleyError error) {
        super.errorStatus(error);
        DialogUtil.dismissLoading();
        Helper.showToast(this, "上传失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 101:
                // Missing extras fall back to 0; the stored tag puts id first and groupid second,
                // so saveInfo sends id as pbusiness and groupid as trade.
                int id = data.getIntExtra("id", 0);
                int groupid = data.getIntExtra("groupid", 0);
                String name = data.getStringExtra("name");
                txt_trade.setText(name);
                txt_trade.setTag(id + "-" + groupid);
                break;
            case 1001://选择城市
                Bundle bundle = data.getExtras();
                // The city arrives as a CityInfo object in the extras; its text is shown, and its
                // id goes into the tag.
                CityResponse.CityInfo info = (CityResponse.CityInfo) bundle.get("CityInfo");
                txt_pcity.setText(info.basedata);
                txt_pcity.setTag(Integer.valueOf(info.id));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initDatas, so the shared event object no longer calls
        // back into a destroyed activity.
        BadgeInfoNotifyEvent.getInstance().remove(this);
    }

    @Override
    public void onBadgeInfoNotify(Bundle bd) {
        // The "message" entry carries the local file path of the picked image.
        String filePath = bd.getString("message");
        // With type still 0, as when no picker was opened, the path is ignored.
        switch (type) {
            case 1:
                //头像
                headImg = filePath;
                // The file scheme is added so the image view loads the path as a local file.
                img_header.setImageURI(Uri.parse("file://" + filePath));
                break;
            case 2:
                //认证
                rzImg = filePath;
                // Only the file name after the last slash is shown, so "/sdcard/DCIM/a.jpg"
                // displays "a.jpg"; with no slash, lastIndexOf gives -1 and the whole path is
                // kept.
                txt_upload_mingpian.setText(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
                break;
        }
    }

    /**
     * If the dialog is already showing it is cancelled and the same dialog is returned; otherwise
     * a new one is inflated each call, and the caller always calls show on the result.
     */
    public Dialog showCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.cancel();
        } else {
            mView = LayoutInflater.from(this).inflate(R.layout.sex_dialog, null);
            man = (TextView) mView.findViewById(R.id.man);
            woman = (TextView) mView.findViewById(R.id.woman);
            commonDialog = new Dialog(this, R.style.showradiodialogscale);
            commonDialog.setCanceledOnTouchOutside(false);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Full width with 10dp margins on each side, converted to pixels for this screen.
            lp.setMargins(Helper.dpToPx(10.0F, this), 0, Helper.dpToPx(10.0F, this), 0);
            commonDialog.setContentView(mView, lp);
            // Both choices route to this activity's onClick, which sets the sex text and dismisses
            // the dialog.
            man.setOnClickListener(this);
            woman.setOnClickListener(this);
        }
        return commonDialog;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own view ids first, and only the two dialog choices are
        // handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.man:
                txt_usex.setText("男");
                commonDialog.dismiss();
                break;
            case R.id.woman:
                txt_usex.setText("女");
                commonDialog.dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A first back press goes through backManage and is consumed; repeated events from
                // a held key go to the default handling.
                if (event.getRepeatCount() == 0) {
                    backManage();
                } else {
                    flag = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    public void backManage() {
        // The result is set before onBackPressed finishes the activity, so the caller receives 998
        // from the toolbar, the back key and a successful upload.
        setResult(998);
        PersonalInfoActivity.this.onBackPressed();
    }
}
