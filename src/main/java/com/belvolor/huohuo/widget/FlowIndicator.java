/*
 * Draws mCount dots in a row centred in the view, colouring the one at mSelection differently.
 * setCount requests a new layout because the width depends on the count, while setSelection only
 * redraws.
 */
package com.belvolor.huohuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一排圆点，当前一张蓝点，其余半透明白点
 */
public class FlowIndicator extends View {
	private int mCount;
	private int mSelection;
	private float mRadius;
	private float mSpace;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context) {
		this(context, null);
	}

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// A radius of 3 dp and a gap of 6 dp; at density 2 that is 6 px and 12 px.
		mRadius = 3 * density;
		mSpace = 6 * density;
	}

	public void setCount(int count) {
		mCount = count;
		requestLayout();
		invalidate();
	}

	public void setSelection(int position) {
		mSelection = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is count diameters plus count-1 gaps: 5 dots at density 2 give 5*12 + 4*12 =
		// 108 px before padding. The max keeps zero dots from producing a negative gap.
		int w = (int) (mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mSpace) + getPaddingLeft() + getPaddingRight();
		int h = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mSpace;
		// Starts at the first dot's centre so the row is centred in the full width; padding is not
		// used here. A selection outside 0..count-1 highlights no dot.
		float x = (getWidth() - total) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mSelection ? 0xff1e88e5 : 0xaaffffff);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += 2 * mRadius + mSpace;
		}
	}
}
