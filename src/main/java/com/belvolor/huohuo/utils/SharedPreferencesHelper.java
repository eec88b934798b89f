/*
 * Reads and writes string values in the app's private preferences file FILE_NAME, through a fresh
 * wrapper that getInstance builds on every call.
 */
package com.belvolor.huohuo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvolor.huohuo.application.FDApplication;

/**
 * 应用的键值存储，Context 取自 FDApplication
 */
public class SharedPreferencesHelper {
	private static final String FILE_NAME = "huohuo_sp";
	private SharedPreferences mSp;

	private SharedPreferencesHelper(Context context) {
		mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 每次按当前的 FDApplication 取（系统自己缓存 SharedPreferences）
	 */
	public static SharedPreferencesHelper getInstance() {
		return new SharedPreferencesHelper(FDApplication.getInstance());
	}

	/**
	 * 没有该键时返回 null
	 */
	public String getStringValue(String key) {
		return mSp.getString(key, null);
	}

	public void putStringValue(String key, String value) {
		// apply updates the in-memory copy at once and writes to disk in the background, so a
		// following getStringValue already sees the new value.
		mSp.edit().putString(key, value).apply();
	}
}
