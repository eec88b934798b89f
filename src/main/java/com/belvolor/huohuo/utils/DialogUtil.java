package com.belvolor.huohuo.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

/**
 * One loading dialog shared by the whole app: showLoading shows it (never a second one),
 * dismissLoading hides it.
 */
public class DialogUtil {

	private static ProgressDialog mLoading;
	private static Context mOwner;

	public static void showLoading(Context context) {
		if (mLoading != null && mLoading.isShowing() && mOwner == context) {
			return;
		}
		dismissLoading();
		mOwner = context;
		mLoading = new ProgressDialog(context);
		mLoading.setMessage("加载中...");
		mLoading.show();
	}

	/** Safe when nothing shows and when the dialog's activity has already finished. */
	public static void dismissLoading() {
		if (mLoading == null) {
			return;
		}
		boolean gone = false;
		if (mOwner instanceof Activity) {
			Activity a = (Activity) mOwner;
			gone = a.isFinishing() || (Build.VERSION.SDK_INT >= 17 && a.isDestroyed());
		}
		if (!gone && mLoading.isShowing()) {
			mLoading.dismiss();
		}
		mLoading = null;
		mOwner = null;
	}
}
