package com.miberix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Индикатор "Дуга" (тип 4 пользовательского экрана 1): дуга шкалы на 240 градусов, поверх неё
 * дуга значения от минимума до текущего значения, в центре значение, ниже единица измерения,
 * внизу название. Оформление задаёт configure в том же порядке, что у Gauge_04: цвета значения,
 * названия, единиц, верхнего и нижнего порога, цвет и толщина рамки, пороги.
 * Рисуется в единичных координатах: холст масштабируется по ширине, вид квадратный.
 */
public class Gauge_05 extends Gauge_0 {

	private static final float START_ANGLE = 150.0f;
	private static final float SWEEP_ANGLE = 240.0f;

	private float minValue = 0;
	private float maxValue = 100;
	private float value = 0;
	private boolean hasValue = false;
	private String valueText = "---";
	private String bottomLabel = "";
	private String middleLabel = "";

	private int normalColor = 0xFFFFFFFE;
	private int faceColor = 0xFF009CF7;
	private int auxColor = 0xFF808080;
	private int highColor = 0xF0FF2225;
	private int lowColor = 0xF02225FF;
	private int ringColor = 0xFF009CF7;
	private int ringWidthLevel = 1;
	private boolean highEnabled;
	private float highThreshold = 1000f;
	private boolean lowEnabled;
	private float lowThreshold = 0f;
	private int valueColor = 0;

	private final RectF unitRect = new RectF(0, 0, 1, 1);
	private final RectF arcRect = new RectF(0.14f, 0.14f, 0.86f, 0.86f);
	private Paint trackPaint;
	private Paint arcPaint;
	private Paint valuePaint;
	private Paint bottomLabelPaint;
	private Paint middleLabelPaint;
	private Paint ringPaint;

	public Gauge_05(Context context) {
		super(context);
		initialize();
	}

	public Gauge_05(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public Gauge_05(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		trackPaint = new Paint();
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(0.08f);
		trackPaint.setAntiAlias(true);
		trackPaint.setColor(0x40000000 | (faceColor & 0x00FFFFFF));

		arcPaint = new Paint();
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(0.08f);
		arcPaint.setAntiAlias(true);

		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);
		valuePaint.setTextSize(0.22f);
		valuePaint.setTextAlign(Paint.Align.CENTER);

		bottomLabelPaint = new Paint();
		bottomLabelPaint.setAntiAlias(true);
		bottomLabelPaint.setColor(0xFF000000 | faceColor);
		bottomLabelPaint.setTextSize(0.12f);
		bottomLabelPaint.setTextAlign(Paint.Align.CENTER);

		middleLabelPaint = new Paint();
		middleLabelPaint.setAntiAlias(true);
		middleLabelPaint.setColor(0xFF000000 | auxColor);
		middleLabelPaint.setTextSize(0.10f);
		middleLabelPaint.setTextAlign(Paint.Align.CENTER);

		ringPaint = new Paint();
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(0xFF000000 | ringColor);
		if (ringWidthLevel == 1) {
			ringPaint.setStrokeWidth(0.0135f);
		} else if (ringWidthLevel == 2) {
			ringPaint.setStrokeWidth(0.0235f);
		} else {
			ringPaint.setStrokeWidth(0.0335f);
		}
		applyValueColor();
	}

	// Цвет значения и дуги: порог верхний/нижний, если включён, иначе обычный цвет;
	// цвет, заданный явно (setStepLabelColor), важнее
	private void applyValueColor() {
		int color = 0xFF000000 | normalColor;
		if (hasValue) {
			if (highEnabled && value > highThreshold) {
				color = 0xFF000000 | highColor;
			} else if (lowEnabled && value < lowThreshold) {
				color = 0xFF000000 | lowColor;
			}
		}
		if (valueColor != 0) {
			color = valueColor;
		}
		valuePaint.setColor(color);
		arcPaint.setColor(color);
	}

	/**
	 * Доля шкалы от 0 до 1 для значения, с ограничением по краям.
	 */
	float fraction(float v) {
		if (maxValue <= minValue) {
			return 0f;
		}
		float f = (v - minValue) / (maxValue - minValue);
		if (f < 0f) {
			f = 0f;
		} else if (f > 1f) {
			f = 1f;
		}
		return f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float scale = (float) getWidth();
		canvas.save();
		canvas.scale(scale, scale);
		if (ringWidthLevel != 0) {
			canvas.drawRect(unitRect, ringPaint);
		}
		canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
		if (hasValue) {
			float sweep = SWEEP_ANGLE * fraction(value);
			if (sweep > 0f) {
				canvas.drawArc(arcRect, START_ANGLE, sweep, false, arcPaint);
			}
		}
		drawScaledText(canvas, valueText, 0.5f, 0.56f, valuePaint);
		drawScaledText(canvas, middleLabel, 0.5f, 0.70f, middleLabelPaint);
		drawScaledText(canvas, bottomLabel, 0.5f, 0.93f, bottomLabelPaint);
		canvas.restore();
	}

	@Override
	public void configure(int pColor, int pC2, int pC3, int pC4, int pC5, int pDarkColor,
			int pRingWidthLevel, int pHighEnable, float pHighThreshold, int pLowEnable, float pLowThreshold) {
		normalColor = pColor;
		faceColor = pC2;
		auxColor = pC3;
		highColor = pC4;
		lowColor = pC5;
		ringColor = pDarkColor;
		ringWidthLevel = pRingWidthLevel;
		highEnabled = pHighEnable != 0;
		highThreshold = pHighThreshold;
		lowEnabled = pLowEnable != 0;
		lowThreshold = pLowThreshold;
		initialize();
		invalidate();
	}

	@Override
	public void setRange(int pStepCount, float pMin, float pMax, String pB, String pM) {
		minValue = pMin;
		maxValue = pMax;
		bottomLabel = pB;
		middleLabel = pM;
		invalidate();
	}

	@Override
	public void setRangeWithColor(int pStepCount, float pMin, float pMax, String pB, String pM, int pgT) {
		setRange(pStepCount, pMin, pMax, pB, pM);
	}

	@Override
	public void setLabels(String topText, String bottomText) {
		bottomLabel = topText;
		middleLabel = bottomText;
		invalidate();
	}

	@Override
	public void setMyValue(float x) {
		value = x;
		hasValue = true;
		valueColor = 0;
		applyValueColor();
		invalidate();
	}

	@Override
	public void setMyValue(String text) {
		valueText = text;
		invalidate();
	}

	@Override
	public void setStepLabel(float pHand, String pLabel) {
		valueText = pLabel;
		setMyValue(pHand);
	}

	@Override
	public void setStepLabelColor(float pHand, String pLabel, int tmpColor) {
		valueText = pLabel;
		value = pHand;
		hasValue = true;
		valueColor = tmpColor;
		applyValueColor();
		invalidate();
	}
}
