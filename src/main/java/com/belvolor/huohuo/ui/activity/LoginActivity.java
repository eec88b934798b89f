/*
 * Logs a user in to the app's own server and then to the chat service, then opens the home screen.
 * updateViews prefills the phone and password from shared preferences, which login writes on every
 * attempt. login sends the phone number and an MD5 of the password and builds a UserInfo from an
 * accepted response. It writes that UserInfo to a private cache file and into the application
 * object. A background thread then handles the chat side: an existing chat session only reloads
 * local groups and conversations, while a new one logs in with the server user id. After a new
 * login it registers built-in contact entries and updates the nickname before opening the home
 * screen. Failures along the way dismiss the loading dialog and show a toast.
 */
package com.belvolor.huohuo.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.entity.LoginUserRequest;
import com.belvolor.huohuo.entity.LoginUserResponse;
import com.belvolor.huohuo.http.ResponseSupport;
import com.belvolor.huohuo.http.VolleyRequestManager;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.UserInfo;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Helper;
import com.belvolor.huohuo.utils.IOTools;
import com.belvolor.huohuo.utils.SharedPreferencesHelper;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewById(R.id.edit_login_tel)
    public EditText editTel;
    @ViewById(R.id.edit_login_pwd)
    public EditText editPwd;
    @ViewById
    public TextView txt_title;
    @ViewById
    public TextView txt_forget_pwd;
    @ViewById
    public LinearLayout register;
    /**
     * Set to the server's user id as a string after a successful server login; it is the account
     * name used for the chat login.
     */
    private String currentUsername;
    /**
     * Chat password sent with currentUsername; it is the same constant for every account and is
     * stored in the application after a successful chat login.
     */
    private String currentPassword = "YOUR_IM_PASSWORD";

    @AfterViews
    public void updateViews() {
        // These values are written by login(); when null or empty, the matching field is left
        // blank.
        String userNameStr = SharedPreferencesHelper.getInstance().getStringValue("username");
        String userPassword = SharedPreferencesHelper.getInstance().getStringValue("password");
        txt_title.setText("登录");
        if (null != userNameStr && userNameStr.length() > 0) {
            editTel.setText(userNameStr);
            // Moves the cursor to the end of the prefilled text.
            editTel.setSelection(userNameStr.length());
        }

        if (null != userPassword && userPassword.length() > 0) {
            editPwd.setText(userPassword);
            editPwd.setSelection(userPassword.length());
        }

    }

    @Click(R.id.txt_forget_pwd)
    public void forgetPwd() {
        Intent intent = new Intent(this, ResetPwdActivity_.class);
        startActivity(intent);
    }

    @Click(R.id.register)
    public void register() {
        Intent intent = new Intent(this, RegisterActivity_.class);
        startActivity(intent);
    }

    @Click(R.id.txt_login)
    public void login() {
        // Only the password has to be non-empty; the phone field is sent as typed.
        if (editPwd.getText().toString().length() > 0) {
            // The credentials are saved before the request is sent, so they are prefilled next
            // time even if the login fails.
            SharedPreferencesHelper.getInstance().putStringValue("username", editTel.getText().toString());  //保存用户名
            SharedPreferencesHelper.getInstance().putStringValue("password", editPwd.getText().toString());  //保存密码
            DialogUtil.showLoading(this);
            LoginUserRequest request = new LoginUserRequest("api/users" + "?isMD5=1&fromflg=26");
            request.lname = editTel.getText().toString();
            // The password is sent as its MD5 hash, which the isMD5=1 query flag announces to the
            // server.
            request.pwd = Helper.getMd5(editPwd.getText().toString());
            VolleyRequestManager.getInstance(LoginActivity.this).startHttpGetRequest(this, request, LoginUserResponse.class, new Response.ListenerV2<LoginUserResponse>() {
                @Override
                public void onResponse(LoginUserResponse response, Map<String, String> headers) {

                    // A rejected response only dismisses the loading dialog through the failure
                    // callback, and the user stays on this screen.
                    if (VolleyRequestManager.realResponseResultSupport(LoginActivity.this, response, new VolleyRequestManager.IErrorResponseCallBack() {
                        @Override
                        public void onFailure(ResponseSupport response) {
                            DialogUtil.dismissLoading();
                        }
                    }, false)) {
                        Log.d("UN", "--->UN 登陆回执信息：" + response.data);
                        // Each profile field of the response is copied into a UserInfo built from
                        // the user id.
                        UserInfo userInfo = new UserInfo(response.data.id);
                        userInfo.id = response.data.id;
                        userInfo.lname = response.data.lname;
                        userInfo.rname = response.data.rname;
                        userInfo.ename = response.data.ename;
                        userInfo.mobile = response.data.mobile;
                        userInfo.remarks = response.data.remarks;
                        userInfo.pCity = response.data.pCity;
                        userInfo.accreditation = response.data.accreditation;
                        userInfo.acccomment = response.data.acccomment;
                        userInfo.trade = response.data.trade;
                        userInfo.pbusiness = response.data.pbusiness;
                        userInfo.cid = response.data.cid;
                        userInfo.cName = response.data.cName;
                        userInfo.caddress = response.data.caddress;
                        userInfo.photoName = response.data.photoName;
                        // The profile is serialized to user.conf in the app-private "cache"
                        // directory and then installed in the application, which other screens
                        // read for the uid query parameter.
                        String path = getDir("cache", 0).toString() + File.separator + "user.conf";
                        IOTools.writeObject(path, userInfo);
                        FDApplication.getInstance().updateUserInfo(userInfo);

                        currentUsername = response.data.id + "";

                        //环信
                        new Thread(new Runnable() {
                            public void run() {
                                // With a chat session already active, the chat login is skipped
                                // and the screen goes straight home after reloading local data.
                                if (DemoHXSDKHelper.getInstance().isLogined()) {
                                    // ** 免登陆情况 加载所有本地群和会话
                                    EMGroupManager.getInstance().loadAllGroups();
                                    EMChatManager.getInstance().loadAllConversations();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            DialogUtil.dismissLoading();
                                            // 进入主页面
                                            startActivity(new Intent(LoginActivity.this,
                                                    HomeActivity.class));
                                            finish();
                                        }
                                    });
                                } else {
                                    // The callbacks run off the UI thread, which is why each UI
                                    // step inside them is wrapped in runOnUiThread.
                                    EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            FDApplication.getInstance().setUserName(currentUsername);
                                            FDApplication.getInstance().setPassword(currentPassword);

                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    DialogUtil.dismissLoading();
                                                }
                                            });
                                            // If loading groups, conversations or contacts throws,
                                            // the chat session is logged out, a failure toast is
                                            // shown, and the screen stays on login.
                                            try {
                                                // ** 第一次登录或者之前logout后，加载所有本地群和会话
                                                EMGroupManager.getInstance().loadAllGroups();
                                                EMChatManager.getInstance().loadAllConversations();
                                                // 处理好友和群组
                                                initializeContacts();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // 取好友或者群聊失败，退出登录
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        DemoHXSDKHelper.getInstance().logout(true, null);
                                                        Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                                return;
                                            }
                                            //更新当前用户的nickname
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    // The nickname is trimmed before upload; a failed
                                                    // update is only logged and the home screen still
                                                    // opens.
                                                    boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(FDApplication.currentUserNick.trim());
                                                    if (!updatenick) {
                                                        Log.e("LoginActivity", "update current user nick fail");
                                                    }
                                                    // 进入主页面
                                                    startActivity(new Intent(LoginActivity.this,
                                                            HomeActivity.class));
                                                    finish();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }

                                        @Override
                                        public void onError(int code, final String message) {
                                            // On a chat login error the server login has already
                                            // succeeded, but the screen stays here and shows the
                                            // chat error message.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DialogUtil.dismissLoading();
                                                    Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    });

                                }

                            }
                        }).start();

                    }

                }

            }, volleyError);

        }else {
            Helper.showToast(this,"密码不能为空");
        }
    }

    /**
     * Builds three pseudo-contacts for notifications, group chat and robots, keyed by the same
     * strings as their usernames. They are stored both in the chat helper's memory and in the
     * local contact database.
     */
    private void initializeContacts() {
        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User();
        String strChat = getResources().getString(R.string.Application_and_notify);
        newFriends.setUsername("item_new_friends");
        newFriends.setNick(strChat);
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"Robot"
        User robotUser = new User();
        String strRobot = getResources().getString(R.string.robot_chat);
        robotUser.setUsername("item_robots");
        robotUser.setNick(strRobot);
        robotUser.setHeader("");
        userlist.put("item_robots", robotUser);

        // 存入内存
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(this);
        // The contact map's values are copied into a list because the DAO saves a List.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
    }

    @Override
    protected void errorStatus(VolleyError error) {
        // The network-error path shows a generic login-failed toast.
        Helper.showToast(this,"登录失败");
    }
}
