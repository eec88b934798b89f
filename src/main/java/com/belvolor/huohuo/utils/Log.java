/*
 * Thin wrapper that exposes only the debug and verbose levels, each passed straight to the
 * platform logger.
 */
package com.belvolor.huohuo.utils;

/**
 * 日志输出，转给 android.util.Log
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}
}
