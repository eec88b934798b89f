/*
 * Keeps one process-wide list of weak references to activities. addActivity appends, and
 * removeActivity drops the given activity together with any entries whose activity is already
 * collected.
 */
package com.belvolor.huohuo.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的 Activity；弱引用，已结束的 Activity 不会因此留在内存里
 */
public class ManagerActivity {
	private static ManagerActivity mInstance;
	private List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();

	public static synchronized ManagerActivity getInstance() {
		if (mInstance == null) {
			mInstance = new ManagerActivity();
		}
		return mInstance;
	}

	public void addActivity(Activity activity) {
		// Adding the same activity twice gives two entries; a single removeActivity clears both,
		// because it scans the whole list.
		mActivities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 同时清掉已被回收的引用
	 */
	public void removeActivity(Activity activity) {
		Iterator<WeakReference<Activity>> it = mActivities.iterator();
		while (it.hasNext()) {
			Activity a = it.next().get();
			if (a == null || a == activity) {
				it.remove();
			}
		}
	}
}
