/*
 * Advances the selection by one every INTERVAL milliseconds through a runnable that posts itself
 * again. mRunning keeps start from launching a second chain, and detaching from the window removes
 * the pending post.
 */
package com.belvolor.huohuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 自动轮播的 Gallery。适配器报 Integer.MAX_VALUE 项，length 是真实的图片数。
 * start() 每隔几秒往后翻一张；多次调用只有一个定时器，length 为 0 时不翻。
 */
public class AutoGallery extends Gallery {
	private static final int INTERVAL = 4000;
	private int mLength;
	private boolean mRunning;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			// Setting the length to 0 ends the chain at the next tick; after that, start can begin
			// it again.
			if (mLength == 0) {
				mRunning = false;
				return;
			}
			// Keeps counting upward without wrapping, which relies on the adapter reporting far
			// more items than there are images.
			setSelection(getSelectedItemPosition() + 1);
			postDelayed(this, INTERVAL);
		}
	};

	public AutoGallery(Context context) {
		super(context);
	}

	public AutoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getLength() {
		return mLength;
	}

	public void setLength(int length) {
		mLength = length;
	}

	public void start() {
		if (mLength == 0 || mRunning) {
			return;
		}
		mRunning = true;
		postDelayed(mNext, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mNext);
		mRunning = false;
	}
}
