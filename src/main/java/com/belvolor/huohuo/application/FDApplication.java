/*
 * Process-wide Application singleton that sets up shared services once and keeps the current user.
 * onCreate installs the crash handler, publishes the instance, creates the preference helper,
 * initializes Fresco and the sharing platform keys, and registers itself as the refresh listener.
 * The user is cached in memory and read lazily from a serialized file in the private cache
 * directory. updateUserInfo keeps that cache and a remembered user id in step. refreshUI opens the
 * detail screen for an id passed in a bundle.
 */
package com.belvolor.huohuo.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.belvolor.huohuo.cameraalbum.SharePreferenceUtil;
import com.belvolor.huohuo.ui.UserInfo;
import com.belvolor.huohuo.ui.activity.DetailInfoActivity_;
import com.belvolor.huohuo.ui.base.CrashHandler;
import com.belvolor.huohuo.utils.IOTools;
import com.belvolor.huohuo.utils.Log;
import com.easemob.chatuidemo.DemoApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.socialize.PlatformConfig;

import java.io.File;

import org.androidannotations.annotations.EApplication;

/**
 * FDApplication的作用是作为全局变量，只初始化一次<br/>
 * 在很多运用过程中，我们不可避免的会需要一些全程序内通用的变量。Android其实已经为我们封装了这么一个类，我们可以为其赋值，然后这个值可以被任何地方的代码所读取。<br/>
 * 使用方法：1.写一个类继承于Application<br/>
 * 2. 到AndroidMainfest.xml中，注册你的Application类：在Application的name字段内写 android:name=".你的Application类名"<br/>
 */

@EApplication
public class FDApplication extends DemoApplication implements DemoApplication.refreshUIListener{
	public static final String SP_FILE_NAME = "push_msg_sp";
	private SharePreferenceUtil mSpUtil;
	// 定义一个全局类
	private static FDApplication instance;
	
	/**
	 * 获取全局实例
	 */
	public static FDApplication getInstance(){
		return instance;
	}
	
	
	/**
	 * 对于DexOverflow的问题 需要在此启用
	 */
	@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed as soon as the base context attaches, before classes from
        // secondary dex files load.
        MultiDex.install(this);
    }
	@Override
	public void onCreate() {
		
		
		super.onCreate();
		CrashHandler.getInstance().init(this);
		// getInstance returns null until this line has run.
		instance = this;
		mSpUtil = new SharePreferenceUtil(this,SP_FILE_NAME);
		/**
		 * fresco初始化代码 start
		 */
		Fresco.initialize(this);
		/**
		 * fresco初始化代码 end
		 */
		/**
		 * Umeng—weixin
		 */
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		/**
		 * Umeng-weibo
		 */
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
		setListener(this);
		
	}
	
	/**
	 * 保存本次登陆用户的标识id，以及后面注销切换用户之前的用户id
	 */
	private int mUserId = 0;
	private UserInfo mUserInfo=null;
	public UserInfo getUserInfo() {
		UserInfo ui=null;
		// An id of 0 counts as no user, so the file is reread. If it yields nothing, a new
		// UserInfo carrying mUserId is returned but not cached.
		if(mUserInfo==null || mUserInfo.id == 0){
			String filename = getDir("cache", MODE_PRIVATE).toString()+File.separator+"user.conf";
			mUserInfo = (UserInfo) IOTools.readObject(filename);
			Log.d("UN", "--->UN 从本地获取用户信息："+mUserInfo);
			if(mUserInfo == null){
				ui = new UserInfo(this.mUserId);
			}else{
				ui = mUserInfo;
			}
		}else{
			ui = mUserInfo;
		}
		return ui;
	}
	
	public void updateUserInfo(UserInfo ui) {
		if(ui == null){
			mUserInfo = new UserInfo(0);
		}else{
			mUserInfo = ui;
			// An incoming id of 0 takes the remembered id. A nonzero id, such as 42, replaces
			// mUserId with 42.
			if(ui.id == 0){
				mUserInfo.id = this.mUserId;
			}else{
				this.mUserId = ui.id;
			}
		}
	}
	/**
	 * 单例返回SharePreferenceUtil
	 */
	public synchronized SharePreferenceUtil getSpUtil(){
		// mSpUtil is normally created in onCreate; this covers callers that arrive earlier.
		if(null == mSpUtil){
			mSpUtil = new SharePreferenceUtil(this,SP_FILE_NAME);
		}
		return mSpUtil;
	}
	@Override
	public void refreshUI(Bundle extras) {
		// Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK. A
		// missing or non-numeric details_id throws, the exception is swallowed, and no screen
		// opens.
		try{
			Intent intent=new Intent(this, DetailInfoActivity_.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("details_id",Integer.parseInt(extras.getString("details_id")));
			intent.putExtra("type", 2);
			startActivity(intent);
		}catch(Exception e){
		}
	}
	private boolean mIsNormalStart = false;//判断是否是正常开启应用
	public void setIsNormalStart(boolean isNormalStart){
		mIsNormalStart = isNormalStart;
	}
	public boolean getIsNormalStart(){
		return mIsNormalStart;
	}
}
