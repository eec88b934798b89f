/*
 * Drives member sign-up: the form collects phone, password, SMS code, real name and sex, and
 * submit posts them as one registration request that closes the screen once the response is
 * accepted. Sex comes from a dialog whose two options write a label into sex_tv, and submit then
 * maps that label to a number. Tapping the code button asks the server for an SMS code and, on
 * success, starts a 60-second countdown on that button, driven by a Timer whose ticks run on the
 * UI thread. The type field records which request was sent last, so the shared error hook can name
 * it.
 */
package com.belvolor.huohuo.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.entity.RegUserRequest;
import com.belvolor.huohuo.entity.SendYzmRequest;
import com.belvolor.huohuo.http.ResponseSupport;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @ViewById
    public Toolbar toolbar;
    @ViewById(R.id.txt_yzm_btn)
    public TextView txtYzm;
    @ViewById
    public TextView txt_title;
    @ViewById(R.id.edit_register_pwd)
    public EditText editPwd;
    @ViewById(R.id.edit_register_yzm)
    public EditText editYzm;
    @ViewById(R.id.edit_register_tel)
    public EditText editTel;
    @ViewById
    public EditText edit_register_zsxm;
    @ViewById
    public TextView sex_tv;
    private Dialog commonDialog;
    private View mView;
    private TextView man,woman;
    @ViewById
    public LinearLayout select_sex;

    /**
     * Runs after view injection. The toolbar gets an empty title and a back icon, and tapping the
     * icon behaves like the system back key.
     */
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
        txt_title.setText("会员注册");
    }

    @Click(R.id.btn_submit)
    public void submit() {
        // Checks run in the order password, code, real name, sex. Only the first empty field is
        // reported, and nothing is sent.
        if (editPwd.getText().toString().length() <= 0) {
            Helper.showToast(this,"密码不能为空");
        } else if (editYzm.getText().toString().length() <= 0) {
            Helper.showToast(this,"验证码不能为空");
        } else if(edit_register_zsxm.getText().toString().length()<= 0){
            Helper.showToast(this,"真实姓名不能为空");
        }else if(sex_tv.getText().toString().length()<= 0) {
            Helper.showToast(this, "性别不能为空");
        }else {
            DialogUtil.showLoading(this);
            RegUserRequest request = new RegUserRequest();
            request.regMobile = editTel.getText().toString();
            // The password is sent as the result of Helper.getMd5, and IsMD5 = 1 below marks it as
            // already hashed.
            request.pwd = Helper.getMd5(editPwd.getText().toString());
            request.yzm = editYzm.getText().toString();
            request.rname = edit_register_zsxm.getText().toString();
            // Only the exact label 男 gives 1; 女, or any other text, gives 0.
            request.usex = "男".equals(sex_tv.getText().toString())? 1:0;
            request.IsMD5 = 1;
            // Set before sending, so errorStatus reports a failure of this request as a
            // registration failure.
            type = 1;
            VolleyRequestManager.getInstance(this).startHttpPostRequest(this, request, ResponseSupport.class, new Response.ListenerV2<ResponseSupport>() {
                @Override
                public void onResponse(ResponseSupport responseSupport, Map<String, String> map) {
                    // Only a result accepted by realResponseResultSupport closes the screen;
                    // otherwise the form stays open for correction.
                    if (VolleyRequestManager.realResponseResultSupport(RegisterActivity.this, responseSupport, null, true)) {
                        finish();
                    }
                }
            }, volleyError);
        }

    }

    @Click(R.id.txt_yzm_btn)
    public void sendYzmRequest() {
        DialogUtil.showLoading(this);
        // The query parameters are part of the path given to the request, and the phone is read at
        // tap time.
        SendYzmRequest request = new SendYzmRequest("api/sendsmsinfo?msgFlg=10&fromflg=26");
        request.mobile = editTel.getText().toString();
        type = 2;
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request, ResponseSupport.class, new Response.ListenerV2<ResponseSupport>() {
            @Override
            public void onResponse(ResponseSupport responseSupport, Map<String, String> map) {
                if (VolleyRequestManager.realResponseResultSupport(RegisterActivity.this, responseSupport, null, true)) {
                    // The button stays disabled until the countdown reaches zero.
                    txtYzm.setClickable(false);
                    // 倒计时结束后计时器已取消，重新获取时需新建计时器并重置倒计时
                    if (recLen <= 0) {
                        recLen = 60;
                        timer = new Timer();
                    }
                    // A fresh wrapper is scheduled each time because a TimerTask instance can be
                    // scheduled only once. The wrapper delegates to the shared task, first after
                    // 1000 ms and then every 1000 ms.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            task.run();
                        }
                    }, 1000, 1000);
                }
            }
        }, volleyError);
    }

    /**
     * Seconds left on the countdown. A value of 0 means the last run finished and its timer was
     * cancelled.
     */
    private int recLen = 60;
    Timer timer = new Timer();
    /**
     * Timer tasks run on a background thread, so the counter and the button are updated inside
     * runOnUiThread. Starting from 60, the label shows 59s down to 1s; on the sixtieth tick the
     * counter reaches 0, the timer is cancelled and the button becomes clickable again with the
     * retry text.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    txtYzm.setText(recLen + "s");
                    if (recLen <= 0) {
                        timer.cancel();
                        txtYzm.setClickable(true);
                        txtYzm.setText("重新获取");
                    }
                }
            });
        }
    };
    /**
     * Set to 1 after a registration submit and to 2 after an SMS request; errorStatus reads it.
     */
    private int type;

    @Click(R.id.select_sex)
    public void checkSex(){
        showCommonDialog().show();
    }

    @Override
    protected void errorStatus(VolleyError volleyError) {
        // The toast follows the last request started, as recorded in type.
        if (type == 1) {
            Helper.showToast(this,"注册失败");
        }
        if (type == 2) {
            Helper.showToast(this,"发送短信失败");
        }
    }


    /**
     * If the dialog is showing, it is cancelled and the same instance is returned. Otherwise a new
     * view and a new dialog are built on each call, with both options routed to this activity's
     * onClick.
     */
    public Dialog showCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.cancel();
        } else {
            mView = LayoutInflater.from(this).inflate(R.layout.sex_dialog, null);//获取布局文件

            man = (TextView) mView.findViewById(R.id.man);
            woman = (TextView) mView.findViewById(R.id.woman);

            commonDialog = new Dialog(this, R.style.showradiodialogscale);
            commonDialog.setCanceledOnTouchOutside(false);//设置点击外面不起效,通过点击按钮事件隐藏
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The dialog content spans the parent width, with a 10 dp margin on the left and
            // right, converted to pixels by Helper.dpToPx.
            lp.setMargins(Helper.dpToPx(10, RegisterActivity.this),0,Helper.dpToPx(10, RegisterActivity.this),0);
            commonDialog.setContentView(mView, lp); // 设置dialog的宽度
            man.setOnClickListener(this);
            woman.setOnClickListener(this);
        }
        return commonDialog;
    }

    @Override
    public void onClick(View view) {
        // Only the two sex options are handled; each writes its label and closes the dialog. Any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.man:
                sex_tv.setText("男");
                commonDialog.dismiss();
                break;
            case R.id.woman:
                sex_tv.setText("女");
                commonDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so no tick posts work to a destroyed activity.
        timer.cancel();
    }
}
