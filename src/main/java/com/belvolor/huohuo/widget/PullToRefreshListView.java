/*
 * Turns downward drags at the top of the list into a header that slides in by changing its top
 * padding. A DONE/PULL/RELEASE/REFRESHING state drives the header text and spinner. onTouchEvent
 * reads drags only when a refresh listener is set and no refresh is running, and it always hands
 * the event on to ListView. onScroll records the first visible position, which decides whether a
 * drag counts as a pull.
 */
package com.belvolor.huohuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvolor.huohuo.ui.R;

/**
 * 下拉刷新的 ListView：在顶部往下拉出头部，拉够头部高度后松手开始刷新。
 * 刷新结束由调用方 onRefreshComplete()（UIUtils.savePullToRefreshLastUpdateAt）通知。
 * 自己要用滚动事件，调用方的 OnScrollListener 照样收到每个事件。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View mHeader;
	private ProgressBar mProgress;
	private TextView mText;
	private TextView mUpdatedAt;
	private int mHeaderHeight;
	private int mHeaderPaddingTop;
	private int mState = DONE;
	/**
	 * -1 means no pull start has been recorded; a real touch y is 0 or more.
	 */
	private float mStartY = -1;
	/**
	 * Set from onScroll; 0 means the header row is the first visible item.
	 */
	private int mFirstVisible;
	private OnRefreshListener mOnRefreshListener;
	private OnScrollListener mOnScrollListener;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mProgress = (ProgressBar) mHeader.findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mUpdatedAt = (TextView) mHeader.findViewById(R.id.pull_to_refresh_updated_at);
		// The layout's own top padding, kept as the base that setHeaderTop offsets from.
		mHeaderPaddingTop = mHeader.getPaddingTop();
		measureHeader();
		// Added as not selectable, so taps on the header are not treated as item clicks.
		addHeaderView(mHeader, null, false);
		// Goes to super because the overridden setOnScrollListener only stores the caller's
		// listener for forwarding.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/**
	 * 头部里的“上次更新”文字
	 */
	public void setLastUpdated(CharSequence text) {
		mUpdatedAt.setText(text);
		mUpdatedAt.setVisibility(text == null ? View.GONE : View.VISIBLE);
		// 这一行改变了头部的高度
		measureHeader();
	}

	/**
	 * 量出整个头部的高度；不在刷新时把头部整个藏到顶上
	 */
	private void measureHeader() {
		// Resets the padding first so the header is measured at its full natural height, not while
		// hidden.
		setHeaderTop(0);
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		if (mState != REFRESHING) {
			// For example, a 120-px header gets top padding base-120 and sits entirely above the
			// list.
			setHeaderTop(-mHeaderHeight);
		}
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		setState(DONE);
		setHeaderTop(-mHeaderHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mOnRefreshListener != null && mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A touch that starts while the header row is not first visible does not count as
				// a pull start.
				mStartY = mFirstVisible == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// 先往上滑到顶再往下拉的，从到顶那一刻算起
				if (mStartY < 0 && mFirstVisible == 0) {
					mStartY = ev.getY();
				}
				// Halved for resistance. With a 120-px header, a 300-px drag gives offset 150 and
				// reaches RELEASE, while a 200-px drag gives 100 and stays in PULL.
				int offset = mStartY < 0 ? 0 : (int) (ev.getY() - mStartY) / 2;
				if (offset > 0 && mFirstVisible == 0) {
					setState(offset >= mHeaderHeight ? RELEASE : PULL);
					setHeaderTop(offset - mHeaderHeight);
				} else if (mState != DONE) {
					onRefreshComplete();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				if (mState == RELEASE) {
					setState(REFRESHING);
					// Shows the whole header during the refresh; it stays until the caller calls
					// onRefreshComplete.
					setHeaderTop(0);
					mOnRefreshListener.onRefresh();
				} else if (mState == PULL) {
					onRefreshComplete();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderTop(int top) {
		// A negative top pushes the header up past the list's top edge.
		mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderPaddingTop + top, mHeader.getPaddingRight(),
				mHeader.getPaddingBottom());
	}

	private void setState(int state) {
		mState = state;
		mProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE) {
			mText.setText("松开刷新");
		} else if (state == REFRESHING) {
			mText.setText("正在刷新...");
		} else {
			mText.setText("下拉刷新");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored before forwarding, so onTouchEvent sees the current top position.
		mFirstVisible = firstVisibleItem;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
