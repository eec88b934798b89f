/*
 * Holds app-wide constants (string keys, Chinese labels for five query types, numeric type codes,
 * a language code and debug flags) plus a helper that resolves the external storage root path. The
 * constants are plain compile-time values with no shared state, so reading them needs no setup.
 */
package com.belvolor.huohuo.ui;

import android.os.Environment;

import java.io.File;

public class Config {
	 public static final String ERROR_REPORT_HANGXIAN = "HANGXIAN";
	 public static final String ERROR_REPORT_SAIL = "SAIL";
	
	public static final String TYPE = "TYPE";
	public static final String SIGN = "SIGN";

	public static final String KYTYPE ="空运查询";
	public static final String PXTYPE ="拼箱查询";
	public static final String TKTYPE ="拖卡查询";
	public static final String TZGTYPE ="特种柜查询";
	public static final String ZGTYPE ="整柜查询";

	/**
	 * The five numeric codes 1 to 5 are distinct, so each can be compared with == or used as a
	 * switch case.
	 */
	public static final int KY = 3;
	public static final int TZG = 2;
	public static final int ZG = 1;
	public static final int PX = 4;
	public static final int TK = 5;

	/**
	 * BootPageActivity writes language=cn literally into its request URL instead of reading this
	 * constant, so changing it here does not change that request.
	 */
	public static final String LANGUAGE = "cn";
	/**
	 * As static final booleans these are compile-time constants, so branches guarded by them can
	 * be dropped by the Java compiler.
	 */
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_LOG = false;
/**
* 获取SD卡的路径
* Returns null while external storage is not mounted.
*/
public static String getSDPath() {
	File sdDir = null;
	// Only the fully mounted state passes; a read-only mount reports a different state and yields
	// null.
	boolean sdCardExist = Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
	if (sdCardExist) {
		sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
	}
	return sdDir != null ? sdDir.getPath() : null;
}



}
