package com.belvolor.huohuo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.google.gson.Gson;

import java.security.MessageDigest;

public class Helper {

	/** A short toast; a null text shows an empty toast. */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}

	public static int dpToPx(float dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits (what the server expects with isMD5=1). */
	public static String getMd5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String ObjectToJson(Object object) {
		return new Gson().toJson(object);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
