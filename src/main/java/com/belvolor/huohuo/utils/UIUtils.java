/*
 * Keeps a last-refresh timestamp per key for PullToRefreshListView headers.
 * savePullToRefreshLastUpdateAt stores the current time, shows it and ends the refresh;
 * setPullToRefreshLastUpdated shows the stored time when a list is set up.
 */
package com.belvolor.huohuo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvolor.huohuo.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新列表的“上次更新”时间，按 key 存在 SharedPreferences 里
 */
public class UIUtils {
	private static final String SP_NAME = "pull_to_refresh";

	/**
	 * 显示上次保存的刷新时间（没有就不显示）
	 */
	public static void setPullToRefreshLastUpdated(PullToRefreshListView listView, String key) {
		long time = sp(listView).getLong(key, 0);
		// 0 is the getLong default, so a key that was never saved leaves the header text as it is.
		if (time > 0) {
			listView.setLastUpdated(label(time));
		}
	}

	/**
	 * 记下现在的时间并显示，同时结束列表的刷新状态
	 */
	public static void savePullToRefreshLastUpdateAt(PullToRefreshListView listView, String key) {
		long now = System.currentTimeMillis();
		sp(listView).edit().putLong(key, now).apply();
		listView.setLastUpdated(label(now));
		listView.onRefreshComplete();
	}

	private static SharedPreferences sp(PullToRefreshListView listView) {
		return listView.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	private static String label(long time) {
		// Shows month, day, hour and minute only, with no year.
		return "上次更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
