/*
 * Wraps one private SharedPreferences file whose name the caller chooses; getUserId returns the
 * stored "userId", or an empty string when none is stored.
 */
package com.belvolor.huohuo.cameraalbum;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送/聊天相关的本地存储（文件名由调用方给出）
 */
public class SharePreferenceUtil {
    private SharedPreferences mSp;

    public SharePreferenceUtil(Context context, String fileName) {
        mSp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return mSp.getString("userId", "");
    }
}
