/*
 * Callback contracts for screens: one notifies when the profile image changes, and one receives
 * events identified by the four int codes below.
 */
package com.belvolor.huohuo.ui.base;

public class CommonInterface {
	public interface CircleBitmapChangeListener {
		/**
		 * 个人中心图像更新时
		 */
		public void onCircleBitmapChanged();
	}

	public interface EventReceiver {

		public static final int REFRESH_STATISTICS = 1;
		public static final int REFRESH_USERINFO = 2;
		public static final int REFRESH_FOCUS = 3;
		public static final int REFRESH_CIRCLE_BITMAP = 4;

		public void onReceiveEvent(int eventType);

	}

}
