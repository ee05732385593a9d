/*
 * Draws a square gauge face: an off-screen cache bitmap holding the two text labels, with the
 * value text drawn live on top of it on every frame. All drawing uses a unit coordinate space
 * where the canvas is scaled by the view width, so positions and text sizes are fractions of that
 * width. Label changes and colour reloads set cacheDirty, and onDraw then rebuilds the cache,
 * while value and colour-mode changes only invalidate. Colours come from the "Setting_color"
 * preferences and are forced opaque.
 */
package com.miberix;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public final class Gauge_head extends View {

	/**
	 * Decoded once in initPaints; its pixel width sets dialScale.
	 */
	private Bitmap dialBitmap;
	/**
	 * Holds the labels at the view's pixel size; it is recycled before every rebuild and stays
	 * null until the first rebuild.
	 */
	private Bitmap cacheBitmap;
	private Paint bitmapPaint, cachePaint;

	/**
	 * Factor that maps the dial bitmap's width onto one unit, that is, onto the full view width.
	 */
	private float dialScale;

	private Matrix dialMatrix;

	Context context;

	private Paint topLabelPaint, bottomLabelPaint;
	private Paint valuePaint, valueAccentPaint;
	private Paint defaultValuePaint;
	/**
	 * Set when the label text or label colours change; onDraw rebuilds the cache and then clears
	 * it.
	 */
	private boolean cacheDirty = false;
	/**
	 * Picks defaultValuePaint instead of valueAccentPaint in drawValue.
	 */
	private boolean useDefaultColor = false;
	
	private String topLabel = "";
	private String bottomLabel = "";	
	private String valueText = "---";	
	
	private void centerDial(Canvas c) {
		c.save();
		c.translate(
				ARROW_CENTER_X - (dialBitmap.getWidth() * dialScale)
						/ 2,
				ARROW_CENTER_Y - (dialBitmap.getHeight() * dialScale)
						/ 2);
		c.restore();
	}

	/**
	 * Coordinates are multiplied by 1000 on a canvas scaled by 1/1000, so the position is
	 * unchanged: x 0.5 becomes 500, which lands back at 0.5 units. The paint's size is restored
	 * afterwards so that shared paints keep their unit-based sizes.
	 */
	public static void drawScaledText(Canvas canvas, String txt, float x, float y, Paint paint) {
		// On newer SDKs the text is drawn with a 1000x font on a canvas scaled down by 1000
		if (Build.VERSION.SDK_INT <= 15) {
			canvas.drawText(txt, x, y, paint);
		} else {
			float fontSize = paint.getTextSize();
			canvas.save();
			canvas.scale(1f / 1000f, 1f / 1000f);
			paint.setTextSize(fontSize * 1000f);
			canvas.drawText(txt, x * 1000f, y * 1000f, paint);
			canvas.restore();
			paint.setTextSize(fontSize);
		}
	}

	private static final float ARROW_CENTER_X = .5f;
	private static final float ARROW_CENTER_Y = .5f;
	
	public Gauge_head(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public Gauge_head(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public Gauge_head(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {	
		initPaints();		
	}

	private void drawLabels(Canvas canvas) {
			
		// Baselines are fractions of the width: in a 300 px view the top label sits at 69 px and
		// the bottom label at 270 px, both centred at 150 px.
		drawScaledText(canvas, topLabel, 0.5f, 0.23f, topLabelPaint);

			
		drawScaledText(canvas, bottomLabel, 0.5f, 0.9f, bottomLabelPaint);
		
	}

	/**
	 * Baseline of the value text in units, for example 193.5 px in a 300 px view.
	 */
	private static final float VALUE_BASELINE = 0.645f;
	
	/**
	 * Text sizes are fractions of the view width, such as 0.16 for the top label, which is 48 px
	 * at 300 px wide. Preference colours are OR-ed with 0xff000000, so a stored 0x0098ff00 draws
	 * as the opaque 0xff98ff00.
	 */
	private void initPaints() {
		// Label paint
		topLabelPaint = new Paint();		
		int col2 = loadColor2(context);
		topLabelPaint.setColor(0xff000000 | col2);	//белый цвет по умолч.
		topLabelPaint.setAntiAlias(true);
		topLabelPaint.setTextSize(0.16f);

		topLabelPaint.setTextAlign(Paint.Align.CENTER);
		topLabelPaint.setLinearText(true);
				
		bottomLabelPaint = new Paint();		
		int col1 = loadColor1(context);
		bottomLabelPaint.setColor(0xff000000 | col1);
		bottomLabelPaint.setAntiAlias(true);
		bottomLabelPaint.setTextSize(0.10f);
		
		bottomLabelPaint.setTextAlign(Paint.Align.CENTER);
		bottomLabelPaint.setLinearText(true);
		

		valuePaint = new Paint();
		int col0 = loadColor0(context);
		valuePaint.setColor(0xff000000 | col0);
		valuePaint.setAntiAlias(true);		
		valuePaint.setTextSize(.44f);		
		valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setLinearText(true);
		
		defaultValuePaint = new Paint();
		// Fixed colour that is not read from preferences and is left untouched by refreshColors.
		defaultValuePaint.setColor(0xff105010);
		defaultValuePaint.setAntiAlias(true);		
		defaultValuePaint.setTextSize(.30f);
		defaultValuePaint.setTextAlign(Paint.Align.CENTER);
		defaultValuePaint.setLinearText(true);

		valueAccentPaint = new Paint();
		valueAccentPaint.setColor(0xff000000 | col0);
		valueAccentPaint.setAntiAlias(true);		
		valueAccentPaint.setTextSize(.30f);
		valueAccentPaint.setTextAlign(Paint.Align.CENTER);
		valueAccentPaint.setLinearText(true);
		valueAccentPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		

		// Dial bitmap
		bitmapPaint = new Paint();
		bitmapPaint.setFilterBitmap(true);
		
		dialBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sq_1_180); // Рисунок с циферблатом		

		dialMatrix = new Matrix();
		// A bitmap 600 px wide gives a scale of 1/600, so the dial spans exactly one unit.
		float scale = 1.f / dialBitmap.getWidth();
		dialScale = 1f * scale;
		dialMatrix.setScale(dialScale, dialScale);

		cachePaint = new Paint();
		cachePaint.setFilterBitmap(true);
	}

	/**
	 * Both paints share the 0.30 size and the centre alignment; only the colour source and the
	 * weight differ.
	 */
	private void drawValue(Canvas canvas) {
		
		if (useDefaultColor)
		{
			drawScaledText(canvas, valueText, 0.5f, VALUE_BASELINE, defaultValuePaint);
		}
		else
		{
			drawScaledText(canvas, valueText, 0.5f, VALUE_BASELINE, valueAccentPaint);
		}
		
	}

	/**
	 * Scales both axes by the width so that the labels use the same unit space as onDraw;
	 * onMeasure keeps the view square, so the height matches.
	 */
	private void rebuildCache() {
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
		}
		cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cacheBitmap);
		float scaleX = getWidth();
		float scaleY = getHeight();
		canvas.scale(scaleX, scaleX);
		centerDial(canvas);
		drawLabels(canvas);
	}

	private void drawCache(Canvas canvas) {		
		
		// Nothing is drawn for the labels until the first rebuild creates the bitmap.
		if (cacheBitmap != null) {
			canvas.drawBitmap(cacheBitmap, 0, 0, cachePaint);
		}
	}

	private int getPreferredSize() {
		return 300;
	}

		
	int loadColor0(Context context) {	
		
		// All three colour loaders read the same private preference file and differ only in key
		// and default.
		SharedPreferences sp = context.getSharedPreferences("Setting_color", context.MODE_PRIVATE);
		
		int col0 = sp.getInt("color0", 0xff98ff00);
        	
		return col0;
	}
	
	
	/**
	 * Обновляет цвета
	 */
	public void refreshColors() {
		
		// The labels live in the cache, so it has to be rebuilt; the value paint is drawn live and
		// needs only the invalidate.
		cacheDirty = true;
			
		int col0 = loadColor0(context);
		valueAccentPaint.setColor(0xff000000 | col0);
		
		topLabelPaint.setColor(0xff000000 | loadColor2(context));
				
		bottomLabelPaint.setColor(0xff000000 | loadColor1(context));
		
		invalidate();
	}

	/**
	 * Устанавливает текст двух подписей индикатора
	 */
	public void setLabels(String topLabel, String bottomLabel) {
		
		this.topLabel = topLabel;	//верхняя надпись
		this.bottomLabel = bottomLabel; //нижняя надпись
		
		// Labels are baked into the cache, so new text appears only after onDraw rebuilds it.
		cacheDirty = true;
		
		invalidate();
		
		
	}
	
	int loadColor1(Context context) {
				
		SharedPreferences sp = context.getSharedPreferences("Setting_color", context.MODE_PRIVATE);
				       	
		int col1 = sp.getInt("color1", 0xffffffff);	//белыt
		return col1;
	}
	
	int loadColor2(Context context) {
		
		SharedPreferences sp = context.getSharedPreferences("Setting_color", context.MODE_PRIVATE);
		
		int col2 = sp.getInt("color2", 0xffffffff);	//белыt
        	
		return col2;
	}

	/**
	 * The stale cache is drawn first, then the cache is rebuilt if dirty, then the value is drawn
	 * inside a width-scaled save/restore pair.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		drawCache(canvas);		

		float scaleX = getWidth();
		float scaleY = getHeight();
				
		canvas.save();
		canvas.scale(scaleX, scaleX);	
				
		if (cacheDirty) {
			// The rebuilt cache shows only on the next pass, which the following invalidate
			// requests.
			rebuildCache();	
			invalidate();
			cacheDirty = false;
		}
		// Drawn every frame on top of the cache, so value changes never need a cache rebuild.
		drawValue(canvas);
		
		canvas.restore();
	}
	
	
	
	@Override
	protected void onMeasure(int w, int h) {
		// Each axis is resolved separately and the smaller one is used; for example, EXACTLY 400
		// wide and AT_MOST 320 high gives a 320x320 view.
		int sizeW = resolveDimension(MeasureSpec.getMode(w), MeasureSpec
				.getSize(w));
		int sizeH = resolveDimension(MeasureSpec.getMode(h), MeasureSpec
				.getSize(h));
		final int size = Math.min(sizeW, sizeH);
		setMeasuredDimension(size, size);
	}

	private static final String PARENT = "superState";
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state is the Bundle produced by onSaveInstanceState below.
		Bundle b = (Bundle) state;
		Parcelable p = b.getParcelable(PARENT);		
		super.onRestoreInstanceState(p);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable p = super.onSaveInstanceState();
		Bundle b = new Bundle();
		b.putParcelable(PARENT, p);		
		return b;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Runs with the new width and height already in place, so the cache matches the new pixel
		// size.
		rebuildCache();
	}
	
	private int resolveDimension(int mode, int size) {
		
		// UNSPECIFIED, and any unknown mode, falls back to 300 px; both bounded modes take the
		// offered size.
		switch (mode) {
		
		case MeasureSpec.UNSPECIFIED:
			return getPreferredSize();
		case MeasureSpec.AT_MOST:
			return size;
		case MeasureSpec.EXACTLY:
			return size;
		
		}
		
		return getPreferredSize();
	}

	
	/**
	 * 
	 * @param value - зеленый текст
	 */
	public void setColorDefault(boolean value)
	{
		useDefaultColor = value;
		invalidate();
	}
	
	/**
	 * 
	 *  Устанавливает значение индикатора
	 *  value - значение индикатора
	 *  
	 */
	public void setMyValue(String value) {
				
			// Only invalidates, because the value is drawn outside the cache.
			valueText = value;
		
			invalidate();		
		
	}
	
}
