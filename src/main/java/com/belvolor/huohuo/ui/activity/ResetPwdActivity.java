/*
 * Resets a forgotten password: the user enters phone, new password and an SMS code, and submit
 * sends them as a PUT that closes the screen once accepted. The code button requests an SMS and,
 * on success, starts a 60-second countdown on itself. The countdown uses a Timer whose ticks run
 * on the UI thread, and the timer is cancelled when the countdown ends or the activity is
 * destroyed. The type field tells the shared error hook which of the two requests was sent last.
 */
package com.belvolor.huohuo.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.entity.ResetPwdRequest;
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

@EActivity(R.layout.activity_resetpwd)
public class ResetPwdActivity extends BaseActivity {

    @ViewById
    public Toolbar toolbar;
    @ViewById
    public TextView txt_title;
    @ViewById(R.id.edit_resetpwd_tel)
    public EditText editTel;
    @ViewById(R.id.edit_resetpwd_pwd)
    public EditText editPwd;
    @ViewById(R.id.edit_resetpwd_yzm)
    public EditText editYzm;
    @ViewById(R.id.txt_yzm_btn)
    public TextView txtYzm;

    /**
     * Stays -1 until a request is sent, so an error before then shows no toast. A value of 1 marks
     * the reset request and 2 the SMS request.
     */
    private int type = -1;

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
        txt_title.setText("重置密码");
    }

    @Click(R.id.btn_submit)
    public void submit() {
        // Fields are checked in the order phone, password, code. The first empty one is reported,
        // and nothing is sent.
        if (editTel.getText().toString().length() <= 0) {
            Helper.showToast(this,"用户名不能为空");
        } else if (editPwd.getText().toString().length() <= 0) {
            Helper.showToast(this,"密码不能为空");
        } else if (editYzm.getText().toString().length() <= 0) {
            Helper.showToast(this,"验证码不能为空");
        } else {
            DialogUtil.showLoading(this);
            ResetPwdRequest rpr = new ResetPwdRequest();
            rpr.regMobile = editTel.getText().toString();
            // The new password is sent hashed by Helper.getMd5, and IsMD5 = 1 flags it as hashed.
            rpr.pwd = Helper.getMd5(editPwd.getText().toString());
            rpr.yzm = editYzm.getText().toString();
            rpr.IsMD5 = 1;
            type = 1;
            // Uses the single-argument Listener, so response headers are not passed to this
            // callback.
            VolleyRequestManager.getInstance(this).startHttpPutRequest(this, rpr, ResponseSupport.class, new Response.Listener<ResponseSupport>() {
                @Override
                public void onResponse(ResponseSupport responseSupport) {
                    if (VolleyRequestManager.realResponseResultSupport(ResetPwdActivity.this, responseSupport, null, true)) {
                        finish();
                    }
                }
            }, volleyError);
        }

    }

    @Click(R.id.txt_yzm_btn)
    public void sendYzmRequest() {
        DialogUtil.showLoading(this);
        // The request path carries its own query string, and the phone is read at tap time.
        SendYzmRequest request = new SendYzmRequest("api/sendsmsinfo?msgFlg=20&fromflg=26");
        request.mobile = editTel.getText().toString();
        type = 2;
        VolleyRequestManager.getInstance(this).startHttpGetRequest(this, request, ResponseSupport.class, new Response.ListenerV2<ResponseSupport>() {
            @Override
            public void onResponse(ResponseSupport responseSupport, Map<String, String> map) {
                if (VolleyRequestManager.realResponseResultSupport(ResetPwdActivity.this, responseSupport, null, true)) {
                    // Keeps the button disabled while the countdown runs.
                    txtYzm.setClickable(false);
                    // 倒计时结束后计时器已取消，重新获取时需新建计时器并重置倒计时
                    if (recLen <= 0) {
                        recLen = 60;
                        timer = new Timer();
                    }
                    // A new wrapper is created for each schedule call because one TimerTask can be
                    // scheduled only once. The wrapper calls the shared task every 1000 ms after a
                    // first 1000 ms delay.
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
     * Remaining seconds. Reaching 0 means the current timer has been cancelled and must be
     * replaced before it is used again.
     */
    private int recLen = 60;
    Timer timer = new Timer();
    /**
     * Timer threads cannot touch views, so each tick posts its work to the UI thread. Starting at
     * 60, sixty ticks show 59s down to 1s; at 0 the timer stops and the button becomes clickable
     * again with the retry label.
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
    @Override
    protected void errorStatus(VolleyError volleyError) {
        // Picks the toast from the last request sent, as recorded in type.
        if (type == 1) {
            Helper.showToast(this,"重置失败");
        }
        if (type == 2) {
            Helper.showToast(this,"发送短信失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so no more ticks run after the activity is destroyed.
        timer.cancel();
    }
}
