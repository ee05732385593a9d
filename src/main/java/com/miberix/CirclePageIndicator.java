package com.miberix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Строка кружков под пейджером: по кружку на страницу, текущая страница закрашена цветом
 * заливки. Индикатор сам слушает пейджер (setViewPager) и передаёт события дальше слушателю,
 * заданному через setOnPageChangeListener. При snap = true заливка перескакивает на страницу
 * только после её выбора, иначе следует за прокруткой.
 */
public class CirclePageIndicator extends View implements PagerListener {

	private final Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private int snapPage;
	private float pageOffset;
	private boolean snap;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		pageFillPaint.setStyle(Paint.Style.FILL);
		pageFillPaint.setColor(0x00000000);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFDDDDDD);
		strokePaint.setStrokeWidth(1 * density);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFFFFFFFF);
	}

	public void setFillColor(int fillColor) {
		fillPaint.setColor(fillColor);
		invalidate();
	}

	public int getFillColor() {
		return fillPaint.getColor();
	}

	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	public boolean isSnap() {
		return snap;
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		currentPage = item;
		snapPage = item;
		pageOffset = 0;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int getCount() {
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (currentPage >= count) {
			setCurrentItem(count - 1);
			return;
		}
		// Кружки в ряд по центру, шаг три радиуса.
		float step = radius * 3;
		float left = getPaddingLeft();
		float top = getPaddingTop() + radius;
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float start = left + (width - (count - 1) * step) / 2f;
		float pageRadius = radius;
		if (strokePaint.getStrokeWidth() > 0) {
			pageRadius -= strokePaint.getStrokeWidth() / 2f;
		}
		for (int i = 0; i < count; i++) {
			float cx = start + i * step;
			if (pageFillPaint.getAlpha() > 0) {
				canvas.drawCircle(cx, top, pageRadius, pageFillPaint);
			}
			if (pageRadius != radius) {
				canvas.drawCircle(cx, top, radius, strokePaint);
			}
		}
		float cx = start + (snap ? snapPage : currentPage) * step;
		if (!snap) {
			cx += pageOffset * step;
		}
		canvas.drawCircle(cx, top, radius, fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
		int wantedHeight = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (pageOffset == 0) {
			currentPage = position;
		}
		snapPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
