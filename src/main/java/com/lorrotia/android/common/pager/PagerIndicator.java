/*
 * Custom view that draws one dot per page in a centred row, with the active page's dot darker. The
 * page count comes from the numPages XML attribute or from setNumPages. The setters do not redraw,
 * so callers set the active page and then call invalidate.
 */
package com.lorrotia.android.common.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorrotia.android.common.R;

public class PagerIndicator extends View
{
	private static final String TAG = PagerIndicator.class.getSimpleName();

	private final Paint m_inactive_circle_paint = new Paint();
	private final Paint m_active_circle_paint = new Paint();

	private int m_num_pages;
	private int m_active_page;

	public PagerIndicator(final Context context) {
		super(context);
	}

	public PagerIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyAttrs(context, attrs);
	}

	public PagerIndicator(final Context context,
						  final AttributeSet attrs,
						  final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttrs(context, attrs);
	}

	public PagerIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr,
						  final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyAttrs(context, attrs);
	}

	private void applyAttrs(final Context context, final AttributeSet attrs) {
		// Returning here leaves both paints unconfigured and the page count at 0. The one-argument
		// constructor has the same result, because it never calls this method.
		if (context == null || attrs == null) return;
		TypedArray a = context.getTheme().obtainStyledAttributes(
			attrs,
			R.styleable.PagerIndicator,
			0, 0);
		try {
			m_num_pages = a.getInt(R.styleable.PagerIndicator_numPages, 0);
		}
		finally {
			// The TypedArray is released in finally, so it is freed even if reading the attribute
			// throws.
			a.recycle();
		}
		// Active dots are nearly opaque black (alpha 0xE0), and inactive dots are half-transparent
		// black (alpha 0x80).
		m_active_circle_paint.setColor(Color.argb(0xE0, 0, 0, 0));
		m_active_circle_paint.setStyle(Paint.Style.FILL);
		m_inactive_circle_paint.setColor(Color.argb(0x80, 0, 0, 0));
		m_inactive_circle_paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Without an exact size the view asks for 100 by 100 px, capped by any AT_MOST limit. For
		// example, AT_MOST 60 wide gives a width of 60.
		int desiredWidth = 100;
		int desiredHeight = 100;
		int width;
		int height;

		//Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
			//Must be this size
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			//Can't be bigger than...
			width = Math.min(desiredWidth, widthSize);
		} else {
			//Be whatever you want
			width = desiredWidth;
		}

		//Measure Height
		if (heightMode == MeasureSpec.EXACTLY) {
			// Must be this size
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// Can't be bigger than...
			height = Math.min(desiredHeight, heightSize);
		} else {
			// Be whatever you want
			height = desiredHeight;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	public void onDraw(final Canvas canvas)
	{
		// Zero or one page draws nothing.
		if (getNumPages() < 2) return;

		// The dot radius is half the height, and each dot is 2r wide with an r gap, so n dots span
		// (3n-1)r and x starts at the first centre. Example: height 20, width 200 and 3 pages give
		// r 10, a span of 80, and centres at 70, 100 and 130.
		int r = getHeight() / 2;
		int step = 3 * r;
		int tot_width = (3 * getNumPages() - 1) * r;
		int x = (getWidth() - tot_width) / 2 + r;
		for (int i = 0; i < getNumPages(); i += 1)
		{
			if (i == getActivePage())
				canvas.drawCircle(x, r, r, m_active_circle_paint);
			else
				canvas.drawCircle(x, r, r, m_inactive_circle_paint);
			x += step;
		}
	}

	public void setNumPages(final int num) {
		m_num_pages = num;
	}

	public int getNumPages() {
		return m_num_pages;
	}

	public void setActivePage(final int active) {
		m_active_page = active;
	}

	public int getActivePage() {
		return m_active_page;
	}

}
